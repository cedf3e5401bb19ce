package com.obnerel.commonsurport.componet.postreport.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 一次启动: 启动时间与各界面打开时长
 */
public class StartTimeBean {
	public String starttime;
	public ArrayList<Map<String, Object>> classlist = new ArrayList<Map<String, Object>>();
}
