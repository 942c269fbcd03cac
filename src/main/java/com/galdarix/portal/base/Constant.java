/*
 * Holds the app-wide constants as public static fields. These are a test flag, key and token
 * strings, a URL version tag, the package name, an upload folder path, two app name strings,
 * request and response codes for screens that return a result, and numbers for modules that need a
 * login. Every field except UPLOAD_FILE_DIR_PATH is a compile-time constant. That path is built
 * once, when the class is first initialized, by appending a fixed subfolder to the external
 * storage root, so it does not follow later changes of the storage location.
 */
package com.galdarix.portal.base;

import android.os.Environment;

/**
 * Constant class.
 *
 */
public class Constant {
    /**
     * 判断是否做测试
     */
    public static final boolean isTest = true;
    /**
     * 加密密钥
     */
    public static final String SECRETKEY = "YOUR_SECRET_KEY";
    /**
     * 加密密钥
     */
    public static final String SSECRETKEY = "YOUR_S_SECRET_KEY";

    public static final String TOKEN = "YOUR_TOKEN";

    /**
     * Like the other literal constants here, this value is inlined by the Java compiler into every
     * class that reads it, so a changed value takes effect only after those classes are
     * recompiled.
     */
    public static final String URLVERSION = "v5.0";

    /**
     * A ratio of 1 means width equals height.
     */
    public static final int IMAGES_ASPECT_RATIO = 1;

    /**
     * 包名
     */
    public static final String PACKAGENAME = "com.galdarix.portal";
    /**
     * 上传文件的临时文件夹
     */
    public static final String UPLOAD_FILE_DIR_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/HaierPortal/upload/";

    public static final String SAPPNAME = "MemberPoint";

    public static final String COAPPNAME = "vipHaierPortal";

    /******************************************************
     * request and response
     ******************************************************/
    /**
     * 产品设备的电话号码
     */
    public static final int REQUEST_CODE_PE_DETAILS_PHONE = 0x01;
    /**
     * Paired codes here mostly run as a request code followed by that code plus one, so 0x01 pairs
     * with 0x02 and 6 pairs with 7.
     */
    public static final int RESPONSE_CODE_PE_DETAILS_PHONE = 0x02;

    /**
     * 扫描二维码
     */
    public static final int REQUEST_CODE_SCANNIN = 0x03;
    public static final int REQUEST_CODE_UPLOADPHOTO_CAMERA = 0x04;

    /**
     * 上传头像：从座位选择一张图片，放大缩小
     * 裁剪
     */
    public static final int REQUEST_CODE_CHOOSE_PIC = 5;

    /**
     * 上门维修
     */
    public static final int REQUEST_CODE_INSTALLATION_MAINTENANCE = 6;
    public static final int RESPONSE_CODE_INSTALLATION_MAINTENANCE = 7;

    /**
     * 上门安装维修时的添加地址
     */
    public static final int REQUEST_CODE_INSTALLATION_MAINTENANCE_ADD_ADDRESS = 8;
    public static final int RESPONSE_CODE_INSTALLATION_MAINTENANCE_ADD_ADDRESS = 9;

    /**
     * 其他登录接口
     */
    public static final int REQUEST_CODE_OTHER_LOGIN = 10;
    public static final int RESPONSE_CODE_OTHER_LOGIN = 11;

    /** 维修时间的 启动 */
    public static final int REQUEST_CODE_WC_IM_DATE = 12;

    /** Mrp 票据作废跳转开始 */
    public static final int REQUEST_CODE_MRP_TICKET_CANCEL = 13;
    /**
     * Pairs with REQUEST_CODE_SCANNIN (3) even though it is declared here, so this pair does not
     * follow the plus-one pattern.
     */
    public static final int RESPONSE_CODE_SCANNIN = 14;

    /** 跳转到产品登记页面 */
    public static final int REQUEST_CODE_REGISTE_PRODUCT = 15;
    public static final int RESPONSE_CODE_REGISTE_PRODUCT = 16;
    /**
     * 跳转到添加地址页面
     */
    public static final int REQUEST_CODE_PM_ADD_ADDRESS = 17;
    public static final int RESPONSE_CODE_PM_ADD_ADDRESS = 18;
    /**
     * 跳转到选择收货地址
     */
    public static final int REQUEST_CODE_PM_CHOOSE_ADD_ADDRESS = 19;
    public static final int RESPONSE_CODE_PM_CHOOSE_ADD_ADDRESS = 20;
    /**
     * 跳转到选择城市
     */
    public static final int REQUEST_CODE_CHOSE_CITY = 20;
    /**
     * 跳转到收货地址列表
     */
    public static final int REQUEST_CODE_PM_CHOOSE_EDIT_ADDRESS = 21;
    public static final int RESPONSE_CODE_PM_CHOOSE_EDIT_ADDRESS = 22;

    // 需要登陆的模块号
    // 产品体验
    public static final int PIN_CHANPINTIYAN = 20001;

    // 商圈活动（商活动）
    public static final int PIN_SHANGQUANHUODONG = 20002;

    // 转卖网点
    public static final int PIN_ZHUANMAIWANGDIAN = 20003;

    // 电子保修卡
    public static final int PIN_DIANZIBAOXIUKA = 20004;

    // 生活圈
    public static final int PIN_SHENGHUOQUAN = 20005;

    // 生活问问
    public static final int PIN_SHENGHUOWENWEN = 20006;

    // 海尔应用
    public static final int PIN_HAIERYINGYONG = 20007;

    // 积分商城
    public static final int PIN_JIFENSHANGCHENG = 20008;

    // 会员权益
    public static final int PIN_HUIYUANQUANYI = 20009;

    // 积分任务
    public static final int PIN_JIFENRENWU = 20010;

    // 人人创客
    public static final int PIN_RENRENCHUANGKE = 20011;

    // 其他
    public static final int PIN_ADDMORE = 240000;

}
