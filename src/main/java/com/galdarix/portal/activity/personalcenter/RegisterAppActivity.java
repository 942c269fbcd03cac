/*
 * Android screen that registers an account by checking the form input locally, sending requests
 * through IDSAPIClient and handling each reply in mParseComplete, which routes it by the flag
 * given with the request. Tapping tv_register_phone sends the registration request. A 1048 reply
 * starts a 60-second countdown and locks that button. When the countdown ends, tv_register_vcode
 * becomes clickable for resending the code. tv_register_login submits the code, and a 200 reply
 * opens LoginActivity with auto-login extras. The EditText fields are reread at every step, and
 * the one TimeCount is shared by the send and resend paths and cancelled in onDestroy.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.IDSAPIClient;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * VIP会员注册
 */
public class RegisterAppActivity extends YBActivity implements View.OnClickListener,IDSAPIClient.IIDSAPIClient{
	/**
	 * Request flags passed to processorForAndroid and handed back as flag in mParseComplete, so
	 * each must stay distinct for the reply to reach the right handler.
	 */
	private static final int SENDACTIVECODE = 0;//发送验证码
	private static final int RESENDACTIVECODE = 1;//重新发送验证码
	private static final int USERACTIVATE = 2;//用户激活使用
	//用户名、密码、重复密码、手机号、验证码获取、验证码输入
	private EditText et_register_name,et_register_password,et_register_password_confirm;
	private EditText et_register_phone,et_register_vcode;
	private TextView tv_register_phone,tv_register_vcode;
	private TextView tv_register_login,tv_register_terms;
	/**
	 * Single countdown started by a 1048 reply and by every resend tap; onDestroy cancels it.
	 */
	private TimeCount time;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_register_app;
	}

	@Override
	protected void init() {
		initTopBar("1", 0,"注册", "0", 0);
		et_register_name = (EditText)getView(R.id.et_register_name);
		et_register_password = (EditText)getView(R.id.et_register_password);
		et_register_password_confirm = (EditText)getView(R.id.et_register_password_confirm);
		et_register_phone = (EditText)getView(R.id.et_register_phone);
		tv_register_phone = (TextView)getView(R.id.tv_register_phone);
		et_register_vcode = (EditText)getView(R.id.et_register_vcode);
		tv_register_vcode = (TextView)getView(R.id.tv_register_vcode);
		tv_register_login = (TextView)getView(R.id.tv_register_login);
		tv_register_terms = (TextView)getView(R.id.tv_register_terms);
		// 60000 ms in total with 1000 ms ticks; onTick shows the remaining time truncated to whole
		// seconds, so 42700 ms left reads "42s重新获取".
		time = new TimeCount(60000, 1000);
		//设置点击事件
		tv_register_phone.setOnClickListener(this);
		tv_register_vcode.setOnClickListener(this);
		// The resend button stays unclickable until the countdown's onFinish enables it
		// (after setting the listener, which makes a view clickable).
		tv_register_vcode.setClickable(false);
		tv_register_login.setOnClickListener(this);
		tv_register_terms.setOnClickListener(this);
		
	}

	@Override
	protected void transmitData() {
		
	}

	@Override
	public void onClick(View arg0) {
		// Any exception from a handler is only logged, so the screen stays as it was apart from
		// any toast already shown.
		try{
			switch (arg0.getId()) {
			case R.id.tv_register_phone://验证码发送
				sendVCode();
				break;
			case R.id.tv_register_vcode://重新发送验证码
				// The countdown starts before sendCodeAgain validates anything, so the resend
				// button is locked for the full minute even when the input is rejected with a
				// toast.
				time.start();
				sendCodeAgain();
				break;
			case R.id.tv_register_login:
				activeUser();
				break;
			default:
				break;
			}
		}catch(Exception e){
			Log.e("RegisterAppActivity-onClick", e.getCause()+"|"+e.getMessage());
		}
		
		
	}

	/**
	 * 发送验证码
	 * */
	private void sendVCode(){
		// The checks run in a fixed order and stop at the first failure, which shows its toast and
		// sends nothing; only this method also rejects names that CommonValidation.isSpecialWord
		// flags.
		String userName = et_register_name.getText().toString();
		String password =  et_register_password.getText().toString();
		String passwordConfirm = et_register_password_confirm.getText().toString();
		String mobile = et_register_phone.getText().toString();//手机号
		if(userName ==null || StringUtils.isEmpty(userName)){
			showToast("您还没有输入用户名");
		}else if(userName.length()<4){
			showToast("请输入4-16位用户名");
		}else if(CommonValidation.isSpecialWord(userName)){
			showToast("您输入用户名格式不正确");
		}else{
			if(password ==null || StringUtils.isEmpty(password)){
				showToast("您还没有输入密码");
			}else if(!CommonValidation.isPssword(password)){
				showToast("请输入6位以上字母、数字组合密码");
			}else{
				if(!password.equals(passwordConfirm)){
					showToast("您两次输入的密码不同");
				}else{
					//开始提交
					if(StringUtils.isEmpty(mobile)){
						showToast("您还没有输入手机号");
					}else if(!CommonValidation.isMobileNO(mobile)){
						showToast("请输入正确的手机号");
					}else{
						//userName=userName&password=password&mobile=mobile
						StringBuffer bf = new StringBuffer();
						bf.append("userName").append("=").append(userName).append("&");
						bf.append("password").append("=").append(password).append("&");
						bf.append("mobile").append("=").append(mobile);
						String data =bf.toString();
						// The callback is this activity, and the SENDACTIVECODE flag passed below
						// comes back with the reply in mParseComplete.
						IDSAPIClient client=new IDSAPIClient(DataProvider.REGISTERAPP, "YOUR_IDS_KEY", "MD5", "json", this);
						try {
							
							client.processorForAndroid("YOUR_APP_ID", data,SENDACTIVECODE);
						} catch (Exception e) {
							// Only exceptions thrown synchronously by processorForAndroid reach
							// this branch, and each one is reported as a timeout.
							showToast("网络连接超时，请稍后尝试");
						}
					}
				}
			}
		}
	}
	
	/**
	 * 重新获取验证码
	 * */
	private void sendCodeAgain(){
		String userName = et_register_name.getText().toString();
		String password =  et_register_password.getText().toString();
		String passwordConfirm = et_register_password_confirm.getText().toString();
		
		String mobile = et_register_phone.getText().toString();//手机号
		if(userName ==null || StringUtils.isEmpty(userName)){
			showToast("您还没有输入用户名");
		}else if(userName.length()<4){
			showToast("请输入4-16位用户名");
		}else{
			if(password ==null || StringUtils.isEmpty(password)){
				showToast("您还没有输入密码");
			}else if(!CommonValidation.isPssword(password)){
				showToast("请输入6位以上字母、数字组合密码");
			}else{
				if(!password.equals(passwordConfirm)){
					showToast("您两次输入的密码不同");
				}else{
					//开始提交
					if(StringUtils.isEmpty(mobile)){
						showToast("您还没有输入手机号");
					}else if(!CommonValidation.isMobileNO(mobile)){
						showToast("请输入正确的手机号");
					}else{
						// The resend body carries userName, attributeName=mobile and the number as
						// attributeValue; the password is checked but not sent.
						String attributeName = "mobile";
						StringBuffer bf = new StringBuffer();
						bf.append("userName").append("=").append(userName).append("&");
						bf.append("attributeName").append("=").append(attributeName).append("&");
						bf.append("attributeValue").append("=").append(mobile);
						String data =bf.toString();
						IDSAPIClient client=new IDSAPIClient(DataProvider.USERACTIVATIONCODE, "YOUR_IDS_KEY", "MD5", "json", this);
						try {
							client.processorForAndroid("YOUR_APP_ID", data,RESENDACTIVECODE);
						} catch (Exception e) {
							showToast("网络连接超时，请稍后尝试");
						}
					}
				}
			}
		}
	}
	
	
	//用户激活
	private void activeUser(){
		String userName = et_register_name.getText().toString();
		String password =  et_register_password.getText().toString();
		String passwordConfirm = et_register_password_confirm.getText().toString();
		String mobile = et_register_phone.getText().toString();//手机号
		String vcode = et_register_vcode.getText().toString();
		if(userName ==null || StringUtils.isEmpty(userName)){
			showToast("您还没有输入用户名");
		}else if(userName.length()<4){
			showToast("请输入4-16位用户名");
		}else{
			if(password ==null || StringUtils.isEmpty(password)){
				showToast("您还没有输入密码");
			}else if(!CommonValidation.isPssword(password)){
				showToast("请输入6位以上字母、数字组合密码");
			}else{
				if(!password.equals(passwordConfirm)){
					showToast("您两次输入的密码不同");
				}else{
					//开始提交
					if(StringUtils.isEmpty(mobile)){
						showToast("您还没有输入手机号");
					}else if(!CommonValidation.isMobileNO(mobile)){
						showToast("请输入正确的手机号");
					}else if(vcode==null || StringUtils.isEmpty(vcode)){
						showToast("您还没有输入验证码");
					}else{
						// The activation body identifies the user by name plus
						// attributeName=mobile and carries the typed code; the phone number itself
						// is not included.
						String attributeName = "mobile";
						StringBuffer bf = new StringBuffer();
						bf.append("userName").append("=").append(userName).append("&");
						bf.append("attributeName").append("=").append(attributeName).append("&");
						bf.append("activationCode").append("=").append(vcode);
						String data =bf.toString();
						IDSAPIClient client=new IDSAPIClient(DataProvider.USERACTIVATE, "YOUR_IDS_KEY", "MD5", "json", this);
						try {
							client.processorForAndroid("YOUR_APP_ID", data,USERACTIVATE);
						} catch (Exception e) {
							showToast("网络连接超时，请稍后尝试");
						}
					}
				}
			}
		}
	}
	
	
	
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
		// A flag that matches no case is dropped without any message.
		switch (flag) {
		case SENDACTIVECODE:
			//发送验证码结果处理
			sendActiveCode(msg, flag);
			break;
		case RESENDACTIVECODE:
			//重新发送验证码结果处理
			resendActiviCode(msg, flag);
			break;
		case USERACTIVATE:
			//用户激活结果处理
			activeUserComplete(msg, flag);
			break;
		}
	}
	//发送验证码
	private void sendActiveCode(String msg,int flag){
		Log.e("RegisterAppActivity-mParseComplete", msg+"");
		try{
			JSONObject jsonObject = new JSONObject(msg);
			if(jsonObject!=null){
				// getInt and getString throw if "code" or "desc" is missing, which falls into the
				// catch and shows the generic failure toast.
				int code = jsonObject.getInt("code");
				String desc = jsonObject.getString("desc");
				// Code -6 is reported as a taken phone number only when desc contains "已被占用"; any
				// other -6 shows the generic failure.
				if(code==-6){//手机号已经被使用注册
					if(desc.contains("已被占用")){
						mShowToast("您的手机号已经被使用");
					}else{
						mShowToast("发送验证码失败");
					}
				}else if(code==1038){//用户名存在，不进行验证码发送
					mShowToast("用户名已存在");
				}else if(code==1048){//验证码已经发送
					// Only 1048 counts as success for the first send; it starts the countdown and
					// locks tv_register_phone, and nothing in this class makes that button
					// clickable again, so later codes come through the resend button.
					mShowToast("验证码已经发送到您的手机");
					time.start();
					tv_register_phone.setClickable(false);
					tv_register_phone.setBackgroundResource(R.drawable.btn_common_right);
				}else{
					mShowToast("发送验证码失败");
				}
			}else{
				mShowToast("发送验证码失败");
			}
		}catch(Exception e){
			mShowToast("发送验证码失败");
			e.printStackTrace();
		}
	}
	//重新发送验证码
	private void resendActiviCode(String msg,int flag){
		Log.e("RegisterAppActivity-resendActiviCode", msg+"");
		try{
			JSONObject jsonObject = new JSONObject(msg);
			if(jsonObject!=null){
				int code = jsonObject.getInt("code");
				// The desc value is discarded, but a missing key still throws and leads to the
				// failure toast.
				jsonObject.getString("desc");
				if(code==-14){//用户名不存在
					mShowToast("用户名不存在");
				}else if(code==200){//验证码已经发送
					mShowToast("验证码已经发送到您的手机");
				}else{
					mShowToast("发送验证码失败");
				}
			}else{
				mShowToast("发送验证码失败");
			}
		}catch(Exception e){
			mShowToast("发送验证码失败");
			e.printStackTrace();
		}
	}
	//激活用户
	private void activeUserComplete(String msg,int flag){
		Log.e("RegisterAppActivity-activeUserComplete", msg+"");
		try{
			JSONObject jsonObject = new JSONObject(msg);
			if(jsonObject!=null){
				int code = jsonObject.getInt("code");
				jsonObject.getString("desc");
				// On 200, the name and password are reread from the fields and passed to
				// LoginActivity with autoLogin=true; finish() removes this screen so Back does not
				// return to the form.
				if(code==200){//注册成功，跳转登录并自动登录
					mShowToast("注册成功");
					String userName = et_register_name.getText().toString();
					String password =  et_register_password.getText().toString();
					Intent intent = new Intent(RegisterAppActivity.this, LoginActivity.class);
					intent.putExtra("autoLogin", true);
					intent.putExtra("userName", userName);
					intent.putExtra("password", password);
					startActivity(intent);
					finish();
				}else if(code==9003){
					mShowToast("您输入的验证码有误");
				}else{
					mShowToast("注册失败");
				}
			}else{
				mShowToast("注册失败");
			}
		}catch(Exception e){
			mShowToast("注册失败");
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating the views of a destroyed activity.
		time.cancel();
		super.onDestroy();
	}
	
	/* 定义一个倒计时的内部类 */  
    class TimeCount extends CountDownTimer {  
        public TimeCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔    
        }  
  
        @Override  
        public void onFinish() {//计时完毕时触发  
        	// Ending the countdown changes the label to "重新获取", restores the button background and
        	// re-enables the resend button.
        	tv_register_vcode.setText("重新获取");  
        	tv_register_vcode
            .setBackgroundResource(R.drawable.btn_common_ok_click);  
        	tv_register_vcode.setClickable(true);    
        }  
  
        @Override  
        public void onTick(long millisUntilFinished) {//计时过程显示  
        	// Each tick locks the button again, so it cannot be tapped while the countdown is
        	// running.
        	tv_register_vcode.setClickable(false);  
        	tv_register_vcode.setBackgroundResource(R.drawable.btn_common_right);  
            tv_register_vcode.setText(millisUntilFinished / 1000 +"s重新获取");    
        }  
  
}
}
