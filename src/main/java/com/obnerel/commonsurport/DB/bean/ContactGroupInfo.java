package com.obnerel.commonsurport.DB.bean;

/**
 * 联系人分组的信息
 */
public class ContactGroupInfo {
}
