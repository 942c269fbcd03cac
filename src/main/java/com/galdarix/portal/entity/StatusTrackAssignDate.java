/*
 * Wraps a single time value kept as a string, which callers must parse themselves.
 */
package com.galdarix.portal.entity;

/**
 * 服务端返回的日期对象（time 为毫秒数）
 */
public class StatusTrackAssignDate {
	private String time;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
