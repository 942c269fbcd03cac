/*
 * Collects the server URLs the app calls as static string fields. Three non-final roots,
 * SERVER_ROOT, SERVER_ROOT_USER and PE_ROOT, are declared first, and many final fields are built
 * by appending a path to one of them. Those sums are not compile-time constants, so Java evaluates
 * them once, in source order, when the class is initialized, and the roots must stay above their
 * first use. Reassigning a root at run time changes no URL already built from it. Other URLs are
 * written out in full and ignore the roots, and URLs ending in '=', '?' or 'returnUrl=' expect the
 * caller to append a value.
 */
package com.galdarix.portal.base;

/**
 * Management of all operation data.
 *
 */
public class DataProvider {
    /**
     * 服务器域名设置
     */
    public static String SERVER_ROOT = "http://user.portal-vendor.example";
    /**
     * Holds the same value as SERVER_ROOT. CHECKLOGIN and the four third-party login URLs are
     * built from this field, while LOGIN, REGISTERAPP and the other account URLs use SERVER_ROOT,
     * so editing only one of the two splits these groups onto different hosts.
     */
    public static String SERVER_ROOT_USER = "http://user.portal-vendor.example";
    /**
     * Prefix for the product, warranty, service and address endpoints below. Every path appended
     * to it starts with a slash, so the root must not end with one, or the joined URL gets a
     * double slash.
     */
    public static String PE_ROOT = "http://www.portal-vendor.example";
    /**
     * Written out in full on the community host rather than built from COMMUNITY_ROOT, so changing
     * that field does not move it.
     */
    public static final String UPLOADSERVLET = "http://bbs.portal-vendor.example/HaierBBS/haier/public/kindEditor_upload_json.jsp";
    private static final String COMMUNITY_ROOT = "http://bbs.portal-vendor.example";
    /** 问题详情页面 */
    public static final String QUESTIONDETAILS = "http://m.portal-vendor.example/bbs/service/q_detail.shtml?questionId=";

    /** 积分的扣取地址 */
    public static final String GETHAIBEI = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/getHaiBei.do";

    /** Cookie更新地址 */
    public static final String RETURNURL = "http://www.portal-vendor.example/HaierFramework/index.jsp";

    /** 生活问问获取问题详情接口 */
    public static final String QUESTIONBYANSWER = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/questionByAnswer.do";
    /** 生活问问发帖 */
    public static final String ADDQUESTION = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/addQuestion.do";
    /** 生活问问发帖详情接口 */
    public static final String QUESTIONLIST = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/questionList.do";
    /** 生活问问新发帖 */
    public static final String POST = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/addthread.do";
    /** 生活问问发帖奖励规则 */
    public static final String REWARDRULE = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/rewardRule.do";

    /**
     * Unlike the .do services around it, this names a static .json file.
     */
    public static final String PRODUCTCATORY = "http://bbs.portal-vendor.example/json/product.json";
    /** 生活问问某个分类下发帖列表 */
    public static final String QUERYPOSTBYCATEGORYORCITY = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/threadbypid.do";
    /** 帖子详情 */
    public static final String POSTDETAILS = "http://m.portal-vendor.example/bbs/forum/detail.shtml?tid=";

    /** 我的帖子 */
    public static final String QUERYPOSTBYUSERID = "http://bbs.portal-vendor.example/HaierBBS/appUserWebService/threadbyuserid.do";

    /**
     * Has the same path as SIGNIN below but a different host, so the two are not interchangeable.
     */
    public static final String HERE = "http://here.portal-vendor.example/here/services/access.do";

    /**
     * Uses the www host that PE_ROOT also holds, while keeping the access.do path of HERE.
     */
    public static final String SIGNIN = "http://www.portal-vendor.example/here/services/access.do";

    /**
     * Ends in a slash and so names a directory page, while the next three URLs name fixed .shtml
     * pages on the same mobile host.
     */
    public static final String APPLIANCEMAINTAIN = "http://m.portal-vendor.example/cn/services_supports/customize/maintain/";
    public static final String APPLIANCETRANSFER = "http://m.portal-vendor.example/cn/services_supports/customize/move/201311/t20131120_195545.shtml";
    public static final String EXTENDEDWARRANTY = "http://m.portal-vendor.example/cn/services_supports/customize/extend/201311/t20131118_192469.shtml";
    public static final String MODIFYUSERINFO = "http://m.portal-vendor.example/cn/services_supports/myhaier/userinfo.shtml";

    /** Portal获取产品列表 */
    public static final String GETPRODUCTS = PE_ROOT + "/cn/navigate/header/header.json";
    /** 产品体验：产品详情—收藏 */
    public static final String PRODUCTCOLLECT = PE_ROOT
            + "/HaierFramework/cnSaveBusinessActivitiesServices/saveBusinessActivities.do";
    /** 产品体验：我的活动列表 */
    public static final String MYACTIVITY = PE_ROOT + "/HaierFramework/cnBusinessListServices/getBusinessList.do";
    /** 产品体验：报名 */
    public static final String SIGNUP = PE_ROOT + "/HaierFramework/haierbusniesscircle/savecircleapply.do";
    /** 保修卡列表获取接口 */
    public static final String QUERYMYPRODUCTREGIST = PE_ROOT
            + "/HaierFramework/haier/productregist/queryMyProductRegist.do";
    /** 型号码是否符合注册要求接口 */
    public static final String CHECKPRODUCTCODENOMODEL = PE_ROOT
            + "/HaierFramework/haier/productregist/checkProductCodeNoModel.do";
    /** 通过条码提供的服务产品详细列表信息 */
    public static final String ADDREGISTBYMODELNO = PE_ROOT
            + "/HaierFramework/haier/productregist/addRegistByModelno.do";
    /** 状态跟踪地址请求 */
    public static final String STATUSTRACKING = PE_ROOT
            + "/HaierFramework/cnServiceListLogical/queryServicesListByPassName.do";
    /** 获取经营联盟地址 */
    public static final String MONOPOLY = PE_ROOT + "/HaierFramework/productstore/selectProductStoresAsync.do";
    /** 获取网点地址 */
    public static final String SERVICENETWORK = PE_ROOT
            + "/HaierFramework/serviceShop/getPageServiceShop.do";
    /** 获取活动开通城市列表 */
    public static final String ACTIVITYCITY = PE_ROOT + "/portal/activity/activityCity.json";
    /** 用户资料的上传 */
    public static final String MEMBERINVOICEUPLOADSERVLET = PE_ROOT
            + "/HaierFramework/MemberInvoiceUploadServlet";

    /** 检查登陆状态 */
    public static final String CHECKLOGIN = SERVER_ROOT_USER + "/HaierFramework/haier/appuser/checkLogin.do";
    /** 微博登录 */
    public static final String WEIBOLOGIN = SERVER_ROOT_USER
            + "/ids/admin/loginByThird.jsp?regFrom=sinaWeibo&source=mobile&returnUrl=";
    /** QQ登录 */
    public static final String WEIXINLOGIN = SERVER_ROOT_USER + "/ids/admin/loginByThird.jsp?regFrom=QQ&source=mobile&returnUrl=";
    /** 豆瓣登录 */
    public static final String DOUBANLOGIN = SERVER_ROOT_USER + "/ids/admin/loginByThird.jsp?regFrom=douban&source=mobile&returnUrl=";
    /** 人人登录 */
    public static final String RENRENLOGIN = SERVER_ROOT_USER
            + "/ids/admin/loginByThird.jsp?regFrom=renren&source=mobile&returnUrl=";
    /** 用户登录 */
    public static final String LOGIN = SERVER_ROOT + "/ids/service?idsServiceType=httpssoservice&serviceName=loginByUP";
    /**
     * 用户名密码登录
     */
    public static final String USERLOGINBYAPP = "http://user.portal-vendor.example/ids/userLoginByAPP.jsp";
    /** 用户注册 */
    public static final String REGISTERAPP = SERVER_ROOT + "/ids/service?idsServiceType=remoteapi&method=userRegister";
    /** 注册时获取验证码 */
    public static final String USERACTIVATIONCODE = SERVER_ROOT
            + "/ids/service?idsServiceType=remoteapi&method=userActivationCode";
    /** 邮箱激活 */
    public static final String USERACTIVATE = SERVER_ROOT + "/ids/service?idsServiceType=remoteapi&method=userActivate";
    /** 用户登出 */
    public static final String LOGOUT = SERVER_ROOT + "/ids/service?idsServiceType=httpssoservice&serviceName=logout";
    /** 忘记密码 */
    public static final String FORGETPASSWORD = SERVER_ROOT + "/ids/mobile/find-pwd-loginName.jsp";
    /** 注册界面接口 */
    public static final String REGISTER = SERVER_ROOT + "/ids/mobile/register.jsp?regFrom=";

    /** 获取 串码 产品名称接口 */
    public static final String QUERYPRODUCTTYPE = PE_ROOT
            + "/HaierFramework/cnProductTypeInterfaceCommon/getProductType.do";
    /** 上门安装 */
    public static final String SAVESERVICEINSTALL = PE_ROOT
            + "/HaierFramework/cnServiceReservationCommon/saveServiceInstall.do";
    /** 经常使用联系地址获取接口 */
    public static final String QUERYSERVICEADDRESSBYUSER = PE_ROOT
            + "/HaierFramework/haier/servicesupport/queryServiceAddressByUser.do";
    /** 联系地址删除接口 */
    public static final String DELETESERVICEADDRESS = PE_ROOT
            + "/HaierFramework/haier/servicesupport/deleteServiceAddress.do";
    /** 添加经常使用地址列表 */
    public static final String SAVESERVICEADDRESS = PE_ROOT
            + "/HaierFramework/haier/servicesupport/saveServiceAddress.do";
    /** 修改经常使用地址列表 */
    public static final String UPDATESERVICEADDRESS = PE_ROOT
            + "/HaierFramework/haier/servicesupport/updateServiceAddress.do";
    /** 查询地区接口 */
    public static final String QUERYREGIONS = "http://www.portal-vendor.example/HaierFramework/servicesupport/queryRegions.do";
    /** 百度天气 */
    public static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather";
    /** 坐标转换成地址名称 */
    public static final String TRANSFORMCOORDINATE = "http://api.map.baidu.com/geoconv/v1/?";

    /** 惠家人获取推广应用图片地址 */
    public static final String APPCENTERHOT = "http://www.portal-vendor.example/cnmobile/application/appCenterHot.json";
    /** 获取最新应用图片地址 */
    public static final String APPCENTERNEW = "http://www.portal-vendor.example/cnmobile/application/appCenterNew.json";
    /** HomeFragment先关的图片请求地址 */
    public static final String PINGFUNCTIONHOME = "http://www.portal-vendor.example/portal/pingFunctionHome/pingFunctionHome.json";
    /** 优惠券 */
    public static final String VIPCONPONACTIVITY = "http://www.portal-vendor.example/portal/vipConpon/vipConponActivity.json";

    // 会员
    public static final String MEMBERBENEFITS = "http://m.portal-vendor.example/cnmobile/vip_user_center/vip_help/index.shtml";
    /**
     * This URL and every URL from here to the end is a full literal on the same host as PE_ROOT
     * but is not built from it, so changing PE_ROOT leaves them pointing at the old host.
     */
    public static final String MEMBERSIGNIN = "http://www.portal-vendor.example/HaierFramework/userAppAct/signIn.do";

    // 权益接口
    public static final String SFTWSHARE = "http://www.portal-vendor.example/HaierFramework/userAppAct/sftwShare.do";
    /**
     * The four benefit URLs starting here share one directory and differ only in the .json file
     * name.
     */
    public static final String YANBAO = "http://www.portal-vendor.example/cn/vip_user/member_benefits/yanbao.json";
    public static final String ZENGZHI = "http://www.portal-vendor.example/cn/vip_user/member_benefits/zengzhi.json";
    public static final String CLEAR = "http://www.portal-vendor.example/cn/vip_user/member_benefits/clear.json";
    public static final String DAIJINJUAN = "http://www.portal-vendor.example/cn/vip_user/member_benefits/daijinjuan.json";

    /**
     * This URL and SAVERIGHTREDEMPT sit under the same appuser path as CHECKLOGIN, but on the
     * PE_ROOT host rather than the SERVER_ROOT_USER host.
     */
    public static final String YANBAOEXCHANGE = "http://www.portal-vendor.example/HaierFramework/haier/appuser/doExchange.do";
    public static final String SAVERIGHTREDEMPT = "http://www.portal-vendor.example/HaierFramework/haier/appuser/saveRightRedempt.do";

    // 我的已兑换优惠券接口
    public static final String GETMYRIGHT = "http://www.portal-vendor.example/HaierFramework/memberApp/getMyRight.do";
    /**
     * This URL and the next three share the memberApp path with GETMYRIGHT above and with several
     * gift card URLs further down.
     */
    public static final String CANCELMYRIGHT = "http://www.portal-vendor.example/HaierFramework/memberApp/cancelMyRight.do";
    public static final String EXCHANGEONCEMORE = "http://www.portal-vendor.example/HaierFramework/memberApp/exchangeOnceMore.do";
    public static final String GETRIGHTCOUNTSANDGRAD = "http://www.portal-vendor.example/HaierFramework/memberApp/getRightCountsAndGrad.do";
    public static final String GRADEORFAVORITE = "http://www.portal-vendor.example/HaierFramework/memberApp/gradeOrFavorite.do";

    // 会员判断是否可以兑换接口
    public static final String DOEXCHANGE = "http://www.portal-vendor.example/HaierFramework/haier/appuser/dochange.do";
    // 获取省市
    public static final String GETPROVINCECITY = "http://www.portal-vendor.example/HaierFramework/cnProvinceInterfaceCommon/getProvinceCity.do";
    // 获取经常使用电子券
    public static final String GETMYFAVORITEGIFTCARD = "http://www.portal-vendor.example/HaierFramework/memberApp/getMyFavoriteGiftCard.do";
    // 兑换电子券
    public static final String DOEXCHANGEGIFT = "http://www.portal-vendor.example/HaierFramework/memberApp/doExchangeGift.do";
    // 检查优惠券是否兑换成功
    public static final String CHECKSTATUS = "http://www.portal-vendor.example/HaierFramework/userAppAct/checkStatus.do";

    // 绑定邮箱
    public static final String BINDEMAIL = "http://www.portal-vendor.example/ids/cn/APP_haierLiveHome_sendECode.jsp";
    // 公基金抽奖
    public static final String GGGO = "http://www.portal-vendor.example/HaierFramework/userAppAct/ggGo.do";

    /**
     * Shares the uExchange path with GETSCORES below.
     */
    public static final String GETEXCHANGECOUNT = "http://www.portal-vendor.example/HaierFramework/uExchange/getExchangeCount2.do";

    // 获取电子券列表
    public static final String GETGIFTCERTIFICATELIST = "http://www.portal-vendor.example/HaierFramework/memberApp/getGiftCertificateList.do";

    /**
     * Sits under its own Integral path, unlike the memberApp and uExchange services around it.
     */
    public static final String DOINTEGRAL = "http://www.portal-vendor.example/HaierFramework/Integral/doIntegral.do";
    // 获取积分详细列表
    public static final String GETSCORES = "http://www.portal-vendor.example/HaierFramework/uExchange/getScores.do";
    // 获取用户名下全部产品
    public static final String GETUSERQUANYIPRODUCTS = "http://www.portal-vendor.example/HaierFramework/vipcontactus/getUserQuanYiProducts.do";
    // 获取我的优惠券
    public static final String GETMYGIFTCARD = "http://www.portal-vendor.example/HaierFramework/memberApp/getMyGiftCard.do";
    // 获取我的收藏优惠券
    public static final String GETMYFAVORITE = "http://www.portal-vendor.example/HaierFramework/memberApp/getMyFavorite.do";

}
