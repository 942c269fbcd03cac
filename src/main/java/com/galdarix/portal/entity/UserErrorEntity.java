/*
 * Holds a failed login's code and its desc text. desc is kept unparsed, so any error code inside
 * it must be pulled out by the caller.
 */
package com.galdarix.portal.entity;

/**
 * 登录失败返回：code 为 407 时 desc 形如 "errorCode:1011;..."
 */
public class UserErrorEntity {
	private int code;

	private String desc;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
