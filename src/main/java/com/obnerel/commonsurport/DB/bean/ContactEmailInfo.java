/*
 * Mutable holder for four email addresses of a contact, one per kind; unset fields stay null.
 */
package com.obnerel.commonsurport.DB.bean;

/**
 * 联系人的电子邮箱
 */
public class ContactEmailInfo {
	/**
	 * Each kind holds one address, so setting a second address of the same kind replaces the
	 * first.
	 */
	private String homeEmail;
	private String workEmail;
	private String otherEmail;
	private String mobileEmail;

	public String getHomeEmail() {
		return homeEmail;
	}

	public void setHomeEmail(String homeEmail) {
		this.homeEmail = homeEmail;
	}

	public String getWorkEmail() {
		return workEmail;
	}

	public void setWorkEmail(String workEmail) {
		this.workEmail = workEmail;
	}

	public String getOtherEmail() {
		return otherEmail;
	}

	public void setOtherEmail(String otherEmail) {
		this.otherEmail = otherEmail;
	}

	public String getMobileEmail() {
		return mobileEmail;
	}

	public void setMobileEmail(String mobileEmail) {
		this.mobileEmail = mobileEmail;
	}
}
