/*
 * Serializable record of one outlet with name, address, phone, a page address in docpuburl and an
 * image value in img. Its serialVersionUID is fixed at 1, so changing the fields can make earlier
 * serialized instances unreadable or partly filled.
 */
package com.galdarix.portal.entity;

import java.io.Serializable;

/**
 * 专卖网点：名称、地址、电话，图片与 docpuburl 同目录
 */
public class MonopolyNetworkList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String docpuburl;
	private String img;
	private String name;
	private String address;
	private String phone;

	public String getDocpuburl() {
		return docpuburl;
	}

	public void setDocpuburl(String docpuburl) {
		this.docpuburl = docpuburl;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
