/*
 * Holds the result of a daily sign-in: a success flag, a message, the user name, the
 * consecutive-day count, the value in haibeiNum and dakaStatus. Every value is a String, including
 * those that read as numbers or flags. No conversion or validation happens while fastjson builds
 * it through the annotated constructor.
 */
package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * 
 * 每日签到Bean
 */

public class SignInData {
    /** 成功标识 **/
    private String providersuccess;

    /** 返回信息 **/
    private String providermsg;

    /** 用户名 **/
    private String username;

    /** 连续签到天数 **/
    private String continueDays;

    /** 添加/减少海贝数 **/
    private String haibeiNum;

    /** 签到结果标识 **/
    private String dakaStatus;

    /**
     * A caller that needs continueDays or haibeiNum as numbers must parse them itself and handle
     * null or non-numeric text. For example, an absent continueDays key leaves that field null.
     */
    @JSONCreator
    public SignInData(@JSONField(name = "providersuccess") String providersuccess, @JSONField(name="providermsg") String providermsg,
            @JSONField(name="username") String username, @JSONField(name="continueDays") String continueDays,
            @JSONField(name="haibeiNum") String haibeiNum, @JSONField(name="dakaStatus") String dakaStatus) {
        super();
        this.providersuccess = providersuccess;
        this.providermsg = providermsg;
        this.username = username;
        this.continueDays = continueDays;
        this.haibeiNum = haibeiNum;
        this.dakaStatus = dakaStatus;
    }

    public String getProvidersuccess() {
        return providersuccess;
    }

    public void setProvidersuccess(String providersuccess) {
        this.providersuccess = providersuccess;
    }

    public String getProvidermsg() {
        return providermsg;
    }

    public void setProvidermsg(String providermsg) {
        this.providermsg = providermsg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the count as stored text, not an int. "7" and "07" are different strings even though
     * both name seven days.
     */
    public String getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(String continueDays) {
        this.continueDays = continueDays;
    }

    public String getHaibeiNum() {
        return haibeiNum;
    }

    public void setHaibeiNum(String haibeiNum) {
        this.haibeiNum = haibeiNum;
    }

    public String getDakaStatus() {
        return dakaStatus;
    }

    public void setDakaStatus(String dakaStatus) {
        this.dakaStatus = dakaStatus;
    }

}
