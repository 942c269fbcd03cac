/*
 * Wraps the event-detail response; data is a list of details, null until set.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 活动详情返回结果
 */
public class ProductEventDetailsEntity {

	private List<ProductEventDetails> data;

	public List<ProductEventDetails> getData() {
		return data;
	}

	public void setData(List<ProductEventDetails> data) {
		this.data = data;
	}

}
