/*
 * Data holder for one activity entry read from JSON. fastjson fills it through the annotated
 * constructor, and the setters allow later edits.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 活动
 */
public class ActivityList {

	private String id;
	private String activity; // 活动名称
	private String activtyURL; // 活动详情图片

	/**
	 * Leaves every field null so a caller can fill it through setters.
	 */
	public ActivityList() {
	}

	/**
	 * The JSON key activtyURL is spelled the same way as the field, so the two must change
	 * together.
	 */
	@JSONCreator
	public ActivityList(@JSONField(name = "id") String id,
			@JSONField(name = "activity") String activity,
			@JSONField(name = "activtyURL") String activtyURL) {
		this.id = id;
		this.activity = activity;
		this.activtyURL = activtyURL;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getActivtyURL() {
		return activtyURL;
	}

	public void setActivtyURL(String activtyURL) {
		this.activtyURL = activtyURL;
	}

}
