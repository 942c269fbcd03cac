package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Points mall item. It has the same fields as PointsMallEntity plus exchangeFlag and reqId. Every
 * value stays a string, including numeric-looking ones such as point, memberpoint and counts, so
 * callers must check for null and parse them.
 */
public class MyPointsMallEntity implements Serializable {

	/**
	 * Same value as PointsMallEntity's. Changing it means stored or transmitted instances of this
	 * class can no longer be read back.
	 */
	private static final long serialVersionUID = 4994031762971209235L;
	private String id;
	private String title;
	private String pic;
	private String pic180;
	private String pcode;// 优惠券代码
	private String type;// 分类代码
	private String ytime;
	private String readme;// 活动说明
	/**
	 * Filled from the lower-case JSON key "isshow", not "isShow".
	 */
	private String isShow;// 是否在首页显示
	private String point;
	private String stype;// 排序
	private String url;
	private String fz;
	private String memberpoint;
	private String nowpnumber;
	private String desctxt;
	private String taskTime;
	private String description;
	private String counts;
	private String exchangeFlag; // 兑换标志
	private String reqId;// 请求ID

	@JSONCreator
	public MyPointsMallEntity(@JSONField(name = "id") String id, @JSONField(name = "title") String title,
			@JSONField(name = "pic") String pic, @JSONField(name = "pic180") String pic180,
			@JSONField(name = "pcode") String pcode, @JSONField(name = "type") String type,
			@JSONField(name = "ytime") String ytime, @JSONField(name = "readme") String readme,
			@JSONField(name = "isshow") String isShow, @JSONField(name = "point") String point,
			@JSONField(name = "stype") String stype, @JSONField(name = "url") String url,
			@JSONField(name = "fz") String fz, @JSONField(name = "memberpoint") String memberpoint,
			@JSONField(name = "nowpnumber") String nowpnumber, @JSONField(name = "desctxt") String desctxt,
			@JSONField(name = "taskTime") String taskTime, @JSONField(name = "description") String description,
			@JSONField(name = "counts") String counts, @JSONField(name = "exchangeFlag") String exchangeFlag,
			@JSONField(name = "reqId") String reqId) {
		super();
		this.id = id;
		this.title = title;
		this.pic = pic;
		this.pic180 = pic180;
		this.pcode = pcode;
		this.type = type;
		this.ytime = ytime;
		this.readme = readme;
		// The source key is "isshow". An annotation spelled like the field would leave this null.
		this.isShow = isShow;
		this.point = point;
		this.stype = stype;
		this.url = url;
		this.fz = fz;
		this.memberpoint = memberpoint;
		this.nowpnumber = nowpnumber;
		this.desctxt = desctxt;
		this.taskTime = taskTime;
		this.description = description;
		this.counts = counts;
		this.exchangeFlag = exchangeFlag;
		this.reqId = reqId;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @return the pic180
	 */
	public String getPic180() {
		return pic180;
	}

	/**
	 * @param pic180
	 *            the pic180 to set
	 */
	public void setPic180(String pic180) {
		this.pic180 = pic180;
	}

	/**
	 * @param pic
	 *            the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @return the pcode
	 */
	public String getPcode() {
		return pcode;
	}

	/**
	 * @param pcode
	 *            the pcode to set
	 */
	public void setPcode(String pcode) {
		this.pcode = pcode;
	}

	/**
	 * @return the isShow
	 */
	public String getIsShow() {
		return isShow;
	}

	/**
	 * @param isShow
	 *            the isShow to set
	 */
	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the ytime
	 */
	public String getYtime() {
		return ytime;
	}

	/**
	 * @param ytime
	 *            the ytime to set
	 */
	public void setYtime(String ytime) {
		this.ytime = ytime;
	}

	/**
	 * @return the readme
	 */
	public String getReadme() {
		return readme;
	}

	/**
	 * @param readme
	 *            the readme to set
	 */
	public void setReadme(String readme) {
		this.readme = readme;
	}

	/**
	 * @return the point
	 */
	public String getPoint() {
		return point;
	}

	/**
	 * @param point
	 *            the point to set
	 */
	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * @return the stype
	 */
	public String getStype() {
		return stype;
	}

	/**
	 * @param stype
	 *            the stype to set
	 */
	public void setStype(String stype) {
		this.stype = stype;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the fz
	 */
	public String getFz() {
		return fz;
	}

	/**
	 * @param fz
	 *            the fz to set
	 */
	public void setFz(String fz) {
		this.fz = fz;
	}

	/**
	 * @return the memberpoint
	 */
	public String getMemberpoint() {
		return memberpoint;
	}

	/**
	 * @param memberpoint
	 *            the memberpoint to set
	 */
	public void setMemberpoint(String memberpoint) {
		this.memberpoint = memberpoint;
	}

	/**
	 * @return the nowpnumber
	 */
	public String getNowpnumber() {
		return nowpnumber;
	}

	/**
	 * @param nowpnumber
	 *            the nowpnumber to set
	 */
	public void setNowpnumber(String nowpnumber) {
		this.nowpnumber = nowpnumber;
	}

	/**
	 * @return the desctxt
	 */
	public String getDesctxt() {
		return desctxt;
	}

	/**
	 * @param desctxt
	 *            the desctxt to set
	 */
	public void setDesctxt(String desctxt) {
		this.desctxt = desctxt;
	}

	/**
	 * @return the taskTime
	 */
	public String getTaskTime() {
		return taskTime;
	}

	/**
	 * @param taskTime
	 *            the taskTime to set
	 */
	public void setTaskTime(String taskTime) {
		this.taskTime = taskTime;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the counts
	 */
	public String getCounts() {
		return counts;
	}

	/**
	 * @param counts
	 *            the counts to set
	 */
	public void setCounts(String counts) {
		this.counts = counts;
	}

	/**
	 * @return the exchangeFlag
	 */
	public String getExchangeFlag() {
		return exchangeFlag;
	}

	/**
	 * @param exchangeFlag
	 *            the exchangeFlag to set
	 */
	public void setExchangeFlag(String exchangeFlag) {
		this.exchangeFlag = exchangeFlag;
	}

	/**
	 * @return the reqId
	 */
	public String getReqId() {
		return reqId;
	}

	/**
	 * @param reqId
	 *            the reqId to set
	 */
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

}
