/*
 * Holds a contact's company, job title and an int type code with plain accessors.
 */
package com.obnerel.commonsurport.DB.bean;

/**
 * 联系人的单位
 */
public class OrganizationInfo {
	private String company;
	private String jobTitle;
	/**
	 * type stays 0 until set.
	 */
	private int type;

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
