/*
 * Logs a user in and keeps the result in the "user_info" preferences. The name and password fields
 * are filled from those preferences, or from intent extras when the screen opens for auto-login
 * after registration. startLogin builds a query string and passes it to an IDSAPIClient with this
 * activity as its callback. mParseComplete sends LOGIN-flagged results to loginSuccess, which
 * stores the user fields, sdToken and coSessionId and sets the isLogin flags. registerOnServer
 * then reads the token and session back from preferences and posts them to a web login page. On
 * success it records the login time and finishes, first opening the personal center unless the
 * caller asked to return. onResume also picks up a finished third-party login through a cookie
 * check.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.UserData;
import com.galdarix.portal.entity.UserEntity;
import com.galdarix.portal.entity.UserErrorEntity;
import com.galdarix.portal.utils.IDSAPIClient;
import com.galdarix.portal.utils.SharedPrefUtil;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.utils.CommonValidation;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Date;
import java.util.UUID;

/**
 * @ClassName: LoginActivity
 * @Description: 登录
 */
public class LoginActivity extends YBActivity implements View.OnClickListener,
		IDSAPIClient.IIDSAPIClient {
	// Log tag
	private final String TAG = LoginActivity.class.getSimpleName();

	private EditText et_login_name, et_login_password;
	private TextView tv_login_register, tv_login_login, tv_login_forget;

	// 登录请求标识
	private static final int LOGIN = 0;

	private static final int TIME_OUT = 3000;

	// 是否需要返回界面
	private static boolean needReturn = false;

	// 是否自动登录
	private boolean isAutoLogin = false;

	// 用户信息存储
	private SharedPreferences userInfoPref;

	// 认证初始化
	private IDSAPIClient client;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_login;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "登录", "0", 0);

		et_login_name = (EditText) findViewById(R.id.et_login_name);
		et_login_password = (EditText) findViewById(R.id.et_login_password);
		tv_login_register = (TextView) findViewById(R.id.tv_login_register);
		tv_login_login = (TextView) findViewById(R.id.tv_login_login);
		tv_login_forget = (TextView) findViewById(R.id.tv_login_forget);

		tv_login_register.setOnClickListener(this);
		tv_login_login.setOnClickListener(this);
		tv_login_forget.setOnClickListener(this);

		// 获取到使用的地方
		Intent intent = getIntent();
		// needReturn is static, so the value read here is shared by all instances until the next
		// init overwrites it. It decides whether registerOnServer opens PersonalCenterActivity,
		// which happens when needReturn is false.
		needReturn = intent.getBooleanExtra("needReturn", false);
		isAutoLogin = intent.getBooleanExtra("autoLogin", false);
		String userName = intent.getStringExtra("userName");
		String password = intent.getStringExtra("password");
		// In the auto-login branch, login starts at once, but only when both extras are present.
		// transmitData reads the fields, which is why they are filled first. If either extra is
		// null, the fields stay empty and nothing is sent.
		if (!isAutoLogin) {
			// 获取上次保存过的数据
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String loginName = userInfoPref.getString("loginName", "");
			String userpass = userInfoPref.getString("password", "");

			et_login_name.setText(loginName);
			et_login_password.setText(userpass);
		} else {
			if (userName != null && password != null) {
				et_login_name.setText(userName);
				et_login_password.setText(password);
				// 自动登录（注册之后）
				transmitData();
			}
		}
	}

	@Override
	public void onResume() {
		// Refills only when both fields are empty, so text the user typed is kept. This matters
		// after registerOnServer has cleared the fields.
		if (!isAutoLogin && et_login_name.getText().length() == 0
				&& et_login_password.getText().length() == 0) {
			// 获取上次保存过的数据
			userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
			String username = userInfoPref.getString("loginName", "");
			String userpass = userInfoPref.getString("password", "");

			et_login_name.setText(username);
			et_login_password.setText(userpass);
		}
		// 第三方登录返回：以其cookie查询登录状态，已登录则同样保存
		if (YBApplication.isOhterLogin) {
			// The flag is cleared before the request starts, so a later onResume does not send a
			// second check for the same third-party login.
			YBApplication.isOhterLogin = false;
			YBHttpClient.get(DataProvider.CHECKLOGIN, YBApplication.cookie, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					// Only a top-level code of 200 goes on to loginSuccess, which parses the same
					// response again as a UserEntity and stores it like a normal login.
					if (JSON.parseObject(response).getIntValue("code") == 200) {
						loginSuccess(response);
					}
				}
			});
		}
		super.onResume();
	}

	@Override
	protected void transmitData() {
		// Reads the current field text, so every caller must fill or confirm the fields before
		// calling this.
		String userName = et_login_name.getText().toString();
		String password = et_login_password.getText().toString();

		startLogin(userName, password);
	}

	/**
	 * 
	 * @Title: startLogin
	 * @Description: 开始登录
	 * @param mUserName
	 * @param mPassword
	 * @return: void
	 */
	private void startLogin(String mUserName, String mPassword) {
		String userName = null;
		// 判断内容
		if (CommonValidation.isEmail(mUserName)) {
			userName = "loginType=email;loginKey=" + mUserName;
		} else if (CommonValidation.isMobileNO(mUserName)) {
			userName = "loginType=mobile;loginKey=" + mUserName;
		} else {
			userName = mUserName;
		}

		String password = mPassword;
		String clientIP = "192.168.10.108";
		// Each attempt sends a new random session id. The server's own coSessionId from the
		// response is the one stored later.
		UUID uuid = UUID.randomUUID();
		String coSessionId = uuid.toString();

		// The values are joined as they are. For example:
		// "userName=loginType=mobile;loginKey=<number>&password=<pw>&clientIP=<ip>&coSessionId=<uuid>&version=v5.0".
		StringBuffer bf = new StringBuffer();
		bf.append("userName=").append(userName).append("&");
		bf.append("password=").append(password).append("&");
		bf.append("clientIP=").append(clientIP).append("&");
		bf.append("coSessionId=").append(coSessionId).append("&");
		bf.append("version=v5.0");

		String data = bf.toString();

		// A new client is created for each attempt, with this activity as its IIDSAPIClient
		// callback. The last argument, 0, equals LOGIN, the flag mParseComplete sends to
		// loginSuccess.
		IDSAPIClient client = new IDSAPIClient(DataProvider.LOGIN,
				"YOUR_IDS_SECRET_KEY", "MD5", "json", this);
		try {
			client.processorForAndroid("YOUR_IDS_APP_NAME", data, 0);
		} catch (Exception e) {
			// Catches only exceptions thrown during the call itself. Results and failures that
			// arrive later come back through the callback methods.
			showToast("网络连接超时，请稍后尝试");
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.tv_login_register:
				// 注册
				if (!isFastDoubleClick()) {
					// The registration URL is DataProvider.REGISTER with the app name appended.
					// withLogin=false is passed as an extra.
					Intent regIntent = new Intent(LoginActivity.this,
							RegisterAppActivity.class);
					regIntent.putExtra("withLogin", false);
					regIntent.putExtra("url", DataProvider.REGISTER + "YOUR_IDS_APP_NAME");
					startActivity(regIntent);
				}
				break;
			case R.id.tv_login_login:
				// 登录
				if (!isFastDoubleClick()) {
					String userName = et_login_name.getText().toString();
					String password = et_login_password.getText().toString();

					// Two separate checks give two messages. A completely empty field shows the
					// first toast. A field with only whitespace passes the first check and fails
					// the trim check.
					if (userName.equals("") || password.equals("")) {
						showToast("您还没有输入账号或密码");
					} else {
						if (userName.trim().equals("")
								|| password.trim().equals("")) {
							showToast("用户名或密码不能为空");
						} else {
							transmitData();
						}
					}
				}
				break;
			case R.id.tv_login_forget:
				// 忘记密码
				if (!isFastDoubleClick()) {
					Intent fgIntent = new Intent(LoginActivity.this,
							ForgetPasswordActivity.class);
					fgIntent.putExtra("withLogin", false);
					fgIntent.putExtra("url", DataProvider.FORGETPASSWORD);
					startActivity(fgIntent);
				}
				break;
			// Every other clicked view is cast to TextView, and its text becomes the "type" extra.
			// A view that is not a TextView throws ClassCastException, which the catch below logs.
			default:
				// 第三方登录：按钮文字即登录类型（新浪、QQ、人人、豆瓣）
				startActivity(new Intent(this, OtherLoginActivity.class).putExtra("type", ((TextView) v).getText().toString()));
				break;
			}
		} catch (Exception e) {
			// getCause() is often null, so the log line may read "null|message".
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}
	}

	/**
	 * 登录结果解析
	 * 
	 * @param result
	 */
	private void loginSuccess(String result) {
		// On code 200 with a non-null user, each field is persisted and registerOnServer follows.
		// On code 200 with a null user, only a timeout toast is shown. On any other code, the
		// dialog is dismissed and the error code picks a toast. A null data object throws here and
		// is logged by the outer catch.
		try {
			UserEntity loginEntity = JSON.parseObject(result, UserEntity.class);
			if (loginEntity != null) {
				if (200 == loginEntity.getCode()) {
					UserData userInfo = loginEntity.getData();
					if (userInfo.getUser() == null) {
						showToast("网络连接超时，请稍后尝试");
					} else {
						// 自动登录时尚未获取存储
						userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
						// Each key is committed in its own edit. loginName and password come from
						// the text fields rather than the response, so the fields must still hold
						// the submitted values.
						userInfoPref.edit()
								.putString("loginName",
										et_login_name.getText().toString())
								.commit();
						userInfoPref.edit()
								.putString("userName",
										userInfo.getUser().getUserName())
								.commit();
						userInfoPref.edit()
								.putString("email",
										userInfo.getUser().getEmail()).commit();
						userInfoPref
								.edit()
								.putString("password",
										et_login_password.getText().toString())
								.commit();
						userInfoPref
								.edit()
								.putString("userId",
										userInfo.getUser().getUserId())
								.commit();
						userInfoPref
								.edit()
								.putString("userPortrait",
										userInfo.getUser().getIDSEXT_MYPHOTO())
								.commit();

						// 保存sdToken和coSessionId
						userInfoPref
								.edit()
								.putString("sdToken", userInfo.getSdToken())
								.commit();
						userInfoPref
								.edit()
								.putString("coSessionId",
										userInfo.getCoSessionId()).commit();

						// isLogin is set in both "user_info" and "app_info". Code that reads
						// either store will treat the user as logged in.
						userInfoPref.edit().putBoolean("isLogin", true)
								.commit();
						// 从哪里来就返回到哪里去(注意：本地存储isLogin标志)
						SharedPrefUtil.setSharedBooleanData(
								getApplicationContext(), "app_info", "isLogin",
								true);

						// 在服务器上注册登录信息
						registerOnServer();
					}
				} else {
					// Message 2 only dismisses the loading dialog.
					handler.sendEmptyMessage(2);
					// 失败情况：1027用户名或者密码错误，407需解析描述中的错误编码
					try {
						// The same response is parsed again as UserErrorEntity. Any exception
						// here, including one thrown by handler407Code, is logged and shows no
						// toast.
						UserErrorEntity errorEntity = JSON.parseObject(result,
								UserErrorEntity.class);
						int errorCode = errorEntity.getCode();
						// 处理结果
						switch (errorCode) {
						case 407:
							handler407Code(errorEntity);
							break;
						case 1027:
							showToast("用户名或者密码错误");
							break;
						default:
							showToast("登录失败");
							break;
						}
					} catch (Exception e) {
						Log.e("ERROR", e.getMessage());
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			Log.e("ERROR", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 处理407错误编码
	 * 
	 * @param errorEntity
	 */
	private void handler407Code(UserErrorEntity errorEntity) {
		// Takes the first ';'-separated segment of desc, then the text after its first ':'. For
		// example, "code:1020;x" gives "code:1020", then "1020", then 1020. A desc without ':'
		// throws, and so does a non-numeric value.
		int code = Integer.parseInt(errorEntity.getDesc().split(";")[0]
				.split(":")[1]);
		// Codes other than these three show nothing.
		switch (code) {
		case 1011:
			showToast("用户名不存在");
			break;
		case 1020:
			showToast("用户名或者密码错误");
			break;
		case 1027:
			showToast("用户名或者密码错误");
			break;
		}
	}

	class LoginTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			handler.sendEmptyMessage(3);
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			try {
				response = client.processor("YOUR_IDS_APP_NAME", params[0]);
			} catch (Exception e) {
				handler.sendEmptyMessage(1);
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				UserEntity loginEntity = JSON.parseObject(result,
						UserEntity.class);
				if (loginEntity != null) {
					if (200 == loginEntity.getCode()) {
						UserData userInfo = loginEntity.getData();
						if (userInfo.getUser() == null) {
							showToast("网络连接超时，请稍后尝试");
						} else {
							userInfoPref
									.edit()
									.putString("loginName",
											et_login_name.getText().toString())
									.commit();
							userInfoPref
									.edit()
									.putString("userName",
											userInfo.getUser().getUserName())
									.commit();
							userInfoPref
									.edit()
									.putString("email",
											userInfo.getUser().getEmail())
									.commit();
							userInfoPref
									.edit()
									.putString("password",
											et_login_password.getText()
													.toString()).commit();
							userInfoPref
									.edit()
									.putString("userId",
											userInfo.getUser().getUserId())
									.commit();
							userInfoPref
									.edit()
									.putString("userPortrait",
											userInfo.getUser()
													.getIDSEXT_MYPHOTO())
									.commit();

							// 保存sdToken和coSessionId
							userInfoPref
									.edit()
									.putString("sdToken",
											userInfo.getSdToken()).commit();
							userInfoPref
									.edit()
									.putString("coSessionId",
											userInfo.getCoSessionId()).commit();

							userInfoPref.edit().putBoolean("isLogin", true)
									.commit();
							// 从哪里来就返回到哪里去(注意：本地存储isLogin标志)
							SharedPrefUtil.setSharedBooleanData(
									getApplicationContext(), "app_info",
									"isLogin", true);

							// 在服务器上注册登录信息
							registerOnServer();
						}
					} else {
						handler.sendEmptyMessage(2);
						// 失败情况：1027用户名或者密码错误，407需解析描述中的错误编码
						try {
							UserErrorEntity errorEntity = JSON.parseObject(
									result, UserErrorEntity.class);
							int errorCode = errorEntity.getCode();
							// 处理结果
							switch (errorCode) {
							case 407:
								handler407Code(errorEntity);
								break;
							case 1027:
								showToast("用户名或者密码错误");
								break;
							default:
								showToast("登录失败");
								break;
							}
						} catch (Exception e) {
							Log.e("ERROR", e.getMessage());
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				Log.e("ERROR", e.getMessage());
				e.printStackTrace();
			}
		}

		/**
		 * 处理407错误编码
		 * 
		 * @param errorEntity
		 */
		private void handler407Code(UserErrorEntity errorEntity) {
			int code = Integer.parseInt(errorEntity.getDesc().split(";")[0]
					.split(":")[1]);
			switch (code) {
			case 1011:
				showToast("用户名不存在");
				break;
			case 1020:
				showToast("用户名或者密码错误");
				break;
			case 1027:
				showToast("用户名或者密码错误");
				break;
			}
		}
	}

	/**
	 * 在服务器上注册登录信息
	 */
	private void registerOnServer() {
		// Reads the token and session from preferences instead of the response, so this works only
		// after loginSuccess has committed them.
		userInfoPref = getSharedPreferences("user_info", MODE_PRIVATE);
		final String sdToken = userInfoPref.getString("sdToken", "");
		final String coSessionId = userInfoPref.getString("coSessionId", "");
		final String appName = "YOUR_IDS_APP_NAME";
		Log.e("appName", appName);

		// If either value is empty, only an error is logged. No request is sent, and this screen
		// stays open.
		if (!"".equals(sdToken) && !"".equals(coSessionId)) {
			RequestParams params = new RequestParams();
			// All values go in the query string, and the request body params are empty. returnUrl
			// is fixed to the portal index.
			String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
					+ sdToken
					+ "&coSessionId="
					+ coSessionId
					+ "&appName="
					+ appName
					+ "&returnUrl=http://www.portal.example/PortalFramework/index.jsp";
			YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					showToast("网络连接超时，请稍后尝试");
				}

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e("response", response);
					try {
						// 登录成功，记录登录时间
						Date d = new Date();
						// The login time is stored as a string of milliseconds since the epoch.
						long longtime = d.getTime();
						Log.e("Date", longtime + "");
						userInfoPref.edit()
								.putString("loginTime", longtime + "").commit();
						// Both paths clear the fields and finish. The only difference is whether
						// PersonalCenterActivity is started first.
						if (!needReturn) {
							// 跳转到个人中心
							Intent intent = new Intent(LoginActivity.this,
									PersonalCenterActivity.class);
							startActivity(intent);
						}
						et_login_name.setText("");
						et_login_password.setText("");
						finish();
					} catch (Exception e) {

					}
				}

				@Override
				public void onFinish() {
					// Dismisses the dialog on both success and failure.
					mDismissLoadingDialog();
					super.onFinish();
				}
			});
		} else {
			Log.e("ERROR", "缺少参数");
		}
	}

	/**
	 * These four overrides are the IIDSAPIClient callbacks. The three UI ones forward to the base
	 * class's toast and dialog methods.
	 */
	@Override
	public void mShowToast(String msg) {
		showToast(msg);
	}

	@Override
	public void mShowLoadingDialog() {
		showLoadingDialog();
	}

	@Override
	public void mDismissLoadingDialog() {
		dismissLoadingDialog();
	}

	@Override
	public void mParseComplete(String msg, int flag) {
		// Only the LOGIN flag is handled. Results with any other flag are ignored.
		switch (flag) {
		case LOGIN:
			loginSuccess(msg);
			break;
		}
	}

	// 在handlerMessage中处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 shows a timeout toast and hides the dialog. Message 2 only hides it.
			// Message 3 shows it.
			switch (msg.what) {
			case 1:
				showToast("网络连接超时，请稍后尝试");
				dismissLoadingDialog();
				break;
			case 2:
				dismissLoadingDialog();
				break;
			case 3:
				showLoadingDialog();
				break;
			}
		}
	};
}
