/*
 * Mutable holder for one contact address, with a count and a type code alongside the postal parts;
 * every accessor simply reads or writes its field.
 */
package com.obnerel.commonsurport.DB.bean;

/**
 * 联系人的地址
 */
public class ContactAddressInfo {
	/**
	 * The int fields default to 0 and the String fields to null until set.
	 */
	private int addressCount;
	private int addressType;
	private String street;
	private String poBox;
	private String neighBorhood;
	private String city;
	private String state;
	private String zipCode;
	private String country;

	public int getAddressCount() {
		return addressCount;
	}

	public void setAddressCount(int addressCount) {
		this.addressCount = addressCount;
	}

	/**
	 * addressType is a bare int; the class gives its values no meaning.
	 */
	public int getAddressType() {
		return addressType;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getPoBox() {
		return poBox;
	}

	public void setPoBox(String poBox) {
		this.poBox = poBox;
	}

	public String getNeighBorhood() {
		return neighBorhood;
	}

	public void setNeighBorhood(String neighBorhood) {
		this.neighBorhood = neighBorhood;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
