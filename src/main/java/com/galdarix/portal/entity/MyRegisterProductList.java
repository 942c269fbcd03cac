package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * One registered product as returned by the service. Several fields take their values from
 * differently named JSON keys, listed at the constructor. Search by JSON key, not by field name,
 * when tracing a value.
 */
public class MyRegisterProductList {

	private String productcodestatus;
	private String registproductinfoid;
	private String title;
	private String type;
	private String productcode;
	private String pntstatusid;
	private String point;
	private String brandcategory;
	private String buyprice;
	private String province;
	private String buychannel;
	private String serialNumber;
	private String purchaseDate;
	private String warranty;
	private String city;
	private String url;
	private String bookUrl;
	private String ticket;

	@JSONCreator
	public MyRegisterProductList(@JSONField(name = "productcodestatus") String productcodestatus,
			@JSONField(name = "registproductinfoid") String registproductinfoid,
			@JSONField(name = "materialdescrition") String title, @JSONField(name = "department") String type,
			@JSONField(name = "productcode") String productcode, @JSONField(name = "pntstatusid") String pntstatusid,
			@JSONField(name = "point") String point, @JSONField(name = "brandcategory") String brandcategory,
			@JSONField(name = "buyprice") String buyprice, @JSONField(name = "province") String province,
			@JSONField(name = "buychannel") String buychannel, @JSONField(name = "productsn") String serialNumber,
			@JSONField(name = "buytime") String purchaseDate, @JSONField(name = "warranty") String warranty,
			@JSONField(name = "specsurl") String bookUrl, @JSONField(name = "mobilprourl") String url,
			@JSONField(name = "receipt") String ticket, @JSONField(name = "city") String city) {
		super();
		this.productcodestatus = productcodestatus;
		this.registproductinfoid = registproductinfoid;
		// Holds the material description; there is no separate title key.
		this.title = title;
		this.type = type;
		this.productcode = productcode;
		this.pntstatusid = pntstatusid;
		this.point = point;
		this.brandcategory = brandcategory;
		this.buyprice = buyprice;
		this.province = province;
		this.buychannel = buychannel;
		this.serialNumber = serialNumber;
		this.purchaseDate = purchaseDate;
		this.warranty = warranty;
		this.city = city;
		// url comes from "mobilprourl" and bookUrl from "specsurl". They are easy to swap because
		// their parameters appear in the opposite order.
		this.url = url;
		this.bookUrl = bookUrl;
		// Unlike the other fields, this goes through the setter. A subclass overriding setTicket
		// would run during construction, before its own fields are initialised.
		setTicket(ticket);
	}

	/**
	 * @return the productcodestatus
	 */
	public String getProductcodestatus() {
		return productcodestatus;
	}

	/**
	 * @param productcodestatus
	 *            the productcodestatus to set
	 */
	public void setProductcodestatus(String productcodestatus) {
		this.productcodestatus = productcodestatus;
	}

	/**
	 * @return the registproductinfoid
	 */
	public String getRegistproductinfoid() {
		return registproductinfoid;
	}

	/**
	 * @param registproductinfoid
	 *            the registproductinfoid to set
	 */
	public void setRegistproductinfoid(String registproductinfoid) {
		this.registproductinfoid = registproductinfoid;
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
	 * @return the productcode
	 */
	public String getProductcode() {
		return productcode;
	}

	/**
	 * @param productcode
	 *            the productcode to set
	 */
	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	/**
	 * @return the pntstatusid
	 */
	public String getPntstatusid() {
		return pntstatusid;
	}

	/**
	 * @param pntstatusid
	 *            the pntstatusid to set
	 */
	public void setPntstatusid(String pntstatusid) {
		this.pntstatusid = pntstatusid;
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
	 * @return the brandcategory
	 */
	public String getBrandcategory() {
		return brandcategory;
	}

	/**
	 * @param brandcategory
	 *            the brandcategory to set
	 */
	public void setBrandcategory(String brandcategory) {
		this.brandcategory = brandcategory;
	}

	/**
	 * @return the buyprice
	 */
	public String getBuyprice() {
		return buyprice;
	}

	/**
	 * @param buyprice
	 *            the buyprice to set
	 */
	public void setBuyprice(String buyprice) {
		this.buyprice = buyprice;
	}

	/**
	 * @return the province
	 */
	public String getProvince() {
		return province;
	}

	/**
	 * @param province
	 *            the province to set
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * @return the buychannel
	 */
	public String getBuychannel() {
		return buychannel;
	}

	/**
	 * @param buychannel
	 *            the buychannel to set
	 */
	public void setBuychannel(String buychannel) {
		this.buychannel = buychannel;
	}

	/**
	 * @return the serialNumber
	 */
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * @param serialNumber
	 *            the serialNumber to set
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	/**
	 * @return the purchaseDate
	 */
	public String getPurchaseDate() {
		return purchaseDate;
	}

	/**
	 * @param purchaseDate
	 *            the purchaseDate to set
	 */
	public void setPurchaseDate(String purchaseDate) {
		this.purchaseDate = purchaseDate;
	}

	/**
	 * @return the warranty
	 */
	public String getWarranty() {
		return warranty;
	}

	/**
	 * @param warranty
	 *            the warranty to set
	 */
	public void setWarranty(String warranty) {
		this.warranty = warranty;
	}

	/**
	 * @return the city
	 */
	public String getCity() {
		return city;
	}

	/**
	 * @param city
	 *            the city to set
	 */
	public void setCity(String city) {
		this.city = city;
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
	 * @return the bookUrl
	 */
	public String getBookUrl() {
		return bookUrl;
	}

	/**
	 * @param bookUrl
	 *            the bookUrl to set
	 */
	public void setBookUrl(String bookUrl) {
		this.bookUrl = bookUrl;
	}

	/**
	 * @return the ticket
	 */
	public String getTicket() {
		return ticket;
	}

	/**
	 * @param ticket
	 *            the ticket to set
	 */
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

}
