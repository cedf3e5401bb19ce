/*
 * Holds one launch's start time text and a copy-on-write list of maps, one per screen.
 */
package com.obnerel.commonsurport.componet.postreport.bean;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一次启动: 启动时间与各界面打开时长
 */
public class StartTimeBean {
	public String starttime;
	public CopyOnWriteArrayList<Map<String, Object>> classlist = new CopyOnWriteArrayList<Map<String, Object>>();
}
