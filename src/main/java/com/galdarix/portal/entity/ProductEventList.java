/*
 * Holds one entry of the marketing event list. fastjson builds it through the annotated
 * constructor, and it exposes only getters, so it stays unchanged once parsed.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 营销活动列表中的一项
 */
public class ProductEventList {

	private String id;
	// 活动详情地址
	private String URL;
	private String img;
	private String title;
	private String activityStartTime;
	private String activityEndtTime;

	@JSONCreator
	public ProductEventList(@JSONField(name = "id") String id,
			@JSONField(name = "URL") String URL,
			@JSONField(name = "img") String img,
			@JSONField(name = "title") String title,
			@JSONField(name = "activityStartTime") String activityStartTime,
			@JSONField(name = "activityEndtTime") String activityEndtTime) {
		this.id = id;
		this.URL = URL;
		this.img = img;
		this.title = title;
		this.activityStartTime = activityStartTime;
		this.activityEndtTime = activityEndtTime;
	}

	public String getId() {
		return id;
	}

	public String getURL() {
		return URL;
	}

	public String getImg() {
		return img;
	}

	public String getTitle() {
		return title;
	}

	public String getActivityStartTime() {
		return activityStartTime;
	}

	public String getActivityEndtTime() {
		return activityEndtTime;
	}

}
