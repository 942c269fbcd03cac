/*
 * Provides a base class for fragments. onCreateView asks the subclass for its view through
 * setLayoutID, loads the "user_info" preferences, runs init and then points ctx at the
 * application. The base class also offers asynchronous GET and POST calls through one client per
 * fragment, a loading dialog that closes after a delay, a check that the stored login time is
 * under eight hours old, a toast throttle, a double-click guard and a builder for backend request
 * parameters. The timers behind the last two are static, so all fragments share them. Resume and
 * pause events are passed to Umeng analytics.
 */
package com.galdarix.portal.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.galdarix.portal.utils.HereSDKUtil;
import com.galdarix.portal.widget.CustomToast;
import com.galdarix.portal.widget.MyProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * fragment基类
 */
public abstract class YBFragment extends Fragment {
	protected Activity act;
	/**
	 * Assigned only after init returns, so it is null inside setLayoutID and init the first time
	 * the view is created.
	 */
	protected Context ctx;
	private ProgressBar progressBar;
	protected YBApplication app;

	/**
	 * Static, so a click in one fragment blocks a quick click in any other.
	 */
	private static long lastClickTime; // 用于快点演示
	private static long lastShowTime; // 用于快点演示
	/**
	 * Each fragment instance gets its own client; the result of a request arrives later through
	 * the handler passed to httpGet or httpPost.
	 */
	private AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 设置界面layout布局
	 * 
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	protected abstract View setLayoutID(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/**
	 * 初始化布局控件，实始化成员变量
	 */
	protected abstract void init();

	/**
	 * 与后台交互，传输数据
	 */
	protected abstract void transmitData();

	public void httpGet(String url, RequestParams params,AsyncHttpResponseHandler responseHandler){
		client.get(url, params, responseHandler);
	}
	
	public void httpPost(String url, RequestParams params,AsyncHttpResponseHandler responseHandler){
		client.post(url, params, responseHandler);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = setLayoutID(inflater, container, savedInstanceState);
		userInfoPref=getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		init();
		ctx = YBApplication.getInstance();
		
		return view;
	}

	private MyProgressDialog progressDialog;

	@Override
	public void onDestroy() {
		// Closes a dialog that is still showing so it does not outlive the fragment.
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
	}

	
	
	private SharedPreferences userInfoPref;

	 /**
	 * 验证是否是8小时内登录
	 * @return
	 */
	public boolean isLogin() {
		// 28800000 ms is 8 hours: a login saved at 0 and checked at 25,200,000 (7 h) passes. A
		// missing or expired time clears every key in user_info, not only loginTime, and a
		// non-numeric value makes parseLong throw NumberFormatException.
		userInfoPref = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String loginTime = userInfoPref.getString("loginTime", "");
		Log.e("loginTime", loginTime);
		if ("".equals(loginTime)) {
			userInfoPref.edit().clear().commit();
		} else {
			Date d = new Date();
			long currentTime = d.getTime();
			Log.e("loginTime", currentTime + "");
			long lastTime = Long.parseLong(loginTime);
			if (currentTime - lastTime < 28800000) {
				// 登录成功
				Log.e("login", "true");
				return true;
			} else {
				// 重新登录
				userInfoPref.edit().clear().commit();
 			}
		}
		return false;
	}

	/**
	 * 显示进度对话框
	 */
	protected void showLoadingDialog() {
		try{
			if (progressDialog == null)
				progressDialog = new MyProgressDialog(getActivity());
			// A dialog that is already showing is dismissed and shown again; a failure such as a
			// detached activity is caught and only logged.
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog.show();
			
		}catch(Exception e){
			Log.e("ERROR", "progressDialog has error");
		}
	}

	/**
	 * 终止进度对话框
	 */
	protected void dismissLoadingDialog() {
		try{
		  // Closes the dialog after 1000 ms on the calling thread's Looper. The runnable reads the
		  // field when it runs, so a dialog shown again within that second is closed as well.
		  new Handler().postDelayed(new  Runnable(){ 
			   @Override 
			   public   void  run() {
				   try{
						   if (progressDialog != null) {
								if (progressDialog.isShowing())
									progressDialog.dismiss();
								progressDialog = null;
							}
					}catch(Exception e){
						Log.e("ERROR", "progressDialog has been killed");
					}
			   } 
			  }, 1000 ); 
		}catch(Exception e){
			Log.e("ERROR", "progressDialog has been killed");
		}
	}

	protected void showToast(String msg) {
		long time = System.currentTimeMillis();
		/* 给显示提示信息留下1s反应的时间用户快点 */
		long timeD = time - lastShowTime;
		// Calls within one second are dropped, and lastShowTime still moves forward, so a steady
		// stream of calls keeps being dropped. For example, a toast at 10,000 ms followed by a
		// call at 10,600 ms gives 600, so nothing is shown.
		if (0 < timeD && timeD < 1000) {
			System.out.println("用户在疯狂的点击");
			lastShowTime = time;
		} else {
			lastShowTime = time;
			CustomToast customToast = new CustomToast(ctx, msg, Toast.LENGTH_SHORT);
			customToast.show();
 		}
	}

	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Unlike showToast, a rejected click does not reset the timer, so the one-second window
		// counts from the last accepted click. The first call compares against 0 and is accepted.
		if (0 < timeD && timeD < 1000) {
			System.out.println("用户在疯狂的点击");
			return true;
		}
		lastClickTime = time;
		return false;
	}

	protected RequestParams getParams(String methodName, String jsonParams, String serviceName) {
 		String sAppName = "MemberPoint";
		String sSecretKey = "YOUR_APP_SECRET";
		String sServiceName = serviceName;
		String sMethodName = methodName;
		String sJsonParams = jsonParams;

		RequestParams params = new RequestParams();
		// A new secretKey is made on each call, while accessMode, appName, appSecret and
		// resultFormat are fixed values sent with every request.
		String secretKey = HereSDKUtil.createSecretKey();
		String accessMode = "APP";
		params.put("accessMode", accessMode);
		params.put("secretKey", secretKey);
		params.put("appName", sAppName);
		params.put("appSecret", sSecretKey);
		params.put("serviceName", sServiceName);
		params.put("methodName", sMethodName);
		params.put("params", sJsonParams);
		params.put("resultFormat", "false");
		return params;
	}
	
}
