/*
 * Wraps the product-list response; data holds the categories in order, null until set.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 产品列表返回结果
 */
public class ProductCategoryEntity {

	private List<ProductCategory> data;

	public List<ProductCategory> getData() {
		return data;
	}

	public void setData(List<ProductCategory> data) {
		this.data = data;
	}

}
