/*
 * Data holder for one city, with its name stored in province, the address of its city-wide
 * activity list and its areas. No defaults are given, so each field is null until set.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 开通活动的城市：城市名(province)、全城活动列表地址、商圈
 */
public class CityDataEntity {

	private String province;
	private String url;
	private List<CityArea> area;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<CityArea> getArea() {
		return area;
	}

	public void setArea(List<CityArea> area) {
		this.area = area;
	}

}
