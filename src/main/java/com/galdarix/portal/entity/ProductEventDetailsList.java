/*
 * Holds one product shown inside an event's details: image, title, model, list price, discounted
 * price and an introduction address, all as strings.
 */
package com.galdarix.portal.entity;

/**
 * 活动详情中的商品
 */
public class ProductEventDetailsList {

	private String img;
	private String title;
	// 型号
	private String type;
	/**
	 * Both prices are strings, so no arithmetic, rounding or currency formatting happens here;
	 * callers show them as stored.
	 */
	private String price;
	private String discountPrice;
	// 商品介绍地址
	private String introUrl;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getIntroUrl() {
		return introUrl;
	}

	public void setIntroUrl(String introUrl) {
		this.introUrl = introUrl;
	}

}
