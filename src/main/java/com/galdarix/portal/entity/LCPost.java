/*
 * Record of one article hit from a search response: subject, text excerpt, author name, three
 * counters and a thread id. fastjson builds it and parses the creation date into a nested object.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 生活搜索接口文章实体
 */

public class LCPost {

	private String subject; // 文章标题
	private String shortmess; // 详细内容
	/**
	 * Parsed as a nested StatusTrackAssignDate object rather than as a plain string or timestamp.
	 */
	private StatusTrackAssignDate createDate;
	/**
	 * threadId, pv, replycount and useful are ints, while the subject, excerpt and username stay
	 * Strings.
	 */
	private int threadId;
	private int pv;
	private int replycount;
	private int useful;
	private String username;

	/**
	 * The arguments are bound by their annotation names, so their order, which differs from the
	 * field order, does not have to match the JSON. There is no empty constructor, so every
	 * instance is created here.
	 */
	@JSONCreator
	public LCPost(@JSONField(name = "threadId") int threadId,
			@JSONField(name = "createDate") StatusTrackAssignDate createDate,
			@JSONField(name = "subject") String subject,
			@JSONField(name = "shortmess") String shortmess,
			@JSONField(name = "replycount") int replycount,
			@JSONField(name = "pv") int pv,
			@JSONField(name = "useful") int useful,
			@JSONField(name = "username") String username) {
		this.threadId = threadId;
		this.createDate = createDate;
		this.subject = subject;
		this.shortmess = shortmess;
		this.replycount = replycount;
		this.pv = pv;
		this.useful = useful;
		this.username = username;
	}

	public int getThreadId() {
		return threadId;
	}

	public void setThreadId(int threadId) {
		this.threadId = threadId;
	}

	public StatusTrackAssignDate getCreateDate() {
		return createDate;
	}

	public void setCreateDate(StatusTrackAssignDate createDate) {
		this.createDate = createDate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getShortmess() {
		return shortmess;
	}

	public void setShortmess(String shortmess) {
		this.shortmess = shortmess;
	}

	public int getReplycount() {
		return replycount;
	}

	public void setReplycount(int replycount) {
		this.replycount = replycount;
	}

	public int getPv() {
		return pv;
	}

	public void setPv(int pv) {
		this.pv = pv;
	}

	public int getUseful() {
		return useful;
	}

	public void setUseful(int useful) {
		this.useful = useful;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
