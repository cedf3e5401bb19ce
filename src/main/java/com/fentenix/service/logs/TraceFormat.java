/*
 * Builds one record line from the current time, the event and group IDs, and the map's entries.
 */
package com.fentenix.service.logs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 统计事件的记录格式: 时间|事件ID|分组ID|key=value&...
 */
public class TraceFormat {
	public static final TraceFormat DEFAULT = new TraceFormat();

	public String formatTrace(String eventId, String groupID, Map<String, String> eventData) {
		StringBuilder sb = new StringBuilder();
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		sb.append('|').append(eventId).append('|').append(groupID).append('|');
		if (eventData != null) {
			boolean first = true;
			// Entries follow the map's iteration order, e.g. {a=1, b=2} gives
			// "<time>|pay|g1|a=1&b=2"; null data leaves the line ending in '|'.
			for (Map.Entry<String, String> entry : eventData.entrySet()) {
				if (!first) {
					sb.append('&');
				}
				sb.append(entry.getKey()).append('=').append(entry.getValue());
				first = false;
			}
		}
		return sb.toString();
	}
}
