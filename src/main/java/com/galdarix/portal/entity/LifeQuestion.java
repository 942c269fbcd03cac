/*
 * Holds one question hit from a search response. fastjson builds it through the single annotated
 * constructor, binding each argument by its key name.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 生活搜索接口问题实体
 */

public class LifeQuestion {
	private String questionId; // 回答id
	/**
	 * Parsed as a nested StatusTrackAssignDate object, the same type LCPost uses for its date.
	 */
	private StatusTrackAssignDate createDate;
	private String title; // 回答标题
	/**
	 * answerCount and rewardCount are kept as Strings while status is an int, so the counts need
	 * parsing before any arithmetic.
	 */
	private String answerCount; // 回答数量
	/**
	 * Values other than the two listed are stored as given; nothing here checks the range.
	 */
	private int status; // 1未解决，2已解决
	private String productName; // 商品型号
	private String rewardCount; // 奖励数量

	/**
	 * No empty constructor exists, so an instance can only be made with all seven values. The
	 * argument order matters only for direct Java calls, not for parsing.
	 */
	@JSONCreator
	public LifeQuestion(@JSONField(name = "questionId") String questionId,
			@JSONField(name = "createDate") StatusTrackAssignDate createDate,
			@JSONField(name = "title") String title,
			@JSONField(name = "answerCount") String answerCount,
			@JSONField(name = "status") int status,
			@JSONField(name = "productName") String productName,
			@JSONField(name = "rewardCount") String rewardCount) {
		this.questionId = questionId;
		this.createDate = createDate;
		this.title = title;
		this.answerCount = answerCount;
		this.status = status;
		this.productName = productName;
		this.rewardCount = rewardCount;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public StatusTrackAssignDate getCreateDate() {
		return createDate;
	}

	public void setCreateDate(StatusTrackAssignDate createDate) {
		this.createDate = createDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getRewardCount() {
		return rewardCount;
	}

	public void setRewardCount(String rewardCount) {
		this.rewardCount = rewardCount;
	}
}
