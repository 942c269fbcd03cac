/*
 * Holds one service outlet: image, name, address, phone and coordinates, all as strings. It
 * implements Serializable with a fixed serialVersionUID, so serialized copies stay readable while
 * the field set stays compatible.
 */
package com.galdarix.portal.entity;

import java.io.Serializable;

/**
 * 服务网点：图片路径相对 PE_ROOT，经纬度由地址编码后写入
 */
public class ServiceNetworkList implements Serializable {

	private static final long serialVersionUID = 1L;
	private String img;
	private String name;
	private String address;
	private String phone;
	/**
	 * Latitude and longitude are strings, so callers must parse them before using them as numbers,
	 * and either may be null if never set.
	 */
	private String latitude;
	private String longitude;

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

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
