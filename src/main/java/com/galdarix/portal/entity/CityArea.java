/*
 * Plain data holder for an area with an id, a display name kept in city, and its activities. It
 * has getters and setters only, so each field is null until set.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 城市中的一个区域（商圈）及其营销活动列表
 */
public class CityArea {

	private String id;
	private String city; // 区域名称
	private List<ActivityList> activityList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public List<ActivityList> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ActivityList> activityList) {
		this.activityList = activityList;
	}
}
