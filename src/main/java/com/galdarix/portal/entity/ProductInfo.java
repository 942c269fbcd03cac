/*
 * Holds the brand, kind, model and barcode of a scanned product. The class has setters only, so
 * these values cannot be read back through it.
 */
package com.galdarix.portal.entity;

/**
 * 扫码查询到的产品信息：品牌、品类、型号、条码
 */
public class ProductInfo {
	private String brand;

	private String kind;

	private String type;

	private String barcode;

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}
}
