/*
 * Holds one service address with its contact, phone, province, city and district parts, street
 * detail, region and area ids, and a default flag. Every value except the flag is a string and is
 * stored as given, with no checks.
 */
package com.galdarix.portal.entity;

/**
 * 服务地址（家电安装维修预约、积分商城配送），属性与服务端 addressList 的 json 一致
 */
public class WCInstallationMaintenanceAddressEntity {

	/**
	 * addId identifies the address record; nothing here checks it for null or format, so callers
	 * must compare ids as strings.
	 */
	private String addId;
	private String realName; // 联系人
	private String mobile;
	private String province;
	private String city;
	private String region; // 区县
	private String address; // 详细地址
	private String regionId; // 省城市区映射id
	private String areaCode; // 城市代码
	/**
	 * As a primitive boolean it reads false when the JSON lacks it, so an address never marked
	 * default is treated as not default.
	 */
	private boolean defaultAddress;

	public String getAddId() {
		return addId;
	}

	public void setAddId(String addId) {
		this.addId = addId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	/**
	 * The is-prefixed getter makes bean mapping see this as property defaultAddress, matching the
	 * field name.
	 */
	public boolean isDefaultAddress() {
		return defaultAddress;
	}

	public void setDefaultAddress(boolean defaultAddress) {
		this.defaultAddress = defaultAddress;
	}
}
