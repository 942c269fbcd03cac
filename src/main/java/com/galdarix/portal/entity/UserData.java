/*
 * Groups four values read from one JSON object: coSessionId, sourceName, a nested User and
 * sdToken. fastjson builds it through the annotated constructor, and deserializes the user key
 * into a User object by whatever rules that class declares.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class UserData {
	private String coSessionId;
	
	private String sourceName;
	
	private User user;
	
	private String sdToken;
	
	/**
	 * There is no no-argument constructor, so fastjson must use this one. Any of the four keys
	 * missing from the input leaves its field null.
	 */
	@JSONCreator
    public UserData(@JSONField(name="coSessionId")String coSessionId, @JSONField(name="sourceName")String sourceName, 
    		@JSONField(name="user")User user, @JSONField(name="sdToken")String sdToken) {
	    super();
	    this.coSessionId = coSessionId;
	    this.sourceName = sourceName;
	    this.user = user;
	    this.sdToken = sdToken;
    }

	public String getCoSessionId() {
		return coSessionId;
	}

	public void setCoSessionId(String coSessionId) {
		this.coSessionId = coSessionId;
	}

	public String getSourceName() {
		return sourceName;
	}

	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getSdToken() {
		return sdToken;
	}

	public void setSdToken(String sdToken) {
		this.sdToken = sdToken;
	}

}
