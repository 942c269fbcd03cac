/*
 * Holds the fixed HTTP endpoint addresses the app calls: map and weather lookups, forum posts and
 * questions, member benefits and exchanges, sign-in and third-party login, registration, product
 * registration and service booking. Every member is a static String, so callers read them through
 * the class name and no instance state is involved. Most values are full literals. The rest are
 * built when the class initializes by joining a shared host root with a path. Several end in "?"
 * or "=", so a caller completes them by appending a value.
 */
package com.galdarix.portal.base;

/**
 * @ClassName: DataProviderTest
 * @Description:URL地址类
 */

public class DataProviderTest {
	
    /**
     * Ends in "?", so the caller appends its query parameters directly with no separator of its
     * own; adding another leading "?" would produce a doubled one.
     */
    public static final String TRANSFORMCOORDINATE = "http://api.map.baidu.com/geoconv/v1/?";
	/**
	 * Unlike the coordinate address above, this one has no trailing "?", so a caller adding
	 * parameters must supply the "?" itself.
	 */
	public static final String WEATHER_URL = "http://api.map.baidu.com/telematics/v3/weather";
	public static final String ADDQUESTION = "http://tbbs.portal.example/PortalBBS/appUserWebService/addQuestion.do";
	/**
	 * The question id is appended after the trailing "questionId=", so QUESTIONDETAILS + "42"
	 * yields a detail page URL ending in "?questionId=42".
	 */
	public static final String QUESTIONDETAILS = "http://tuser.portal.example/bbs/service/q_detail.shtml?questionId=";
	public static final String APPLIANCEMAINTAIN = "http://test.portal.example/cnmobile/services_supports/customize/maintain/";// 维修
	public static final String APPLIANCETRANSFER = "http://test.portal.example/cnmobile/services_supports/customize/move/201311/t20131125_153912.shtml";// 搬家
	public static final String EXTENDEDWARRANTY = "http://test.portal.example/cnmobile/services_supports/customize/extend/201311/t20131125_153918.shtml";// 服务延保
	public static final String REWARDRULE = "http://tbbs.portal.example/PortalBBS/appUserWebService/rewardRule.do";
	public static final String RETURNURL = "http://test.portal.example/PortalFramework/index.jsp";
	public static final String QUESTIONBYANSWER = "http://tbbs.portal.example/PortalBBS/appUserWebService/questionByAnswer.do";
	public static final String QUESTIONLIST = "http://tbbs.portal.example/PortalBBS/appUserWebService/questionList.do";
	public static final String GETHAIBEI = "http://tbbs.portal.example/PortalBBS/appUserWebService/getHaiBei.do";
	/**
	 * Not final, so expressions built from it are not compile-time constants; they are evaluated
	 * once, in textual order, when the class initializes. Assigning a new value here later changes
	 * only this field. GETPRODUCTS, MYACTIVITY and the other joined addresses keep the host they
	 * were built with, and the literal addresses that spell out the same host are not affected
	 * either.
	 */
	public static String PE_ROOT = "http://test.portal.example";
	/**
	 * Being final and initialized from a literal, this and the addresses joined from it are
	 * compile-time constants that the compiler copies into calling classes. After editing them,
	 * those callers must be recompiled to see the new text.
	 */
	public static final String SERVER_ROOT_USER = "http://tuser.portal.example";

	public static final String YANBAO = "http://test.portal.example/cn/vip_user/member_benefits/yanbao.json";
	public static final String YANBAOEXCHANGE = "http://test.portal.example/PortalFramework/portal/appuser/doExchange.do";
	public static final String GETRIGHTCOUNTSANDGRAD = "http://test.portal.example/PortalFramework/memberApp/getRightCountsAndGrad.do";
	public static final String GETGIFTCERTIFICATELIST = "http://test.portal.example/PortalFramework/memberApp/getGiftCertificateList.do";
	public static final String DAIJINJUAN = "http://test.portal.example/cn/vip_user/member_benefits/daijinjuan.json";
	public static final String SFTWSHARE = "http://test.portal.example/PortalFramework/userAppAct/sftwShare.do";
	public static final String GGGO = "http://test.portal.example/PortalFramework/userAppAct/ggGo.do";
	public static final String GETSCORES = "http://test.portal.example/PortalFramework/uExchange/getScores.do";
	public static final String PINGFUNCTIONHOME = "http://test.portal.example/portals/pingFountion/pingFunctionHome.json";
	public static final String MEMBERSIGNIN = "http://test.portal.example/PortalFramework/userAppAct/signIn.do";
	/**
	 * Same path as SIGNIN below but on a separate test host, so editing one does not change the
	 * other.
	 */
	public static final String HERE = "http://heretest.portal.example/here/services/access.do";//热码
	/**
	 * These four third-party login addresses share one page and differ only in the regFrom value.
	 * Each ends with "returnUrl=", and the URL appended there carries its own ":" and "/" and
	 * possibly "?" and "&", so it has to be percent-encoded to arrive as a single parameter value.
	 */
	public static final String RENRENLOGIN = "http://tuser.portal.example/ids/admin/loginByThird.jsp?regFrom=renren&source=mobile&returnUrl=";
	public static final String WEIBOLOGIN = "http://tuser.portal.example/ids/admin/loginByThird.jsp?regFrom=sinaWeibo&source=mobile&returnUrl=";
	public static final String WEIXINLOGIN = "http://tuser.portal.example/ids/admin/loginByThird.jsp?regFrom=QQ&source=mobile&returnUrl=";
	public static final String DOUBANLOGIN = "http://tuser.portal.example/ids/admin/loginByThird.jsp?regFrom=douban&source=mobile&returnUrl=";
	public static final String CHECKSTATUS = "http://test.portal.example/PortalFramework/userAppAct/checkStatus.do";
	public static final String SIGNIN = "http://test.portal.example/here/services/access.do";
	public static final String CHECKLOGIN = "http://tuser.portal.example/PortalFramework/portal/appuser/checkLogin.do";// 登陆
	public static final String MEMBERBENEFITS = "http://test.portal.example/cnmobile/vip_user_center/vip_help/index.shtml";// 会员权益
	public static final String GETMYRIGHT = "http://test.portal.example/PortalFramework/memberApp/getMyRight.do";// 获取会员权益
	public static final String VIPCONPONACTIVITY = "http://test.portal.example/portals/vipConpon/vipConponActivity.json"; //会员特权
	public static final String SAVERIGHTREDEMPT = "http://test.portal.example/PortalFramework/portal/appuser/saveRightRedempt.do";//权益兑换
	public static final String APPCENTERHOT = "http://test.portal.example/cnmobile/yygc/appCenterHot.json";
	public static final String APPCENTERNEW = "http://test.portal.example/cnmobile/yygc/appCenterNew.json";
	public static final String USERLOGINBYAPP = "http://test.portal.example/ids/userLoginByAPP.jsp";// 登陆
	public static final String LOGIN = "http://test.portal.example/ids/service?idsServiceType=httpssoservice&serviceName=loginByUP";// 登陆
	public static final String USERACTIVATIONCODE = "http://test.portal.example/ids/service?idsServiceType=remoteapi&method=userActivationCode"; // 获取验证码
	public static final String USERACTIVATE = "http://test.portal.example/ids/service?idsServiceType=remoteapi&method=userActivate";
	/**
	 * The registration source is appended after "regFrom=", e.g. REGISTER + "app" gives an address
	 * ending in "register.jsp?regFrom=app".
	 */
	public static final String REGISTER = "http://test.portal.example/ids/mobile/register.jsp?regFrom=";// 注册
	public static final String REGISTERAPP = "http://test.portal.example/ids/service?idsServiceType=remoteapi&method=userRegister"; // 注册
	public static final String LOGOUT = "http://test.portal.example/ids/service?idsServiceType=httpssoservice&serviceName=logout";
	public static final String GETMYGIFTCARD = "http://test.portal.example/PortalFramework/memberApp/getMyGiftCard.do";
	public static final String GETMYFAVORITE = "http://test.portal.example/PortalFramework/memberApp/getMyFavorite.do";
	public static final String GETMYFAVORITEGIFTCARD = "http://test.portal.example/PortalFramework/memberApp/getMyFavoriteGiftCard.do";
	public static final String CLEAR = "http://test.portal.example/cn/vip_user/member_benefits/clear.json";
	public static final String ZENGZHI = "http://test.portal.example/cn/vip_user/member_benefits/zengzhi.json";
	public static final String GETPRODUCTS = PE_ROOT
			+ "/cn/navigate/header/header.json";

	/**
	 * Like GETPRODUCTS, every PE_ROOT-based address through UPDATESERVICEADDRESS is fixed from
	 * whatever PE_ROOT held when the class initialized.
	 */
	public static final String PRODUCTCOLLECT = PE_ROOT
			+ "/PortalFramework/cnSaveBusinessActivitiesServices/saveBusinessActivities.do";
	public static final String MYACTIVITY = PE_ROOT
			+ "/PortalFramework/cnBusinessListServices/getBusinessList.do";
	public static final String SIGNUP = PE_ROOT
			+ "/PortalFramework/portalbusniesscircle/savecircleapply.do";

	public static final String QUERYMYPRODUCTREGIST = PE_ROOT
			+ "/PortalFramework/portal/productregist/queryMyProductRegist.do";// 查询我的产品
	public static final String CHECKPRODUCTCODENOMODEL = PE_ROOT
			+ "/PortalFramework/portal/productregist/checkProductCodeNoModel.do";// 添加产品
	public static final String ADDREGISTBYMODELNO = PE_ROOT
			+ "/PortalFramework/portal/productregist/addRegistByModelno.do";// 添加产品-->确认添加
	public static final String STATUSTRACKING = PE_ROOT
			+ "/PortalFramework/cnServiceListLogical/queryServicesListByPassName.do"; // 状态跟踪
	public static final String MONOPOLY = PE_ROOT
			+ "/PortalFramework/productstore/selectProductStoresAsync.do"; // 垄断营销
	public static final String SERVICENETWORK = PE_ROOT
			+ "/PortalFramework/serviceShop/getPageServiceShop.do"; // 服务网点
	public static final String ACTIVITYCITY = PE_ROOT + "/activity/activityCity.json"; // 获取城市
	public static final String MEMBERINVOICEUPLOADSERVLET = PE_ROOT
			+ "/PortalFramework/MemberInvoiceUploadServlet"; // 上传发票
	/**
	 * Private and non-final, so it cannot be read or set from outside. The forum addresses joined
	 * from it below take its value once, at class initialization, and must come after this
	 * declaration.
	 */
	private static String COMMUNITY_ROOT = "http://tbbs.portal.example";
	public static final String UPLOADSERVLET = COMMUNITY_ROOT
			+ "/PortalBBS/portal/public/kindEditor_upload_json.jsp"; // 上传图片
	public static final String POST = COMMUNITY_ROOT
			+ "/PortalBBS/appUserWebService/addthread.do"; // 发帖
	/**
	 * Built from the user host rather than the forum root, and ends with "tid=", so the caller
	 * appends the thread id, e.g. POSTDETAILS + "7" ends in "detail.shtml?tid=7".
	 */
	public static final String POSTDETAILS = SERVER_ROOT_USER
			+ "/bbs/forum/detail.shtml?tid="; // 帖子详情
	public static final String QUERYPOSTBYCATEGORYORCITY = COMMUNITY_ROOT
			+ "/PortalBBS/appUserWebService/threadbypid.do";
	public static final String QUERYPOSTBYUSERID = COMMUNITY_ROOT
			+ "/PortalBBS/appUserWebService/threadbyuserid.do";
	public static final String PRODUCTCATORY = "http://tbbs.portal.example/json/product.json";
	public static final String QUERYPRODUCTTYPE = PE_ROOT + "/PortalFramework/cnProductTypeInterfaceCommon/getProductType.do";
	/**
	 * This and the next address use a different host from PE_ROOT, so changing PE_ROOT leaves them
	 * untouched.
	 */
	public static final String QUERYREGIONS = "http://www.portal.example/PortalFramework/servicesupport/queryRegions.do";
	public static final String GETPROVINCECITY = "http://www.portal.example/PortalFramework/cnProvinceInterfaceCommon/getProvinceCity.do";
	public static final String SAVESERVICEINSTALL = PE_ROOT + "/PortalFramework/cnServiceReservationCommon/saveServiceInstall.do";
	public static final String QUERYSERVICEADDRESSBYUSER = PE_ROOT + "/PortalFramework/portal/servicesupport/queryServiceAddressByUser.do";
	public static final String DELETESERVICEADDRESS = PE_ROOT + "/PortalFramework/portal/servicesupport/deleteServiceAddress.do";
	public static final String SAVESERVICEADDRESS = PE_ROOT + "/PortalFramework/portal/servicesupport/saveServiceAddress.do";
	public static final String UPDATESERVICEADDRESS = PE_ROOT + "/PortalFramework/portal/servicesupport/updateServiceAddress.do";

	// 会员
	public static final String MODIFYUSERINFO = SERVER_ROOT_USER
			+ "/cnmobile/services_supports/myportal/userinfo.shtml";
	public static final String FORGETPASSWORD = "http://test.portal.example/ids/mobile/find-pwd-loginName.jsp";
	/**
	 * Holds the same text as PE_ROOT but is a separate final field, so it does not follow any
	 * change made to PE_ROOT and is inlined into callers like the other constants.
	 */
	public static final String SERVER_ROOT = "http://test.portal.example";
	public static final String DOEXCHANGEGIFT = "http://test.portal.example/PortalFramework/memberApp/doExchangeGift.do";
	public static final String DOEXCHANGE = "http://test.portal.example/PortalFramework/portal/appuser/dochange.do";
	public static final String CANCELMYRIGHT = "http://test.portal.example/PortalFramework/memberApp/cancelMyRight.do";
	public static final String GRADEORFAVORITE = "http://test.portal.example/PortalFramework/memberApp/gradeOrFavorite.do";
	public static final String EXCHANGEONCEMORE = "http://test.portal.example/PortalFramework/memberApp/exchangeOnceMore.do";
	public static final String BINDEMAIL = "http://test.portal.example/ids/cn/APP_portalLiveHome_sendECode.jsp";
	public static final String GETEXCHANGECOUNT = "http://test.portal.example/PortalFramework/uExchange/getExchangeCount2.do";
	public static final String DOINTEGRAL = "http://test.portal.example/PortalFramework/Integral/doIntegral.do";
	/**
	 * Like most literal addresses here, this spells out the host in full, so moving to another
	 * environment means editing each such line as well as PE_ROOT, SERVER_ROOT_USER,
	 * COMMUNITY_ROOT and SERVER_ROOT.
	 */
	public static final String GETUSERQUANYIPRODUCTS = "http://test.portal.example/PortalFramework/vipcontactus/getUserQuanYiProducts.do";
}
