/*
 * Wraps a single picture value read from the actyPic key. It is Serializable so it can travel
 * inside a serialized GiftCouponActivityEntity.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class GiftCouponActivityPicEntity implements Serializable{
	private static final long serialVersionUID = 3929835076521246755L;
	
	private String actyPic;
	
	@JSONCreator
	public GiftCouponActivityPicEntity(@JSONField(name = "actyPic")String actyPic){
		this.actyPic = actyPic;
	}

	public String getActyPic() {
		return actyPic;
	}

	public void setActyPic(String actyPic) {
		this.actyPic = actyPic;
	}
}
