/*
 * Pairs a category name (type) with the products in it (childs). toString serializes the whole
 * object, list included, to JSON through fastjson's getter-based serialization.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * 产品类别：类别名称及其产品
 */
public class ProductCategory {

	private String type;
	private List<Product> childs;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<Product> getChilds() {
		return childs;
	}

	public void setChilds(List<Product> childs) {
		this.childs = childs;
	}

	/**
	 * 空对象为"{}"
	 */
	@Override
	public String toString() {
		return JSON.toJSONString(this);
	}

}
