/*
 * Mutable holder for a contact's numbers, one String field per phone or fax kind; accessors read
 * and write fields directly and unset kinds stay null.
 */
package com.obnerel.commonsurport.DB.bean;

/**
 * 联系人的电话
 */
public class ContactPhoneInfo {
	/**
	 * Each kind has a single slot, so a second number of the same kind overwrites the first.
	 */
	private String homePhone;
	private String mobilePhone;
	private String workPhone;
	/**
	 * Fax numbers are kept in the same String form as voice numbers.
	 */
	private String workFax;
	private String homeFax;
	private String pager;
	private String otherPhone;
	private String carPhone;
	/**
	 * isdn and pager are plain strings like the others, with no format check.
	 */
	private String isdn;
	private String otherFax;
	private String workMobliePhone;

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getWorkPhone() {
		return workPhone;
	}

	public void setWorkPhone(String workPhone) {
		this.workPhone = workPhone;
	}

	public String getWorkFax() {
		return workFax;
	}

	public void setWorkFax(String workFax) {
		this.workFax = workFax;
	}

	public String getHomeFax() {
		return homeFax;
	}

	public void setHomeFax(String homeFax) {
		this.homeFax = homeFax;
	}

	public String getPager() {
		return pager;
	}

	public void setPager(String pager) {
		this.pager = pager;
	}

	public String getOtherPhone() {
		return otherPhone;
	}

	public void setOtherPhone(String otherPhone) {
		this.otherPhone = otherPhone;
	}

	public String getCarPhone() {
		return carPhone;
	}

	public void setCarPhone(String carPhone) {
		this.carPhone = carPhone;
	}

	public String getIsdn() {
		return isdn;
	}

	public void setIsdn(String isdn) {
		this.isdn = isdn;
	}

	public String getOtherFax() {
		return otherFax;
	}

	public void setOtherFax(String otherFax) {
		this.otherFax = otherFax;
	}

	public String getWorkMobliePhone() {
		return workMobliePhone;
	}

	public void setWorkMobliePhone(String workMobliePhone) {
		this.workMobliePhone = workMobliePhone;
	}
}
