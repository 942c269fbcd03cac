/*
 * Serves as the process-wide Application object and a shared store for data that screens pass
 * between each other through public fields and getter/setter pairs. onCreate records the screen
 * size, loads saved messages from the "message_info" preferences and sets up ShareSDK in every
 * case. Push, the image loader, the Baidu map SDK, the location client and the home grid items are
 * set up only when the "isAgree2GetLocation" flag in "app_info" is true; initApplication is
 * public, so it can also be called later. Location results go through MyLocationListener to the
 * static initCity callback. Screens that register through addActivity are finished by exit.
 */
package com.galdarix.portal.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.galdarix.portal.R;
import com.galdarix.portal.entity.GiftCouponActivityEntity;
import com.galdarix.portal.entity.MonopolyNetworkList;
import com.galdarix.portal.entity.MyMessage;
import com.galdarix.portal.entity.ServiceNetworkList;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;
import com.galdarix.portal.widget.dragdropgrid.Item;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torvitro.develop.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.client.CookieStore;

public class YBApplication extends Application {
	/**
	 * Only activities passed to addActivity are finished by exit(). Each leaves the list through
	 * removeActivity when it is destroyed.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Assigned at the start of onCreate, so getInstance returns null before the Application has
	 * been created.
	 */
	private static YBApplication mInstance = null;

	public List<WCInstallationMaintenanceAddressEntity> addresses;
	public List<ServiceNetworkList> list;
	public List<MonopolyNetworkList> monopolyNetworkList;
	/**
	 * Unlike wholeItems, this list is not filled anywhere in this class; it stays null until a
	 * caller passes one to setPinItems.
	 */
	public ArrayList<Item> pinItems;
	public List<Item> wholeItems;

	/**
	 * This field and the three options objects below are assigned only in initImageloader, so they
	 * stay null when location consent or the init_imageloader resource is off.
	 */
	public static ImageLoader imageLoader;
	public static DisplayImageOptions optionsO;

	public static DisplayImageOptions displayOptions;
	public static DisplayImageOptions displayOptionl;

	public static boolean isAgree2GetLocation = false;

	private CookieStore cookieStore;

	public static boolean isOhterLogin = false;

	public static String cityName;

	public static String cookie;
	private List<GiftCouponActivityEntity> giftCouponList;

	private List<MyMessage> messages;
	public HashMap<String, String> productsMap;

	public HashMap<String, String> jkproductsMap;

	public HashMap<String, String> fwtproductsMap;

	public String[] productsCategorys;

	public String[] jkproductsCategorys;

	public String[] fwtproductsCategorys;

	public int mScreenWidth;
	public int mScreenHeight;

	/**
	 * Static and called directly by MyLocationListener, so it must be set before the location
	 * client delivers its first result.
	 */
	public static InitCity initCity;
	public LocationClient mLocationClient;
	public GeofenceClient mGeofenceClient;
	public MyLocationListener mMyLocationListener;

	public String mUploadPhotoPath;

	private String currentCity;
	/**
	 * Stops the location client after the first result that has a non-empty city, so later fixes
	 * are ignored until the client is started again.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location reports failure but leaves the client running, so a later fix can
			// still succeed.
			if (location == null) {
				initCity.setLocationFailed();
			} else {
				String city = location.getCity();
				// A null or empty city triggers no callback and does not stop the client, so it
				// keeps waiting for a fix that names a city.
				if (city != null && city.length() > 0) {
					// Strips the trailing city character, so "北京市" is passed on as "北京".
					if(city.endsWith("市")){
						city = city.substring(0,city.length()-1);
					}
					initCity.getWeather(city, location.getLatitude(),location.getLongitude(), location.getAddrStr());
					mLocationClient.stop();
				}
			}
		}

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so that code run during the rest of onCreate can already reach
		// the instance through getInstance.
		mInstance = this;
		mScreenWidth = getScreenWidth(this);
		mScreenHeight = getScreenHeight(this);
		// 本地消息（MainReceiver 存入 message_info），每个入口都能读到
		String messagesJson = getSharedPreferences("message_info", MODE_PRIVATE).getString("messages", "");
		// An empty stored string gives a new empty list; any other value is parsed by fastjson
		// into MyMessage objects, so a malformed string makes startup fail here.
		messages = messagesJson.length() == 0 ? new ArrayList<MyMessage>()
				: com.alibaba.fastjson.JSONArray.parseArray(messagesJson, MyMessage.class);
		// Without stored consent none of the location-dependent setup runs here, and wholeItems,
		// mLocationClient and imageLoader stay null.
		boolean isAgree2GetLocation = SharedPrefUtil.getSharedBooleanData(getApplicationContext(), "app_info", "isAgree2GetLocation");
		if(isAgree2GetLocation){
			initApplication();
		}
		// Runs whether or not consent was given, so sharing works even before initApplication.
		initShareSDK();
	}

	public void initApplication() {
		// Resource booleans let a build turn push and the image loader off without changing code.
		if (getResources().getBoolean(R.bool.init_push)) {
			initPush();
 		}

		if (getResources().getBoolean(R.bool.init_imageloader)) {
			initImageloader();
		}
		// The map SDK is initialized before the location client is created; the client gets its
		// listener here but is not started by this method.
		SDKInitializer.initialize(this);
		mLocationClient = new LocationClient(this.getApplicationContext());
		mMyLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);
 		// Each Item takes an id, a second int and a drawable. Eleven entries pass 1, 20011 passes
 		// 0 and the final 240000 entry passes 2. The list order does not follow the ids: 20011
 		// sits between 20007 and 20008, and 20010 comes before 20009.
 		List<Item> mItems = new ArrayList<Item>();
		mItems.add(new Item(20001, 1, R.drawable.icon_home_product_experience));
		mItems.add(new Item(20002, 1, R.drawable.icon_home_events));
		mItems.add(new Item(20003, 1, R.drawable.icon_home_monopoly_network));
		mItems.add(new Item(20004, 1, R.drawable.icon_home_warranty_card));
		mItems.add(new Item(20005, 1, R.drawable.icon_home_lifecircle));
		mItems.add(new Item(20006, 1, R.drawable.icon_home_wenwen));
		mItems.add(new Item(20007, 1, R.drawable.icon_home_application));
		mItems.add(new Item(20011, 0, R.drawable.icon_home_renrenchuangke));
		mItems.add(new Item(20008, 1, R.drawable.icon_home_jifengshangcheng));
		mItems.add(new Item(20010, 1, R.drawable.icon_home_jifenrenwu));
		mItems.add(new Item(20009, 1, R.drawable.icon_home_huiyuanquanyi));
		mItems.add(new Item(240000, 2,	R.drawable.icon_home_add_more));
		// Replaces any earlier wholeItems list with this fresh default set.
		setWholeItems(mItems);
	}
	/**
	 * The first argument of getWeather receives the city name, followed by latitude, longitude and
	 * the address string from the location result.
	 */
	public interface InitCity{
		public void getWeather(String weather, double latitude,double longitude,String locationDesc);
		public void setLocationFailed();
	}
	
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * System.exit ends the process after every registered activity has been told to finish, so
	 * this call never returns.
	 */
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		System.exit(0);
	}

	public void initShareSDK() {
		ShareSDK.initSDK(this);
		// One map instance with BypassApproval set to false is shared by all four platforms.
		HashMap<String, Object> devInfo = new HashMap<String, Object>();
		devInfo.put("BypassApproval", false);
		ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, devInfo);
		ShareSDK.setPlatformDevInfo(Renren.NAME, devInfo);
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, devInfo);
		ShareSDK.setPlatformDevInfo(QZone.NAME, devInfo);
	}

	public void initPush() {
		JPushInterface.init(this);
		JPushInterface.setDebugMode(false);
	}

	/**
	 * Returns 0 for a null context; otherwise reads the width in pixels from the context's current
	 * display metrics.
	 */
	public int getScreenWidth(Context context) {
		if (context == null) {
			return 0;
		}
		new DisplayMetrics();
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Same as getScreenWidth, but reads the height in pixels.
	 */
	public int getScreenHeight(Context context) {
		if (context == null) {
			return 0;
		}
		new DisplayMetrics();
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Builds three display presets: round avatars without a memory cache, and normal and large
	 * images that are cached both in memory and on disc, all decoded as RGB_565. The memory cache
	 * is an LRU of 2 * 1024 * 1024 = 2,097,152 bytes. The disc cache holds up to 50 MB and 100
	 * files, and images written to it are limited to 480x800 and stored as PNG, which ignores the
	 * quality value of 75. init must run before imageLoader is used to show images.
	 */
	public void initImageloader() {
		/**
		 * 单例初始化imageloader
		 **/
		imageLoader = ImageLoader.getInstance();
		/**
		 * 图片缓存路径
		 **/
		StorageUtils.getOwnCacheDirectory(getApplicationContext(), "TorviTro/Cache");
		/**
		 * 头像显示设置(圆形)
		 **/
		optionsO = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_pc_img).showImageOnFail(R.drawable.icon_pc_img).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).displayer(new RoundedBitmapDisplayer(360))// 设置成圆角图片
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		/**
		 * 默认显示图片设置
		 **/
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_waiting) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.pic_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.pic_broken) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		/**
		 * 默认显示图片设置_大尺寸
		 **/
		displayOptionl = new DisplayImageOptions.Builder().showStubImage(R.drawable.pic_waiting_l) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.pic_empty_l) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.pic_broken_l) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		/**
		 * 初步初始化和UIL的配置
		 **/
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 75, null).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024)
				.discCacheFileCount(100).writeDebugLogs().build();

		/**
		 * 初始化UIL加载图片
		 **/
		imageLoader.init(config);
	}

	/**
	 * Returns the object set in onCreate, or null before that.
	 */
	public static YBApplication getInstance() {
		return mInstance;
	}

	public List<ServiceNetworkList> getList() {
		return list;
	}

	public void setList(List<ServiceNetworkList> list) {
		this.list = list;
	}

	public List<MonopolyNetworkList> getMonopolyNetworkList() {
		return monopolyNetworkList;
	}

	public void setMonopolyNetworkList(List<MonopolyNetworkList> monopolyNetworkList) {
		this.monopolyNetworkList = monopolyNetworkList;
	}

	public HashMap<String, String> getProductsMap() {
		return productsMap;
	}

	public void setProductsMap(HashMap<String, String> productsMap) {
		this.productsMap = productsMap;
	}

	public HashMap<String, String> getJkproductsMap() {
		return jkproductsMap;
	}

	public void setJkproductsMap(HashMap<String, String> jkproductsMap) {
		this.jkproductsMap = jkproductsMap;
	}

	public HashMap<String, String> getFwtproductsMap() {
		return fwtproductsMap;
	}

	public void setFwtproductsMap(HashMap<String, String> fwtproductsMap) {
		this.fwtproductsMap = fwtproductsMap;
	}

	public String[] getProductsCategorys() {
		return productsCategorys;
	}

	public void setProductsCategorys(String[] productsCategorys) {
		this.productsCategorys = productsCategorys;
	}

	public String[] getJkproductsCategorys() {
		return jkproductsCategorys;
	}

	public void setJkproductsCategorys(String[] jkproductsCategorys) {
		this.jkproductsCategorys = jkproductsCategorys;
	}

	public String[] getFwtproductsCategorys() {
		return fwtproductsCategorys;
	}

	public void setFwtproductsCategorys(String[] fwtproductsCategorys) {
		this.fwtproductsCategorys = fwtproductsCategorys;
	}

	public ArrayList<Item> getPinItems() {
		return pinItems;
	}

	public void setPinItems(ArrayList<Item> pinItems) {
		this.pinItems = pinItems;
	}

	public List<Item> getWholeItems() {
		return wholeItems;
	}

	public void setWholeItems(List<Item> wholeItems) {
		this.wholeItems = wholeItems;
	}

	/**
	 * Only stored and returned here; this class does not fill or read it.
	 */
	public CookieStore getCookieStore() {
		return cookieStore;
	}

	public void setCookieStore(CookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by callers are seen by every
	 * other screen.
	 */
	public List<MyMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<MyMessage> messages) {
		this.messages = messages;
	}

	private String uploadTicketPath;

	/**
	 * Created together with the object, unlike most of the shared fields, so callers can add to
	 * them without a null check.
	 */
	public List<String> mSelectList = new ArrayList<String>();
	public Map<String, List<Map<String, String>>> mPhoneAlbum = new HashMap<String, List<Map<String, String>>>();

	public String getUploadTicketPath() {
		return uploadTicketPath;
	}

	public void setUploadTicketPath(String uploadTicketPath) {
		this.uploadTicketPath = uploadTicketPath;
	}

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public List<GiftCouponActivityEntity> getGiftCouponList() {
		return giftCouponList;
	}

	public void setGiftCouponList(List<GiftCouponActivityEntity> giftCouponList) {
		this.giftCouponList = giftCouponList;
	}
}
