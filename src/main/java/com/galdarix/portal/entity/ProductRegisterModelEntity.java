/*
 * Wraps a service reply about a product model: a message, a success flag and one nested
 * ProductRegisterModel. fastjson builds the outer object through this constructor, and builds the
 * nested mapinfo object through ProductRegisterModel's own annotated constructor.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 产品型号Entity
 */

public class ProductRegisterModelEntity {
    
    /** 返回信息 **/
    private String resultMsg;
    
    /** 属性Bean **/
    private ProductRegisterModel mapinfo;
    
    /** 是否成功 **/
    private Boolean isSuccess;
    
    /**
     * isSuccess is a Boolean, so an absent key yields null rather than false. Callers that unbox
     * it must check for null first.
     */
    @JSONCreator
    public ProductRegisterModelEntity(@JSONField(name = "resultMsg") String resultMsg, @JSONField(name = "mapinfo") ProductRegisterModel mapinfo,
            @JSONField(name = "isSuccess") Boolean isSuccess) {
        super();
        this.resultMsg = resultMsg;
        this.mapinfo = mapinfo;
        this.isSuccess = isSuccess;
    }
    public String getResultMsg() {
        return resultMsg;
    }
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }
    public ProductRegisterModel getMapinfo() {
        return mapinfo;
    }
    public void setMapinfo(ProductRegisterModel mapinfo) {
        this.mapinfo = mapinfo;
    }
    public Boolean getIsSuccess() {
        return isSuccess;
    }
    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
