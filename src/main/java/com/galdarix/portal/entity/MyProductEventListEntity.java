/*
 * Wraps a JSON list response: fastjson passes resultMsg, isSuccess and businessList to the
 * annotated constructor, and the getters hand the three values back as stored.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MyProductEventListEntity {

    private String resultMsg;
    /**
     * Boxed rather than primitive, so a response without an isSuccess key leaves it null, and
     * unboxing it in a condition then throws NullPointerException.
     */
    private Boolean isSuccess;
    /**
     * Null when the JSON has no businessList key; getBusinessList returns this same list
     * reference, so changes made through it show in this object.
     */
    private List<MyProductEventList> businessList;

    @JSONCreator
    public MyProductEventListEntity(@JSONField(name = "resultMsg") String resultMsg,
                                    @JSONField(name = "isSuccess") Boolean isSuccess,
                                    @JSONField(name = "businessList") List<MyProductEventList> businessList) {
        super();
        this.resultMsg = resultMsg;
        this.isSuccess = isSuccess;
        this.businessList = businessList;
    }

    /**
     * @return the resultMsg
     */
    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * @param resultMsg
     *            the resultMsg to set
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * @return the isSuccess
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    /**
     * @param isSuccess
     *            the isSuccess to set
     */
    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * @return the businessList
     */
    public List<MyProductEventList> getBusinessList() {
        return businessList;
    }

    /**
     * @param businessList
     *            the businessList to set
     */
    public void setBusinessList(List<MyProductEventList> businessList) {
        this.businessList = businessList;
    }

}
