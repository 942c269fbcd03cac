/*
 * Wraps a reply that lists service outlets: a message, a ServiceNetworkPage and a success flag.
 * fastjson builds it through the annotated constructor.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 获得服务网点数据格式
 */

public class ServiceNetworkListEntity {
    
    private String resultMsg;
    
    private ServiceNetworkPage page;
    
    /**
     * A primitive boolean, so it is never null. Its accessors isSuccess() and setSuccess() follow
     * bean naming for a property called success, while the constructor reads the JSON key
     * isSuccess.
     */
    private boolean isSuccess;
    
    @JSONCreator
    public ServiceNetworkListEntity(@JSONField(name = "resultMsg") String resultMsg, @JSONField(name = "page") ServiceNetworkPage page,
            @JSONField(name = "isSuccess") boolean isSuccess) {
        super();
        this.resultMsg = resultMsg;
        this.page = page;
        this.isSuccess = isSuccess;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public ServiceNetworkPage getPage() {
        return page;
    }

    public void setPage(ServiceNetworkPage page) {
        this.page = page;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
    
}
