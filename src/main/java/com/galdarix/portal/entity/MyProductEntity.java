/*
 * Holds one product record read from JSON by fastjson: the annotated constructor copies the keys
 * productCode, registProductInfoId and materialDescrition into fields, and the getters and setters
 * then read or replace each one on its own.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class MyProductEntity {

	private String productCode;
	private String registProductInfoId;
	/**
	 * Filled from the JSON key spelled materialDescrition; a key spelled any other way leaves this
	 * field null.
	 */
	private String materialDescrition;

	/**
	 * With no no-argument constructor declared, fastjson builds instances through this
	 * constructor, and any key missing from the JSON arrives here as null.
	 */
	@JSONCreator
	public MyProductEntity(@JSONField(name = "productCode") String productCode,
			@JSONField(name = "registProductInfoId") String registProductInfoId,
			@JSONField(name = "materialDescrition") String materialDescrition) {
		super();
		this.productCode = productCode;
		this.registProductInfoId = registProductInfoId;
		this.materialDescrition = materialDescrition;
	}

	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @param productCode
	 *            the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * @return the registProductInfoId
	 */
	public String getRegistProductInfoId() {
		return registProductInfoId;
	}

	/**
	 * @param registProductInfoId
	 *            the registProductInfoId to set
	 */
	public void setRegistProductInfoId(String registProductInfoId) {
		this.registProductInfoId = registProductInfoId;
	}

	/**
	 * @return the materialDescrition
	 */
	public String getMaterialDescrition() {
		return materialDescrition;
	}

	/**
	 * @param materialDescrition
	 *            the materialDescrition to set
	 */
	public void setMaterialDescrition(String materialDescrition) {
		this.materialDescrition = materialDescrition;
	}

}
