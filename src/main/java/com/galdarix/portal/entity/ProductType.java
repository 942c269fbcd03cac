/*
 * Holds one product category row read from JSON: its ID, description, parent ID and sort value,
 * all as strings. Instances come from fastjson through the annotated constructor, and the setters
 * allow later edits.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 产品类别对应bean
 */

public class ProductType {
   
    /** 产品类别大类ID **/
    private String proId;
    /** 产品名称 **/
    private String prdDes;
    /**
     * Links a category to its parent by ID. The JSON key must be spelled parentPrdID, with a
     * capital ID, to be matched to this field.
     */
    private String parentPrdID;
    /**
     * Kept as text, so ordering by it compares characters: "10" sorts before "9".
     */
    private String sort;
    
    
    @JSONCreator
    public ProductType(@JSONField(name = "proId") String proId, @JSONField(name = "prdDes") String prdDes,
            @JSONField(name = "parentPrdID") String parentPrdID, @JSONField(name = "sort") String sort) {
        super();
        this.proId = proId;
        this.prdDes = prdDes;
        this.parentPrdID = parentPrdID;
        this.sort = sort;
    }
    
    public String getProId() {
        return proId;
    }
    public void setProId(String proId) {
        this.proId = proId;
    }
    public String getPrdDes() {
        return prdDes;
    }
    public void setPrdDes(String prdDes) {
        this.prdDes = prdDes;
    }
    public String getParentPrdID() {
        return parentPrdID;
    }
    public void setParentPrdID(String parentPrdID) {
        this.parentPrdID = parentPrdID;
    }
    public String getSort() {
        return sort;
    }
    public void setSort(String sort) {
        this.sort = sort;
    }
    
}
