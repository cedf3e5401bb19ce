/*
 * Plain public-field holder for one parsed operator entry, filled field by field by XMLUtil's
 * handler.
 */
package com.obnerel.commonsurport.xml;

public class XmlBean {
	private static final String TAG="XmlBean";
	public String id;
	public String mcc;
	public String mnc;
	public String name;
	public String operator;
	public String keyword;
	public String shortcode;
	public String errDesc;
	public String stateCode;
}
