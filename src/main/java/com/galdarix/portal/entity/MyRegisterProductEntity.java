package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class MyRegisterProductEntity {

	/**
	 * Primitive, so an absent "isSuccess" key reads as false.
	 */
	private boolean isSuccess;
	private String resultMsg;
	private MyRegisterProductPaged paged;

	/**
	 * Keys are bound by name. Serializing through isSuccess() emits the property as "success", not
	 * the "isSuccess" key read here.
	 */
	@JSONCreator
	public MyRegisterProductEntity(@JSONField(name = "isSuccess") boolean isSuccess,
			@JSONField(name = "resultMsg") String resultMsg, @JSONField(name = "paged") MyRegisterProductPaged paged) {
		super();
		this.isSuccess = isSuccess;
		this.resultMsg = resultMsg;
		this.paged = paged;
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
	 * @return the paged
	 */
	public MyRegisterProductPaged getPaged() {
		return paged;
	}

	/**
	 * @param paged
	 *            the paged to set
	 */
	public void setPaged(MyRegisterProductPaged paged) {
		this.paged = paged;
	}

}
