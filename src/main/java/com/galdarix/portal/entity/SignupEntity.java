/*
 * Holds the sign-up result flag and its message.
 */
package com.galdarix.portal.entity;

/**
 * 活动报名返回结果
 */
public class SignupEntity {

	private boolean isSuccess;
	private String resultMsg;

	/**
	 * Named getIsSuccess rather than isSuccess, so bean-style mapping sees a property called
	 * isSuccess.
	 */
	public boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

}
