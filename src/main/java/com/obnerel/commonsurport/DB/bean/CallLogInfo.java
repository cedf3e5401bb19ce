/*
 * Plain holder for one call record's ID, name, number, type, time and duration.
 */
package com.obnerel.commonsurport.DB.bean;

/**
 * 一条通话记录
 */
public class CallLogInfo {
	private int id;
	private String name;
	private String phoneNum;
	private String type;
	private String time;
	private int duraTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * time and duraTime have setters but no getters, so nothing outside the class can read them.
	 */
	public void setTime(String time) {
		this.time = time;
	}

	public void setDuraTime(int duraTime) {
		this.duraTime = duraTime;
	}
}
