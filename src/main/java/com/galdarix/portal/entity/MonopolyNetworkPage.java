/*
 * One page of outlet results with the total page count as an int; results stays null until set,
 * and pageCount stays 0.
 */
package com.galdarix.portal.entity;

import java.util.List;

/**
 * 分页结果：总页数与本页网点
 */
public class MonopolyNetworkPage {

	private int pageCount;
	private List<MonopolyNetworkList> results;

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public List<MonopolyNetworkList> getResults() {
		return results;
	}

	public void setResults(List<MonopolyNetworkList> results) {
		this.results = results;
	}
}
