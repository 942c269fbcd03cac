/*
 * Pairs a gift code with an integer count, built by fastjson from the giftCode and counts keys.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class ExchageCountEntity {
	
	private String giftCode;
	private int counts;
	
	/**
	 * This is the only constructor, so every instance, parsed or not, must supply both values.
	 */
	@JSONCreator
	public ExchageCountEntity(@JSONField(name = "giftCode")String giftCode, 
			@JSONField(name = "counts")int counts){
		this.giftCode = giftCode;
		this.counts = counts;
	}

	public String getGiftCode() {
		return giftCode;
	}

	public void setGiftCode(String giftCode) {
		this.giftCode = giftCode;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

}
