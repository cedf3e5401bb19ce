/*
 * Holds the user fields of a statistics log record. toString joins id, user type, login type, pay
 * type, phone and email with '|' in that order, and a null field prints as null.
 */
package com.fentenix.service.protocol;

/**
 * 统计日志中的用户信息
 */
public class UserInfo {
	private final String userId;
	private final String userType;
	private final String loginType;
	private final String payType;
	private final String phone;
	private final String email;

	public UserInfo(String userId, String userType, String loginType, String payType, String phone, String email) {
		this.userId = userId;
		this.userType = userType;
		this.loginType = loginType;
		this.payType = payType;
		this.phone = phone;
		this.email = email;
	}

	@Override
	public String toString() {
		return userId + "|" + userType + "|" + loginType + "|" + payType + "|" + phone + "|" + email;
	}
}
