package com.sybera.Ad;

/**
 * 
 * 一些广告相关帮助类
 * 
 */

public class AdUtil {

}
