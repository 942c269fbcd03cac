package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Response wrapper for a paged list of product events. Paging details and items arrive under the
 * separate keys "paged" and "data".
 */
public class ProductEventListEntity {

    private String resultMsg;
    /**
     * Boxed Boolean. An absent key leaves null, so check for null before unboxing.
     */
    private Boolean isSuccess;
    private ProductEventListPaged paged;
    /**
     * Null, not empty, when the "data" key is absent.
     */
    private List<ProductEventList> data;

    @JSONCreator
    public ProductEventListEntity(@JSONField(name = "resultMsg") String resultMsg,
                                  @JSONField(name = "isSuccess") Boolean isSuccess,
                                  @JSONField(name = "paged") ProductEventListPaged paged,
                                  @JSONField(name = "data") List<ProductEventList> data) {
        super();
        this.resultMsg = resultMsg;
        this.isSuccess = isSuccess;
        this.paged = paged;
        this.data = data;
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
     * @return the paged
     */
    public ProductEventListPaged getPaged() {
        return paged;
    }

    /**
     * @param paged
     *            the paged to set
     */
    public void setPaged(ProductEventListPaged paged) {
        this.paged = paged;
    }

    /**
     * @return the data
     */
    public List<ProductEventList> getData() {
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(List<ProductEventList> data) {
        this.data = data;
    }

}
