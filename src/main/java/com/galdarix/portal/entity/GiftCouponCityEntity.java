/*
 * Top of the gift coupon tree: a city id and name with its list of GiftCouponAreaEntity items,
 * each of which carries its own activities.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GiftCouponCityEntity {
	
	private String cityid;
	private String cityname;
	private List<GiftCouponAreaEntity> areaList;
	
	/**
	 * With no empty constructor, fastjson and any other caller must go through this one and supply
	 * all three values.
	 */
	@JSONCreator
	public GiftCouponCityEntity(@JSONField(name = "cityid")String cityid, 
			@JSONField(name = "cityname")String cityname, 
			@JSONField(name = "areaList")List<GiftCouponAreaEntity> areaList){
		this.cityid = cityid;
		this.cityname = cityname;
		this.areaList = areaList;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public List<GiftCouponAreaEntity> getAreaList() {
		return areaList;
	}

	public void setAreaList(List<GiftCouponAreaEntity> areaList) {
		this.areaList = areaList;
	}
}
