/*
 * Holds the signed-in user's id, name, email and avatar address as plain strings.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 登录用户信息
 */
public class User {
	private String userId;

	private String userName;

	private String email;

	// 头像地址
	private String IDSEXT_MYPHOTO;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Pins the JSON key to IDSEXT_MYPHOTO on both read and write, so the upper-case field maps
	 * exactly instead of through bean naming rules.
	 */
	@JSONField(name = "IDSEXT_MYPHOTO")
	public String getIDSEXT_MYPHOTO() {
		return IDSEXT_MYPHOTO;
	}

	@JSONField(name = "IDSEXT_MYPHOTO")
	public void setIDSEXT_MYPHOTO(String IDSEXT_MYPHOTO) {
		this.IDSEXT_MYPHOTO = IDSEXT_MYPHOTO;
	}
}
