package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Details of one product event with its list of products, bound by fastjson through the annotated
 * constructor.
 */
public class ProductEventDetails {

    private String id;
    private String city;
    /**
     * "activty" is the JSON key as spelled. Renaming the field together with its annotation would
     * stop it binding.
     */
    private String activty;
    // 活动图片
    private String img;
    private String name;
    // 活动描述
    private String description;
    // 开始时间
    private String activityStartTime;
    // 结束时间
    private String activityEndtTime;
    private String sqphone;
    // 活动商品列表
    private List<ProductEventDetailsList> productEventDetailsList;

    /**
     * Two fields read differently named keys: img reads "pic" and productEventDetailsList reads
     * "productList". activityEndtTime keeps the key's "Endt" spelling. Parameters bind by name, so
     * their order is free. Absent keys give null, including the list.
     */
    @JSONCreator
    public ProductEventDetails(@JSONField(name = "id") String id,
                               @JSONField(name = "city") String city,
                               @JSONField(name = "activty") String activty,
                               @JSONField(name = "pic") String img,
                               @JSONField(name = "name") String name,
                               @JSONField(name = "description") String description,
                               @JSONField(name = "activityStartTime") String activityStartTime,
                               @JSONField(name = "activityEndtTime") String activityEndtTime,
                               @JSONField(name = "sqphone") String sqphone,
                               @JSONField(name = "productList") List<ProductEventDetailsList> productEventDetailsList) {
        super();
        this.id = id;
        this.city = city;
        this.activty = activty;
        this.img = img;
        this.name = name;
        this.description = description;
        this.activityStartTime = activityStartTime;
        // Start and end times are kept as raw strings, and no ordering between them is checked.
        this.activityEndtTime = activityEndtTime;
        this.sqphone = sqphone;
        // The list is stored as received. Changes made through the list the getter returns affect
        // this object.
        this.productEventDetailsList = productEventDetailsList;
    }

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * @param city
     *            the city to set
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * @return the activty
     */
    public String getActivty() {
        return activty;
    }

    /**
     * @param activty
     *            the activty to set
     */
    public void setActivty(String activty) {
        this.activty = activty;
    }

    /**
     * @return the img
     */
    public String getImg() {
        return img;
    }

    /**
     * @param img
     *            the img to set
     */
    public void setImg(String img) {
        this.img = img;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the activityStartTime
     */
    public String getActivityStartTime() {
        return activityStartTime;
    }

    /**
     * @param activityStartTime
     *            the activityStartTime to set
     */
    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    /**
     * @return the activityEndtTime
     */
    public String getActivityEndtTime() {
        return activityEndtTime;
    }

    /**
     * @param activityEndtTime
     *            the activityEndtTime to set
     */
    public void setActivityEndtTime(String activityEndtTime) {
        this.activityEndtTime = activityEndtTime;
    }

    /**
     * @return the sqphone
     */
    public String getSqphone() {
        return sqphone;
    }

    /**
     * @param sqphone
     *            the sqphone to set
     */
    public void setSqphone(String sqphone) {
        this.sqphone = sqphone;
    }

    /**
     * @return the productEventDetailsList
     */
    public List<ProductEventDetailsList> getProductEventDetailsList() {
        return productEventDetailsList;
    }

    /**
     * @param productEventDetailsList
     *            the productEventDetailsList to set
     */
    public void setProductEventDetailsList(List<ProductEventDetailsList> productEventDetailsList) {
        this.productEventDetailsList = productEventDetailsList;
    }

}
