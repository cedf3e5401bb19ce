/*
 * Parses submission timing from JSON, keeping 60,000 ms delay and 3,600,000 ms interval defaults.
 */
package com.obnerel.commonsurport.componet.postreport.bean;

import org.json.JSONObject;

/**
 * 统计数据提交策略: 首次延迟与间隔(毫秒)
 */
public class Strategy {
	public long delaytime = 60 * 1000;
	public long interval = 60 * 60 * 1000;

	public static Strategy paraseJsonStr(String jsonStr) {
		Strategy strategy = new Strategy();
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Missing keys keep the defaults, and unparseable input returns a strategy with both
			// defaults.
			strategy.delaytime = jsonObj.optLong("delaytime", strategy.delaytime);
			strategy.interval = jsonObj.optLong("interval", strategy.interval);
		} catch (Exception e) {
			// 使用默认策略
		}
		return strategy;
	}
}
