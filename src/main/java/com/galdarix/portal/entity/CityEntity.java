/*
 * Wraps the list of cities returned by the server; data is null until set.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 活动开通城市列表返回结果
 */
public class CityEntity {

	private List<CityDataEntity> data;

	public List<CityDataEntity> getData() {
		return data;
	}

	public void setData(List<CityDataEntity> data) {
		this.data = data;
	}

}
