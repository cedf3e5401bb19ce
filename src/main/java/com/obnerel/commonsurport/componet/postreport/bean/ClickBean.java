package com.obnerel.commonsurport.componet.postreport.bean;

/**
 * 游戏点击数据
 */
public class ClickBean {
}
