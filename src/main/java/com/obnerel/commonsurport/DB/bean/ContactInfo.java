/*
 * Aggregates one contact's name parts, birthday, notes, link, photo, and nested phone, email,
 * address and organization holders. Every accessor reads or writes its field directly, with no
 * copying or validation, and all fields start out null.
 */
package com.obnerel.commonsurport.DB.bean;

/**
 * 联系人的全部信息
 */
public class ContactInfo {
	private String formattedName;
	private String prefix;
	private String firstName;
	private String middleName;
	private String lastName;
	private String suffix;
	private String nickname;
	private String birthday;
	private String notes;
	private String webURL;
	/**
	 * Raw photo bytes; the getter and setter pass the same array, so later changes to it show
	 * through.
	 */
	private byte[] photoIcon;
	/**
	 * Phone and email are single holders, while addresses and organizations are arrays for several
	 * entries.
	 */
	private ContactPhoneInfo contactPhoneInfo;
	private ContactEmailInfo contactEmailInfo;
	private ContactAddressInfo[] contactAddressInfo;
	private OrganizationInfo[] organizationInfo;

	public String getFormattedName() {
		return formattedName;
	}

	/**
	 * formattedName is kept apart from the name parts; nothing here builds one from the others.
	 */
	public void setFormattedName(String formattedName) {
		this.formattedName = formattedName;
	}

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public void setMiddleName(String middleName) {
		this.middleName = middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getBirthday() {
		return birthday;
	}

	/**
	 * birthday is a String, so its format is whatever the caller stores.
	 */
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public byte[] getPhotoIcon() {
		return photoIcon;
	}

	public void setPhotoIcon(byte[] photoIcon) {
		this.photoIcon = photoIcon;
	}

	public ContactPhoneInfo getContactPhoneInfo() {
		return contactPhoneInfo;
	}

	public void setContactPhoneInfo(ContactPhoneInfo contactPhoneInfo) {
		this.contactPhoneInfo = contactPhoneInfo;
	}

	public ContactEmailInfo getContactEmailInfo() {
		return contactEmailInfo;
	}

	public void setContactEmailInfo(ContactEmailInfo contactEmailInfo) {
		this.contactEmailInfo = contactEmailInfo;
	}

	public ContactAddressInfo[] getContactAddressInfo() {
		return contactAddressInfo;
	}

	/**
	 * Arrays are stored by reference; null and empty arrays are both accepted.
	 */
	public void setContactAddressInfo(ContactAddressInfo[] contactAddressInfo) {
		this.contactAddressInfo = contactAddressInfo;
	}

	public OrganizationInfo[] getOrganizationInfo() {
		return organizationInfo;
	}

	public void setOrganizationInfo(OrganizationInfo[] organizationInfo) {
		this.organizationInfo = organizationInfo;
	}
}
