/*
 * Holds a single ad identifier, which stays an empty string until assigned.
 */
package com.sybera.Ad.bean;

/**
 * 
 * 广告id bean
 * 
 * 
 *
 */

public class AdIdBean {
	public String adid="";
	public AdIdBean(){}
}
