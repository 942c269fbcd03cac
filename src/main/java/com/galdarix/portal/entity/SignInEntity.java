/*
 * Wraps the daily sign-in reply: a message, a success flag and the provider payload. fastjson
 * builds it through the annotated constructor.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 每日签到Entity
 */

public class SignInEntity {
    /** 返回信息 **/
    private String resultMsg;

    /** providerData 数据 **/
    private String providerData;

    /** 是否成功 **/
    private Boolean isSuccess;

    @JSONCreator
    public SignInEntity(@JSONField(name = "resultMsg") String resultMsg, @JSONField(name="providerData") String providerData,
            @JSONField(name="isSuccess") Boolean isSuccess) {
        super();
        this.resultMsg = resultMsg;
        // providerData is kept as a String, so whatever structure it carries is not parsed here.
        // It stays text until a caller parses it.
        this.providerData = providerData;
        // A Boolean, so a reply without isSuccess leaves null here, which throws if unboxed
        // directly into a boolean.
        this.isSuccess = isSuccess;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getProviderData() {
        return providerData;
    }

    public void setProviderData(String providerData) {
        this.providerData = providerData;
    }

    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
