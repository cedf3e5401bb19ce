/*
 * Public fields only: contact ID, display name and one number, all Strings.
 */
package com.obnerel.commonsurport.DB.bean;

/**
 * 联系人的ID, 名字与电话
 */
public class SimpleContactInfo {
	public String contactID;
	public String displayName;
	public String phoneNum;
}
