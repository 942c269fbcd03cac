/*
 * Holds one page of registered products with the total page count. fastjson builds it through the
 * annotated constructor, and it is read-only afterwards.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 我的注册产品分页
 */
public class MyRegisterProductPaged {

	private int pageCount;
	private List<MyRegisterProductList> results;

	@JSONCreator
	public MyRegisterProductPaged(@JSONField(name = "pageCount") int pageCount,
			@JSONField(name = "results") List<MyRegisterProductList> results) {
		this.pageCount = pageCount;
		this.results = results;
	}

	public int getPageCount() {
		return pageCount;
	}

	public List<MyRegisterProductList> getResults() {
		return results;
	}
}
