/*
 * One page of questions: a success flag, the questions, and the total page count kept as a string,
 * so callers parse it before comparing. The boolean getter is named getIsSuccess to match the
 * field.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 问题列表（分页）
 */
public class LifeQuestionEntity {
	private boolean isSuccess;
	private String totalPage;
	private List<LifeQuestion> data;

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

	public List<LifeQuestion> getData() {
		return data;
	}

	public void setData(List<LifeQuestion> data) {
		this.data = data;
	}
}
