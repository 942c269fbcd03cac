/*
 * Wraps the login response: a numeric code and a UserData payload, which is null until set.
 */
package com.galdarix.portal.entity;

/**
 * 登录返回：code 为 200 时 data 中带用户信息和 sdToken
 */
public class UserEntity {
	private int code;

	private UserData data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}
}
