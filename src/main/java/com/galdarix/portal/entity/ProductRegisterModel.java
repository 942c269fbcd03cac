/*
 * Carries one product registration model record (product group, model number, MDM code and brand)
 * as four strings filled from JSON by fastjson. The class has no no-argument constructor, so
 * deserialization must go through the annotated constructor. The setters only change a record
 * after it exists.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 产品注册型号List Bean
 */

public class ProductRegisterModel {

    /** 产品组 **/
    private String productGroup;
    /** 型号 **/
    private String modelNo;
    /** MDMcode **/
    private String mdmCode;
    /** 品牌 **/
    private String brand;
    
    
    @JSONCreator
    public ProductRegisterModel(@JSONField(name = "productGroup") String productGroup,
            @JSONField(name = "modelNo") String modelNo, @JSONField(name = "mdmCode") String mdmCode,
            @JSONField(name = "brand") String brand) {
        super();
        this.productGroup = productGroup;
        this.modelNo = modelNo;
        this.mdmCode = mdmCode;
        this.brand = brand;
    }
    public String getProductGroup() {
        return productGroup;
    }
    public void setProductGroup(String productGroup) {
        this.productGroup = productGroup;
    }
    public String getModelNo() {
        return modelNo;
    }
    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }
    public String getMdmCode() {
        return mdmCode;
    }
    public void setMdmCode(String mdmCode) {
        this.mdmCode = mdmCode;
    }
    public String getBrand() {
        return brand;
    }
    public void setBrand(String brand) {
        this.brand = brand;
    }
}
