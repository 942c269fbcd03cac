/*
 * Holds the absolute URL strings the app uses to reach its forum, identity, portal and member
 * services, plus a few map and weather endpoints; the class has no methods and no instance state.
 * Most values join a host root to a path, and the joined strings are fixed once, when the class is
 * initialized. Several values end in "=", "?" or "/" and are only prefixes, which callers finish
 * by appending an id, a query string or a page name. The three non-final roots are the only shared
 * mutable state, and changing them at runtime does not change any string already built from them.
 */
package com.galdarix.portal.base;

public class DataProviderOfficial {
	/**
	 * Because this root is a private static final String literal, the strings built from it below
	 * are compile-time constants. javac inlines them into each class that reads them, so changing
	 * this root means recompiling those callers too.
	 */
	private static final String COMMUNITY_ROOT = "http://bbs.vendor.example";
	public static final String PRODUCTCATORY = COMMUNITY_ROOT + "/json/product.json";
	/**
	 * This endpoint and the ones through POST share the same appUserWebService path under
	 * COMMUNITY_ROOT; only the last segment differs.
	 */
	public static final String QUERYPOSTBYCATEGORYORCITY = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/threadbypid.do";
	public static final String REWARDRULE = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/rewardRule.do";
	public static final String QUESTIONBYANSWER = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/questionByAnswer.do";
	public static final String QUESTIONLIST = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/questionList.do";
	public static final String ADDQUESTION = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/addQuestion.do";
	public static final String GETHAIBEI = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/getHaiBei.do";
	public static final String QUERYPOSTBYUSERID = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/threadbyuserid.do";
	public static final String POST = COMMUNITY_ROOT + "/VendorBBS/appUserWebService/addthread.do";
	/**
	 * A JSP under the forum root, unlike the .do endpoints above it; callers send uploads here
	 * rather than to MEMBERINVOICEUPLOADSERVLET on PE_ROOT.
	 */
	public static final String UPLOADSERVLET = COMMUNITY_ROOT + "/VendorBBS/vendor/public/kindEditor_upload_json.jsp";
	/**
	 * This is a prefix ending in "tid=" on a separate mobile host, not on COMMUNITY_ROOT; the
	 * caller appends a thread id, so appending "42" gives "...detail.shtml?tid=42".
	 */
	public static final String POSTDETAILS = "http://m.vendor.example/bbs/forum/detail.shtml?tid=";
	/**
	 * This prefix works the same way as POSTDETAILS, with the question id appended after
	 * "questionId=".
	 */
	public static final String QUESTIONDETAILS = "http://m.vendor.example/bbs/service/q_detail.shtml?questionId=";
	
	/**
	 * This field is not final, so LOGIN, REGISTERAPP and the other strings built from it are not
	 * compile-time constants. They are computed during class initialization from the value held at
	 * that moment. Assigning a new value later leaves those strings unchanged.
	 */
	public static String SERVER_ROOT = "http://user.vendor.example";
	/**
	 * This root starts with the same value as SERVER_ROOT but is a separate field. CHECKLOGIN and
	 * the four third-party login prefixes read it, so they are built from this root and not from
	 * SERVER_ROOT.
	 */
	public static String SERVER_ROOT_USER = "http://user.vendor.example"; 
	/**
	 * Static fields are initialized from top to bottom, so these roots must stay above every field
	 * that uses them. A forward reference written as DataProviderOfficial.PE_ROOT still compiles
	 * but reads null, which would yield "null/VendorFramework/...".
	 */
	public static String PE_ROOT = "http://www.vendor.example";
	/**
	 * 天气接口
	 */
	public static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather";
	/**
	 * 开通下注册回调路径
	 */
	public final static String RETURNURL = "http://www.vendor.example/VendorFramework/index.jsp";
	/**
	 * 百度地图转换坐标系接口路径
	 */
	public static final String TRANSFORMCOORDINATE = "http://api.map.baidu.com/geoconv/v1/?";


	/**
	 * The query string already carries idsServiceType and serviceName, so a caller adding
	 * parameters must join them with "&", not "?".
	 */
	public static final String LOGIN = SERVER_ROOT + "/ids/service?idsServiceType=httpssoservice&serviceName=loginByUP";
	/**
	* 普通注册输入信息地址
	* */
	public static final String REGISTERAPP = SERVER_ROOT + "/ids/service?idsServiceType=remoteapi&method=userRegister";

	/**
	* 普通注册发送短信验证码地址
	* */
	public static final String USERACTIVATIONCODE = SERVER_ROOT + "/ids/service?idsServiceType=remoteapi&method=userActivationCode";

	/**
	* 普通注册激活地址
	* */
	public static final String USERACTIVATE = SERVER_ROOT + "/ids/service?idsServiceType=remoteapi&method=userActivate";

	/**
	 * 登出
	 */
	public static final String LOGOUT = SERVER_ROOT
			+ "/ids/service?idsServiceType=httpssoservice&serviceName=logout";

	/**
	 * 查询产品类
	 */
	public static final String QUERYPRODUCTTYPE = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/cnProductTypeInterfaceCommon/getProductType.do";

	/**
	 * 预约安装和维修
	 */
	public static final String SAVESERVICEINSTALL = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/cnServiceReservationCommon/saveServiceInstall.do";
	/**
	 * 根据所属用户查询地址
	 */
	public static final String QUERYSERVICEADDRESSBYUSER = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendor/servicesupport/queryServiceAddressByUser.do";

	/**
	 * 删除常用地址
	 */
	public static final String DELETESERVICEADDRESS = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendor/servicesupport/deleteServiceAddress.do";
	/**
	 * 增加常用地址
	 */
	public static final String SAVESERVICEADDRESS = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendor/servicesupport/saveServiceAddress.do";
	/**
	 * 修改常用地址
	 */
	public static final String UPDATESERVICEADDRESS = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendor/servicesupport/updateServiceAddress.do";
	/**
	 * 查询省市
	 */
	public static final String GETPROVINCECITY = "http://www.vendor.example/VendorFramework/cnProvinceInterfaceCommon/getProvinceCity.do";
	/**
	 * 查询区域
	 */
	public static final String QUERYREGIONS = "http://www.vendor.example/VendorFramework/servicesupport/queryRegions.do";
	/**
	 * 忘记密码
	 */
	public static final String FORGETPASSWORD = DataProviderOfficial.SERVER_ROOT
			+ "/ids/mobile/find-pwd-loginName.jsp";
	/**
	 * 注册
	 */
	public static final String REGISTER = DataProviderOfficial.SERVER_ROOT
			+ "/ids/mobile/register.jsp?regFrom=";

	/****************************************************************
	 * 
	 * 个人中心接口
	 * 
	 * ****************************************************************
	 */
	/**
	 * 获取产品类别
	 */
	public static final String GETPRODUCTS = DataProviderOfficial.PE_ROOT
			+ "/cn/navigate/header/header.json";

	/**
	 * 产品收藏
	 */
	public static final String PRODUCTCOLLECT = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/cnSaveBusinessActivitiesServices/saveBusinessActivities.do";

	/**
	 * 我的活动
	 */
	public static final String MYACTIVITY = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/cnBusinessListServices/getBusinessList.do";

	/**
	 * 商圈报名
	 */
	public static final String SIGNUP = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendorbusniesscircle/savecircleapply.do";

	/**
	 * 产品注册
	 */

	public static final String QUERYMYPRODUCTREGIST = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendor/productregist/queryMyProductRegist.do";

	/**
	 * This path and ADDREGISTBYMODELNO sit under the same productregist path on PE_ROOT as
	 * QUERYMYPRODUCTREGIST, so moving that service means changing all three.
	 */
	public static final String CHECKPRODUCTCODENOMODEL = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendor/productregist/checkProductCodeNoModel.do";

	/**
	 * As with the other PE_ROOT fields, this string is fixed at class initialization from whatever
	 * PE_ROOT holds then.
	 */
	public static final String ADDREGISTBYMODELNO = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/vendor/productregist/addRegistByModelno.do";

	/**
	 * 状态跟踪
	 */
	public static final String STATUSTRACKING = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/cnServiceListLogical/queryServicesListByPassName.do";

	/**
	 * 垄断专营
	 */
	public static final String MONOPOLY = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/productstore/selectProductStoresAsync.do";
	/**
	 * 服务网络
	 */
	public static final String SERVICENETWORK = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/serviceShop/getPageServiceShop.do";

	/**
	 * 活动城市
	 */
	public static final String ACTIVITYCITY = DataProviderOfficial.PE_ROOT
			+ "/portal/activity/activityCity.json";

	/**
	 * 发票上传
	 */
	public static final String MEMBERINVOICEUPLOADSERVLET = DataProviderOfficial.PE_ROOT
			+ "/VendorFramework/MemberInvoiceUploadServlet";

	/**
	 * This combines the SERVER_ROOT_USER host with a /VendorFramework path, so it follows the user
	 * host while the other framework endpoints follow PE_ROOT.
	 */
	public static final String CHECKLOGIN = DataProviderOfficial.SERVER_ROOT_USER
			+ "/VendorFramework/vendor/appuser/checkLogin.do";

	/**
	 * 微博第三方登录
	 */
	public static final String WEIBOLOGIN = DataProviderOfficial.SERVER_ROOT_USER
			+ "/ids/admin/loginByThird.jsp?regFrom=sinaWeibo&source=mobile&returnUrl=";
	/**
	 * 微信第三方登录
	 */
	public static final String WEIXINLOGIN = DataProviderOfficial.SERVER_ROOT_USER
			+ "/ids/admin/loginByThird.jsp?regFrom=QQ&source=mobile&returnUrl=";
	/**
	 * 豆瓣第三方登录
	 */
	public static final String DOUBANLOGIN = DataProviderOfficial.SERVER_ROOT_USER
			+ "/ids/admin/loginByThird.jsp?regFrom=douban&source=mobile&returnUrl=";
	/**
	 * 人人第三方登录
	 */
	public static final String RENRENLOGIN = DataProviderOfficial.SERVER_ROOT_USER
			+ "/ids/admin/loginByThird.jsp?regFrom=renren&source=mobile&returnUrl=";

	/**
	 * Here 登录
	 */
	public static final String SIGNIN = "http://www.vendor.example/here/services/access.do";

	/**
	 * The host here is written as a literal that matches the initial SERVER_ROOT value, but it is
	 * not derived from that field and would not follow a change to it.
	 */
	public static final String USERLOGINBYAPP = "http://user.vendor.example/ids/userLoginByAPP.jsp";

	/**
	 * 开通记录提交
	 */
	public final static String DOEXCHANGE = "http://www.vendor.example/VendorFramework/vendor/appuser/dochange.do";

	/**
	 * 关怀服务接口
	 */
	public static final String HERE = "http://here.vendor.example/here/services/access.do";

	/**
	 * This and APPCENTERNEW are static .json resources under cnmobile/application, and their host
	 * is a literal rather than PE_ROOT.
	 */
	public static final String APPCENTERHOT = "http://www.vendor.example/cnmobile/application/appCenterHot.json";
	/**
	 * Only the file name differs from APPCENTERHOT.
	 */
	public static final String APPCENTERNEW = "http://www.vendor.example/cnmobile/application/appCenterNew.json";

	/**
	 * 我的礼品卡
	 */
	public static final String GETMYGIFTCARD = "http://www.vendor.example/VendorFramework/memberApp/getMyGiftCard.do";
	/**
	 * takeAway注册链接地址（邮箱发送）
	 */
	public static final String BINDEMAIL = "http://www.vendor.example/ids/cn/APP_vendorLiveHome_sendECode.jsp";

	/****************************************************************
	 * 
	 * 会员接口
	 * 
	 * ****************************************************************
	 */

	// 海贝
	/**
	 * 获取海贝信息
	 */
	public static final String GETSCORES = "http://www.vendor.example/VendorFramework/uExchange/getScores.do";

	// 会员中心个人资料修改
	public static final String MODIFYUSERINFO = "http://m.vendor.example/cn/services_supports/myhaier/userinfo.shtml";
	// 签到
	/**
	 * 获取用户签到状态
	 */
	public static final String CHECKSTATUS = "http://www.vendor.example/VendorFramework/userAppAct/checkStatus.do";
	/**
	 * 会员签到
	 */
	public static final String MEMBERSIGNIN = "http://www.vendor.example/VendorFramework/userAppAct/signIn.do";
	/**
	 * 年年领取
	 */
	public static final String GGGO = "http://www.vendor.example/VendorFramework/userAppAct/ggGo.do";
	/**
	 * 苏宁分享
	 */
	public static final String SFTWSHARE = "http://www.vendor.example/VendorFramework/userAppAct/sftwShare.do";

	// 礼品卡兑换和收藏
	/**
	 * 礼品卡得兑换
	 */
	public static final String DOEXCHANGEGIFT = "http://www.vendor.example/VendorFramework/memberApp/doExchangeGift.do";
	/**
	 * 再次兑换
	 */
	public static final String EXCHANGEONCEMORE = "http://www.vendor.example/VendorFramework/memberApp/exchangeOnceMore.do";
	/**
	 * 首次收藏和兑换
	 */
	public static final String DOINTEGRAL = "http://www.vendor.example/VendorFramework/Integral/doIntegral.do";
	/**
	 * 我的权益
	 */
	public static final String GETMYRIGHT = "http://www.vendor.example/VendorFramework/memberApp/getMyRight.do";
	/**
	 * 取消礼品卡收藏
	 */
	public static final String CANCELMYRIGHT = "http://www.vendor.example/VendorFramework/memberApp/cancelMyRight.do";

	/**
	 * 礼品卡次数及积分值
	 */
	public static final String GETRIGHTCOUNTSANDGRAD = "http://www.vendor.example/VendorFramework/memberApp/getRightCountsAndGrad.do";
	/**
	 * 礼品卡列表
	 */
	public static final String GETGIFTCERTIFICATELIST = "http://www.vendor.example/VendorFramework/memberApp/getGiftCertificateList.do";
	/**
	 * 获取收藏列表
	 */
	public static final String GETMYFAVORITE = "http://www.vendor.example/VendorFramework/memberApp/getMyFavorite.do";
	/**
	 * 获取用户收藏的产品
	 */
	public static final String GETMYFAVORITEGIFTCARD = "http://www.vendor.example/VendorFramework/memberApp/getMyFavoriteGiftCard.do";
	/**
	 * 获取用户开通那些权益
	 */
	public static final String GETUSERQUANYIPRODUCTS = "http://www.vendor.example/VendorFramework/vipcontactus/getUserQuanYiProducts.do";
	/**
	 * 获取会员权益评分
	 */
	public static final String GRADEORFAVORITE = "http://www.vendor.example/VendorFramework/memberApp/gradeOrFavorite.do";

	/**
	 * 获取积分兑换流水号
	 */
	public static final String GETEXCHANGECOUNT = "http://www.vendor.example/VendorFramework/uExchange/getExchangeCount2.do";

	/**
	 * 保存wifi信息
	 */
	public static final String SAVERIGHTREDEMPT = "http://www.vendor.example/VendorFramework/vendor/appuser/saveRightRedempt.do";

	/**
	 * 权益alpha 转正式
	 */
	public static final String VIPCONPONACTIVITY = "http://www.vendor.example/portal/vipConpon/vipConponActivity.json";
	/**
	 * 养宝
	 */
	public static final String PINGFUNCTIONHOME = "http://www.vendor.example/portal/pingFunctionHome/pingFunctionHome.json";
	/**
	 * 代金卷
	 */
	public final static String DAIJINJUAN = "http://www.vendor.example/cn/vip_user/member_benefits/daijinjuan.json";
	/**
	 * 赠值
	 */
	public final static String ZENGZHI = "http://www.vendor.example/cn/vip_user/member_benefits/zengzhi.json";
	/**
	 * 延报
	 */
	public final static String YANBAO = "http://www.vendor.example/cn/vip_user/member_benefits/yanbao.json";
	/**
	 * 清洗
	 */
	public final static String CLEAR = "http://www.vendor.example/cn/vip_user/member_benefits/clear.json";
	/**
	 * 延报兑换
	 */
	public final static String YANBAOEXCHANGE = "http://www.vendor.example/VendorFramework/vendor/appuser/doExchange.do";
	/**
	 * A fixed article page on the mobile host; unlike APPLIANCEMAINTAIN it is a complete URL and
	 * needs nothing appended.
	 */
	public static final String APPLIANCETRANSFER = "http://m.vendor.example/cn/services_supports/customize/move/201311/t20131120_195545.shtml";

	/**
	 * This points at a directory index page on the mobile host; no root field is used, so changing
	 * PE_ROOT has no effect on it.
	 */
	public static final String MEMBERBENEFITS = "http://m.vendor.example/cnmobile/vip_user_center/vip_help/index.shtml";
	/**
	 * 海贡值维修
	 */
	public final static String APPLIANCEMAINTAIN = "http://m.vendor.example/cn/services_supports/customize/maintain/";
	/**
	 * 海贡值增保
	 */
	public final static String EXTENDEDWARRANTY = "http://m.vendor.example/cn/services_supports/customize/extend/201311/t20131118_192469.shtml";
}
