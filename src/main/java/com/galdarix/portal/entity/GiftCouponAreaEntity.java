/*
 * Groups a channel id and description with its list of GiftCouponActivityEntity items.
 * GiftCouponCityEntity holds these objects in areaList, forming a city, area, activity and picture
 * nesting that fastjson builds from one JSON document.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GiftCouponAreaEntity {
	
	private String chnlid;
	private String chnldesc;
	private List<GiftCouponActivityEntity> activityList;
	
	/**
	 * The empty constructor leaves the activity list null, so callers iterate only after a null
	 * check or a setter call.
	 */
	public GiftCouponAreaEntity(){
		
	}
	
	@JSONCreator
	public GiftCouponAreaEntity(@JSONField(name = "chnlid")String chnlid, 
			@JSONField(name = "chnldesc")String chnldesc, 
			@JSONField(name = "activityList")List<GiftCouponActivityEntity> activityList){
		this.chnlid = chnlid;
		this.chnldesc = chnldesc;
		this.activityList = activityList;
	}

	public String getChnlid() {
		return chnlid;
	}

	public void setChnlid(String chnlid) {
		this.chnlid = chnlid;
	}

	public String getChnldesc() {
		return chnldesc;
	}

	public void setChnldesc(String chnldesc) {
		this.chnldesc = chnldesc;
	}

	public List<GiftCouponActivityEntity> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<GiftCouponActivityEntity> activityList) {
		this.activityList = activityList;
	}
}
