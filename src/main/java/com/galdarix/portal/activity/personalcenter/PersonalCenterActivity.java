/*
 * Personal center for a signed-in user. It shows the stored name and portrait, routes each menu
 * entry to its screen and keeps a badge showing how many messages are unread. transmitData parses
 * messages from the "message_info" preferences and publishes them to YBApplication. onResume
 * recounts from that shared list, so read-state changes made on other screens show when the user
 * returns. Logout clears "user_info", opens the logged-out center and calls
 * YBHttpClient.newClient. callWeb separately posts a SOAP 1.1 request and parses product fields
 * from the XML reply into productInfo.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.setting.SettingActivity;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MyMessage;
import com.galdarix.portal.entity.ProductInfo;
import com.galdarix.portal.utils.IDSAPIClient;
import com.galdarix.portal.utils.YBHttpClient;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParser;

/**
 * 个人中心实现类
 * 
 */

public class PersonalCenterActivity extends YBActivity implements
		View.OnClickListener {
	// webservice
	// 相关配置类
	private IDSAPIClient client;
	/**
	 * Filled only by callWeb, which replaces it with a new instance on each call.
	 */
	private ProductInfo productInfo;
	// 声明一个用来存储当前标签名的成员变量
	private String tagName;
	// 头像
	private ImageView iv_pc_img;
	// 用户名
	private TextView tv_pc_username;
	// 编辑信息
	private ImageView iv_pc_edit;
	private LinearLayout ll_my_question, ll_my_life_circle,
			ll_my_register_product, ll_my_benefit, ll_my_events;
	// 会员卡和我的消息
	private RelativeLayout rl_my_vip_card, rl_pc_my_message;
	// 退出登录
	private TextView tv_pc_logout;
	// 我的消息数
	private TextView tv_pc_my_message_num;
	// 消息
	private List<MyMessage> messages;
	/**
	 * Handle to the "user_info" preferences, read in init for the name and portrait.
	 */
	private SharedPreferences userInfoPref;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_personcenter;
	}

	@Override
	protected void init() {
		tv_pc_username = (TextView) findViewById(R.id.tv_pc_username);
		iv_pc_img = (ImageView) findViewById(R.id.iv_pc_img);
		iv_pc_edit = (ImageView) findViewById(R.id.iv_pc_edit);
		tv_pc_logout = (TextView) findViewById(R.id.tv_pc_logout);
		ll_my_question = (LinearLayout) findViewById(R.id.ll_my_question);
		ll_my_life_circle = (LinearLayout) findViewById(R.id.ll_my_life_circle);
		ll_my_register_product = (LinearLayout) findViewById(R.id.ll_my_register_product);
		ll_my_benefit = (LinearLayout) findViewById(R.id.ll_my_benefit);
		ll_my_events=(LinearLayout) findViewById(R.id.ll_my_events);
		rl_my_vip_card = (RelativeLayout) findViewById(R.id.rl_my_vip_card);
		initTopBar("1", 0, "个人中心", "1", R.drawable.icon_personcenter_setting);
		// 消息
		rl_pc_my_message = (RelativeLayout) findViewById(R.id.rl_pc_my_message);
		tv_pc_my_message_num = (TextView) findViewById(R.id.tv_pc_my_message_num);

		// 添加点击事件监听
		iv_pc_edit.setOnClickListener(this);
		tv_pc_logout.setOnClickListener(this);
		// ll_top_right is not declared in this class; it is used here only after initTopBar has
		// been called above.
		ll_top_right.setOnClickListener(this);
		ll_my_life_circle.setOnClickListener(this);
		ll_my_question.setOnClickListener(this);
		ll_my_register_product.setOnClickListener(this);
		ll_my_benefit.setOnClickListener(this);
		ll_my_events.setOnClickListener(this);
		rl_my_vip_card.setOnClickListener(this);
		rl_pc_my_message.setOnClickListener(this);

		// 显示用户名和头像
		userInfoPref = getSharedPreferences("user_info", 0);
		String userName = userInfoPref.getString("userName", "");
		String userImg = userInfoPref.getString("userPortrait", "");
		Log.e("userPortrait", userImg);
		// An empty stored name leaves the layout's default text in place.
		if (!"".equals(userName)) {
			tv_pc_username.setText(userName);
		}
		if (!"".equals(userImg)) {
			YBApplication.imageLoader.displayImage(userImg, iv_pc_img, YBApplication.optionsO);
		}

		
		// 获取消息数量展示
		transmitData();
	}

	/**
	 * 处理界面刷新
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Counts from the list held by YBApplication rather than rereading preferences.
		// getUnreadCount treats a null list as zero unread, which hides the badge.
		messages = YBApplication.getInstance().getMessages();
		setReadStatus(getUnreadCount(messages));
	}

	private void getMyPoints() {
	}

	@Override
	protected void transmitData() {
		// An empty string (the default when nothing is stored) yields an empty list instead of a
		// parse.
		SharedPreferences messagePref = getSharedPreferences("message_info", 0);
		String messagesJson = messagePref.getString("messages", "");
		List<MyMessage> messages = null;
		if (messagesJson.length() == 0) {
			// 初始化
			messages = new ArrayList<MyMessage>();
		} else {
			// 来自网络端返回的消息
			messages = JSONArray.parseArray(messagesJson, MyMessage.class);
		}
		// Publishing the list here lets onResume and other screens work on the same message
		// objects.
		YBApplication.getInstance().setMessages(messages);
		// 对消息进行个数角标处理
		int unreadCont = getUnreadCount(messages);
		setReadStatus(unreadCont);
	}

	/**
	 * 消息处理
	 */
	private void setReadStatus(int unReadCount) {
		// 处理是否相应消息未读
		if (unReadCount == 0) {
			// Only counts of 0 or more reach a branch, and getUnreadCount never returns less than
			// 0.
			tv_pc_my_message_num.setVisibility(View.GONE);
		}
		// One to nine unread shows the exact digit. For example, 12 unread falls through to the
		// next branch and shows "9+".
		if (unReadCount > 0 && unReadCount < 10) {
			tv_pc_my_message_num.setVisibility(View.VISIBLE);
			tv_pc_my_message_num.setText(unReadCount + "");
		}
		if (unReadCount >= 10) {
			tv_pc_my_message_num.setVisibility(View.VISIBLE);
			tv_pc_my_message_num.setText("9+");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// 设置
		case R.id.ll_top_right:
			intent = new Intent(PersonalCenterActivity.this,
					SettingActivity.class);
			startActivity(intent);
			break;
		// 消息
		case R.id.rl_pc_my_message:
			intent = new Intent(PersonalCenterActivity.this,
					MyMessageActivity.class);
			startActivity(intent);
			break;
		// 编辑
		case R.id.iv_pc_edit:
			intent = new Intent(PersonalCenterActivity.this,
					ModifyUserInfoActivity.class);
			startActivity(intent);
			break;
		// 会员卡
		case R.id.rl_my_vip_card:
			intent = new Intent(PersonalCenterActivity.this,
					MyVIPCardActivity.class);
			startActivity(intent);
			break;
		// 生活圈
		case R.id.ll_my_life_circle:
			intent = new Intent(PersonalCenterActivity.this,
					MyLifeCircleActivity.class);
			startActivity(intent);
			break;
		// 注册产品
		case R.id.ll_my_register_product:
			intent = new Intent(PersonalCenterActivity.this,
					MyRegisterProduct.class);
			startActivity(intent);
			break;
		// 生活问答
		case R.id.ll_my_question:
			intent = new Intent(PersonalCenterActivity.this,
					MyLifeQuestionActivity.class);
			startActivity(intent);
			break;
		// 产品事件
		case R.id.ll_my_events:
			intent = new Intent(PersonalCenterActivity.this,
					MyProductEventActivity.class);
			startActivity(intent);
			break;
		// 我的权益
		case R.id.ll_my_benefit:
			intent = new Intent(PersonalCenterActivity.this,
					MyBenifitActivity.class);
			startActivity(intent);
			break;
		// 退出登录，回到之前的页面
		case R.id.tv_pc_logout:
			SharedPreferences userInfoPref = getSharedPreferences("user_info", 0);
			// clear removes every key in "user_info". commit writes synchronously, so the
			// logged-out screen opened next no longer sees the name or id.
			userInfoPref.edit().clear().commit();
			// finish does not stop this method, so the intent below is still started and this
			// screen leaves the back stack.
			PersonalCenterActivity.this.finish();
			intent = new Intent(PersonalCenterActivity.this,
					PersonalCenterUnLoginActivity.class);
			startActivity(intent);
			YBHttpClient.newClient();
			break;
		default:
			break;
		}
	}

	// 定义要访问的命名空间，这里是一个URL，可以自行定义，但要保证客户端和服务端一致即可，特殊字符应该去掉
	private static final String NAMESPACE = "http://tempuri.org/";

	// 定义要连接网络服务的主机(包含ip与端口)
	private static String URL = "http://oid.portal.example/OIDProductInfo.asmx";

	// WSDL文档中的method name，webservice方法名字和变量区分大小写
	private static final String METHOD_NAME = "GetProductInfo";

	/**
	 * The action is the namespace followed by the method name, the form ASMX services match
	 * against.
	 */
	private static String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;

	// 调用webservice
	public void callWeb() {
		try {
			SoapObject rpc = new SoapObject(NAMESPACE, METHOD_NAME);
			rpc.addProperty("userName", "YOUR_SOAP_USER");
			rpc.addProperty("pwd", "YOUR_SOAP_PASSWORD");
			rpc.addProperty(
					"oidContent",
					"http://oid.portal.example/oid?ewm=D006iM$MFTKA$AM$M$cM$KM$KKM$=$AM$Kv=Y$AM$$K$KA$KKM$FATMAK$FK=$KMKKYKKL4");

			// 服务地址
			AndroidHttpTransport ht = new AndroidHttpTransport(URL);
			ht.debug = true;

			// 使用SOAP1.1协议创建Envelop对象
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);
			envelope.bodyOut = rpc;
			// 设置与.net提供的webservice保持较好的兼容性
			envelope.dotNet = true;
			// This sets the same object already assigned to bodyOut on the line above.
			envelope.setOutputSoapObject(rpc);// 设置SOAP请求信息

			// 调用WebService
			ht.call(SOAP_ACTION, envelope);
			// 获取返回的SOAP信息
			SoapObject response = (SoapObject) envelope.bodyIn;
			// The first response property carries the reply as text that is itself XML, so it is
			// converted to bytes and parsed again below.
			Object result2 = (Object) response.getProperty(0);
			String result = result2.toString();
			InputStream in;

			in = new ByteArrayInputStream(result.getBytes());
			// 创建一个xml解析器
			XmlPullParser parser = Xml.newPullParser();
			// 为xml设置要解析的XML数据源，并指定字符编码
			parser.setInput(in, "utf-8");
			// 获取到当前的事件的类型，如果不是文档结束，那么循环
			int eventType = parser.getEventType();
			// A fresh object on each call. Fields whose tags are absent from the reply keep their
			// defaults.
			productInfo = new ProductInfo();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// 获取标签名
					tagName = parser.getName();
					// Tags are matched by exact, case-sensitive name, and "Class" fills the kind
					// field. nextText reads the element's text and leaves the parser on its end
					// tag, so parser.next continues after that element.
					if ("Brand".equals(tagName)) {

						String nextText = parser.nextText();
						productInfo.setBrand(nextText);
					} else if ("Class".equals(tagName)) {
						productInfo.setKind(parser.nextText());
					} else if ("Type".equals(tagName)) {
						productInfo.setType(parser.nextText());
					} else if ("BarCode".equals(tagName)) {
						productInfo.setBarcode(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
			Log.e("result", "result");
		} catch (Exception e) {
			// Any network, cast or parse failure ends up here. productInfo keeps whatever fields
			// were set before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * 统计未读消息数量
	 * 
	 * @param messages 消息列表
	 */
	private int getUnreadCount(List<MyMessage> messages) {
		// A null list counts as zero. Otherwise each message not marked read adds one, so three
		// messages with one read give 2.
		int count = 0;
		if (messages != null) {
			for (MyMessage msg : messages) {
				if (!msg.isMessageRead()) {
					count++;
				}
			}
			return count;
		}
		return count;
	}
}
