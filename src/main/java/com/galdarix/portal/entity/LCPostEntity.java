/*
 * One page of posts: a success flag, the posts, and the total page count kept as a string, so
 * callers parse it before comparing. The boolean getter is named getIsSuccess to match the field.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 帖子列表（分页）
 */
public class LCPostEntity {
	private boolean isSuccess;
	private String totalPage;
	private List<LCPost> data;

	public boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public List<LCPost> getData() {
		return data;
	}

	public void setData(List<LCPost> data) {
		this.data = data;
	}
}
