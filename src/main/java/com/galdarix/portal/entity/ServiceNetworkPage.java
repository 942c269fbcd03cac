/*
 * Holds one page of service outlets with the total page count. Both are plain properties, with
 * results null and pageCount 0 until set.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 分页结果：总页数与本页网点
 */
public class ServiceNetworkPage {

	private int pageCount;
	private List<ServiceNetworkList> results;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<ServiceNetworkList> getResults() {
		return results;
	}

	public void setResults(List<ServiceNetworkList> results) {
		this.results = results;
	}
}
