/*
 * Holds the header fields of a statistics log record. toString joins version, sdk version,
 * channel, platform and source with '|', and a null field prints as null.
 */
package com.fentenix.service.protocol;

/**
 * 统计日志的协议头
 */
public class Header {
	private final String version;
	private final String sdkVersion;
	private final String channel;
	private final String platform;
	private final String source;

	public Header(String version, String sdkVersion, String channel, String platform, String source) {
		this.version = version;
		this.sdkVersion = sdkVersion;
		this.channel = channel;
		this.platform = platform;
		this.source = source;
	}

	@Override
	public String toString() {
		return version + "|" + sdkVersion + "|" + channel + "|" + platform + "|" + source;
	}
}
