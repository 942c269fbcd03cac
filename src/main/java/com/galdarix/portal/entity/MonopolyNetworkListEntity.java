package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Response wrapper for one page of results. fastjson builds it only through the annotated
 * constructor and matches JSON keys by the names given there.
 */
public class MonopolyNetworkListEntity {

	private String resultMsg;

	private MonopolyNetworkPage page;

	/**
	 * Primitive, so an absent "isSuccess" key reads as false rather than null. Serializing through
	 * isSuccess() names the property "success".
	 */
	private boolean isSuccess;

	@JSONCreator
	public MonopolyNetworkListEntity(@JSONField(name = "resultMsg") String resultMsg,
			@JSONField(name = "page") MonopolyNetworkPage page,
			@JSONField(name = "isSuccess") boolean isSuccess) {
		super();
		this.resultMsg = resultMsg;
		this.page = page;
		this.isSuccess = isSuccess;
	}

	/**
	 * @return the resultMsg
	 */
	public String getResultMsg() {
		return resultMsg;
	}

	/**
	 * @param resultMsg
	 *            the resultMsg to set
	 */
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/**
	 * @return the page
	 */
	public MonopolyNetworkPage getPage() {
		return page;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(MonopolyNetworkPage page) {
		this.page = page;
	}

	/**
	 * @return the isSuccess
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * @param isSuccess
	 *            the isSuccess to set
	 */
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

}
