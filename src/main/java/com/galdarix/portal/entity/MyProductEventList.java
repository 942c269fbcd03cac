/*
 * Holds one entry of the user's event list as four plain strings. The accessors store and return
 * values as given, so nothing here parses or checks the picture address or the time text.
 */
package com.galdarix.portal.entity;

/**
 * 我的活动列表中的一项
 */
public class MyProductEventList {

	private String url;
	private String activity_pic;
	private String activity_name;
	private String activity_time;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getActivity_pic() {
		return activity_pic;
	}

	public void setActivity_pic(String activity_pic) {
		this.activity_pic = activity_pic;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getActivity_time() {
		return activity_time;
	}

	public void setActivity_time(String activity_time) {
		this.activity_time = activity_time;
	}

}
