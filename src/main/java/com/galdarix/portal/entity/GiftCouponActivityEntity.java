/*
 * Describes one activity inside the gift coupon data tree: text fields, a picture, coordinates,
 * contact details and a nested list of GiftCouponActivityPicEntity items. GiftCouponAreaEntity
 * holds these objects in its activityList. fastjson builds each one through the annotated
 * constructor, binding every argument by the key in its annotation rather than by position. Every
 * scalar value, counts and endTime included, is kept as a String exactly as received, so callers
 * parse numbers or times themselves. The class is Serializable, and so are its picture items.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GiftCouponActivityEntity implements Serializable {

	/**
	 * Keeping this value fixed lets a stream written earlier be read back as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = -5549913847808380536L;
	private String activityid;
	private String title;	
	private String classify;
	private String endTime;
	private String vipConponNum;
	private String vipDesc;
	private String useIntegral;
	private String name;
	private String BCode;

	/**
	 * The accessors for level sit above its field declaration; Java allows a field to be used
	 * before the line that declares it.
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	private String pic;
	/**
	 * These two fields are bound from the capitalised JSON keys Longitude and Dimension, unlike
	 * the lowercase field names.
	 */
	private String longitude;
	private String dimension;	
	private String jobTime;
	private String address;
	private String telPhone;
	private String level;
	private String counts;	
	private String userIngFlag;
	private String codeImg;
	/**
	 * Filled from the actyPicList key; each element comes from GiftCouponActivityPicEntity's own
	 * annotated constructor.
	 */
	private List<GiftCouponActivityPicEntity> actyPicList;
	
	/**
	 * The empty constructor leaves every field null, the picture list included.
	 */
	public GiftCouponActivityEntity(){
		
	}
	
	/**
	 * The parameter order need not follow the JSON, since fastjson matches each argument by its
	 * annotation name. Changing a name here changes which key is read.
	 */
	@JSONCreator
	public GiftCouponActivityEntity(@JSONField(name = "activityid")String activityid, 
			@JSONField(name = "title")String title, 
			@JSONField(name = "classify")String classify, 
			@JSONField(name = "endTime")String endTime, 
			@JSONField(name = "vipConponNum")String vipConponNum, 
			@JSONField(name = "vipDesc")String vipDesc, 
			@JSONField(name = "useIntegral")String useIntegral, 
			@JSONField(name = "name")String name, 
			@JSONField(name = "BCode")String BCode,
			@JSONField(name = "pic")String pic, 
			@JSONField(name = "Longitude")String longitude, 
			@JSONField(name = "Dimension")String dimension, 
			@JSONField(name = "jobTime")String jobTime, 
			@JSONField(name = "address")String address, 
			@JSONField(name = "telPhone")String telPhone, 
			@JSONField(name = "level")String level,
			@JSONField(name = "counts")String counts, 
			@JSONField(name = "userIngFlag")String userIngFlag,			
			@JSONField(name = "codeImg")String codeImg, 
			@JSONField(name = "actyPicList")List<GiftCouponActivityPicEntity> actyPicList){
		this.activityid = activityid;
		this.title = title;
		this.classify = classify;
		this.endTime = endTime;
		this.vipConponNum = vipConponNum;
		this.vipDesc = vipDesc;
		this.useIntegral = useIntegral;
		this.name = name;
		this.BCode = BCode;
		this.pic = pic;
		this.longitude = longitude;
		this.dimension = dimension;
		this.jobTime = jobTime;		
		this.address = address;
		this.telPhone = telPhone;
		this.level = level;
		this.counts = counts;
		this.userIngFlag = userIngFlag;
		this.codeImg = codeImg;
		// The list reference is stored as given, so the caller and this object share the same
		// list.
		this.actyPicList = actyPicList;
	}	
	
	public String getActivityid() {
		return activityid;
	}

	public void setActivityid(String activityid) {
		this.activityid = activityid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCodeImg() {
		return codeImg;
	}

	public void setCodeImg(String codeImg) {
		this.codeImg = codeImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVipConponNum() {
		return vipConponNum;
	}

	public void setVipConponNum(String vipConponNum) {
		this.vipConponNum = vipConponNum;
	}

	public String getVipDesc() {
		return vipDesc;
	}

	public void setVipDesc(String vipDesc) {
		this.vipDesc = vipDesc;
	}

	public String getUseIntegral() {
		return useIntegral;
	}

	public void setUseIntegral(String useIntegral) {
		this.useIntegral = useIntegral;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDimension() {
		return dimension;
	}

	public void setDimension(String dimension) {
		this.dimension = dimension;
	}

	public String getJobTime() {
		return jobTime;
	}

	public void setJobTime(String jobTime) {
		this.jobTime = jobTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}
	
	public List<GiftCouponActivityPicEntity> getActyPicList() {
		return actyPicList;
	}

	public void setActyPicList(List<GiftCouponActivityPicEntity> actyPicList) {
		this.actyPicList = actyPicList;
	}

	public String getBCode() {
		return BCode;
	}

	/**
	 * The parameter is bCode in lower case, so the capitalised field is assigned without this.
	 */
	public void setBCode(String bCode) {
		BCode = bCode;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}

	public String getUserIngFlag() {
		return userIngFlag;
	}

	public void setUserIngFlag(String userIngFlag) {
		this.userIngFlag = userIngFlag;
	}
}
