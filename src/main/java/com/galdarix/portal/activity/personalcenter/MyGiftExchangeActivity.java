/*
 * Shows one pending gift exchange from the launching screen's extras and lets the user either
 * confirm or cancel it. Both buttons open a CustomDialog, whose confirming button calls
 * exchangeOnceMore or cancelExchange. Each of these posts the stored reqId to a fixed member
 * endpoint and reads isSuccess and resultMsg from the JSON reply. transmitData must run before
 * either dialog opens, because the dialogs and the success screen read the fields it fills. A
 * successful exchange hands the same details to PMGESuccessActivity and closes this screen; a
 * successful cancel just closes it.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.haiervip.PMGESuccessActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 描述：  我的礼品 兑换积分
 */
public class MyGiftExchangeActivity extends YBFragmentActivity implements View.OnClickListener{
	
	/**
	 * Filled once from Intent extras in transmitData. The empty defaults become null when an extra
	 * is absent.
	 */
	private String exchangeTitle="",//框一中的商品名称
				   haibeiNum="",//一共消耗的海贝数
				   reqId="",//兑换请求时的requestId
				   pcode="",//兑换商品的code
				   image="",//图片部分
				   category="",//分类
				   hasExchange="";//已兑换:
	private TextView tv_my_gift_exchange_status,
					 tv_my_gift_exchange_content1,
					 tv_my_gift_exchange_content2,
					 tv_my_gift_exchange_content3,
					 tv_my_gift_exchange_content4;
	private ImageView iv_my_gift_exchange_img;
	private LinearLayout ll_my_gift_exchange_continue,ll_my_gift_exchange_cancel;
	private final String TAG="MyGiftExchangeActivity";
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_gift_exchange;
	}

	@Override
	protected void init() {
		initTopBar("1",0, "兑换成功", "0",0);
		iv_my_gift_exchange_img=(ImageView)getView(R.id.iv_my_gift_exchange_img);
		tv_my_gift_exchange_content1=(TextView)getView(R.id.tv_my_gift_exchange_content1);
		tv_my_gift_exchange_status=(TextView)getView(R.id.tv_my_gift_exchange_status);
		tv_my_gift_exchange_content2=(TextView)getView(R.id.tv_my_gift_exchange_content2);
		tv_my_gift_exchange_content3=(TextView)getView(R.id.tv_my_gift_exchange_content3);
		tv_my_gift_exchange_content4=(TextView)getView(R.id.tv_my_gift_exchange_content4);
		ll_my_gift_exchange_continue=(LinearLayout)getView(R.id.ll_my_gift_exchange_continue);
		ll_my_gift_exchange_cancel=(LinearLayout)getView(R.id.ll_my_gift_exchange_cancel);
		ll_my_gift_exchange_continue.setOnClickListener(this);
		ll_my_gift_exchange_cancel.setOnClickListener(this);
		transmitData();
	}

	@Override
	protected void transmitData() {
		//商品名称 已兑换海贝 pCode  requestId  图片url 分类 
		try {
			Intent intent=getIntent();
			image=intent.getStringExtra("img");
			exchangeTitle=intent.getStringExtra("exchangeTitle");
			category=intent.getStringExtra("category");
			reqId=intent.getStringExtra("reqId");
			pcode=intent.getStringExtra("pcode");
			haibeiNum=intent.getStringExtra("haibei");
			hasExchange=intent.getStringExtra("hasExchange");			
			
			// StringBuilder.append renders a null image extra as the text "null", and the string
			// concatenations below do the same for category, haibeiNum and hasExchange.
			YBApplication.imageLoader.displayImage(new StringBuilder().append(image).toString(), iv_my_gift_exchange_img,YBApplication.displayOptions);
			// The status label is fixed, so the screen starts in the pending state whatever the
			// extras say.
			tv_my_gift_exchange_status.setText("待兑换");
			tv_my_gift_exchange_content1.setText(exchangeTitle);
			tv_my_gift_exchange_content2.setText("分类："+category);
			tv_my_gift_exchange_content3.setText("海贝："+haibeiNum);
			tv_my_gift_exchange_content4.setText("已兑换："+hasExchange);
		} catch (Exception e) {
			Log.e(TAG, "获取传递过来的值");
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			// Neither button acts directly; both go through a confirmation dialog first.
			case R.id.ll_my_gift_exchange_continue://发起兑换
				showExchangeConfirmDialog();
				break;
			case R.id.ll_my_gift_exchange_cancel://取消订单
				cancelExchangeConfirmDialog();		
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getCause()+"|"+e.getMessage());
		}
	}
	
	/**
	 * 描述： 取消订单时弹出提示框
	 */
	private void cancelExchangeConfirmDialog(){
		// The label passed to setNegativeButton is the one that triggers cancelExchange; the
		// positive button only closes the dialog.
		final CustomDialog dialog=new CustomDialog(this,1);
		dialog.show();
		dialog.setToolTip("您确定要取消订单么？");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setNegativeButton("确认",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancelExchange();
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * 描述：取消的兑换请求
	 */
	private void cancelExchange(){
        try {
        	String returnUrl ="http://www.member.example/Framework/memberApp/cancelMyRight.do";//固定请求的url
        	RequestParams params = new RequestParams();
			// reqId is appended as a query parameter exactly as received, and the body params stay
			// empty.
			returnUrl = new StringBuilder().append(returnUrl).append("?reqID=").append(reqId).toString();
            YBHttpClient.post(returnUrl,params, new AsyncHttpResponseHandler(){
                    @Override
                    public void onStart() {
                            showLoadingDialog();
                            super.onStart();
                    }
            
                    @Override
                    public void onSuccess(String response) {
						Log.e("response", response);
						try {
							// org.json throws on a missing isSuccess or resultMsg key. That lands
							// in the catch below, which shows the generic failure toast.
							JSONObject jsonObject=new JSONObject(response);
							if(jsonObject!=null){
								boolean isSuccess=jsonObject.getBoolean("isSuccess");
								String resultMsg=jsonObject.getString("resultMsg");
								// On success the screen just finishes, and no result is set for
								// the launching activity.
								if(isSuccess){
									showToast("取消兑换成功");
									finish();
								}else{
									// A server message containing this phrase means the exchange
									// already went through, so the cancel is refused with a
									// specific toast. Any other failure gets the generic one.
									if(resultMsg.contains("已成功兑换")){
										showToast("该条数据已成功兑换，不能取消");
									}else{
										showToast("兑换失败");
									}									
								}
							}else{
								showToast("兑换失败");
							}
						} catch (Exception e) {
							Log.e(TAG+"-exchangeOnceMore", e.getCause()+" "+e.getMessage());
							showToast("兑换失败");
						}
					}
                    @Override
                    public void onFailure(Throwable error, String content) {
                            error.printStackTrace();
                            super.onFailure(error);
                            showToast("网络连接超时，请稍后尝试");
                            dismissLoadingDialog();
                    }
                    @Override
                    public void onFinish() {
                        // In this library onFinish follows both onSuccess and onFailure, so the
                        // loading dialog opened in onStart is closed on both paths.
                        dismissLoadingDialog();
                        super.onFinish();
                    }
            });
    } catch (Exception e) {
        Log.e("PMChoiceDeviceActivity-startExchange", e.getCause()+" "+e.getMessage());
    }
	}
	
	/**
	 * 描述：兑换确认提示框
	 */
	private void showExchangeConfirmDialog(){
		final CustomDialog dialog=new CustomDialog(this,3);
		dialog.show();
		// The dialog text is built from exchangeTitle and haibeiNum. For example, haibeiNum "200"
		// makes the second line start with "200" followed by the confirm question.
		dialog.setContent1("兑换"+exchangeTitle+"您将消耗");
		dialog.setContent2(new StringBuilder().append(haibeiNum).append("海贝，确认兑换？").toString());
		dialog.setTitle("确认兑换");
		dialog.setCanceledOnTouchOutside(true);
		// Confirming runs exchangeOnceMore and closes the dialog at once; the loading dialog shown
		// in the request's onStart takes over while it runs.
		dialog.setNegativeButton("确认",new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exchangeOnceMore();
				dialog.cancel();
			}
		});
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * 描述：再兑换一次
	 */
	private void exchangeOnceMore(){
        try {
            String returnUrl ="http://www.member.example/Framework/memberApp/exchangeOnceMore.do";//固定请求的url
            RequestParams params = new RequestParams();
            // Uses the same query-string form as cancelExchange, so both calls act on the single
            // request id held in reqId.
            returnUrl = new StringBuilder().append(returnUrl).append("?reqID=").append(reqId).toString();
            YBHttpClient.post(returnUrl,params, new AsyncHttpResponseHandler(){
                    @Override
                    public void onStart() {
                            showLoadingDialog();
                            super.onStart();
                    }
            
                    @Override
                    public void onSuccess(String response) {
						Log.e("response", response);
						try {
							JSONObject jsonObject=new JSONObject(response);
							if(jsonObject!=null){
								boolean isSuccess=jsonObject.getBoolean("isSuccess");
								String resultMsg=jsonObject.getString("resultMsg");
								if(isSuccess){
									// Forwards the details already displayed rather than anything
									// from the reply, then finishes so that back navigation skips
									// this pending screen.
									Intent intent=new Intent(MyGiftExchangeActivity.this, PMGESuccessActivity.class);
									intent.putExtra("exchangeTitle", exchangeTitle);
									intent.putExtra("img",image);
									intent.putExtra("category", category);//分类
									intent.putExtra("haibei", haibeiNum);//消耗的海贝
									intent.putExtra("hasExchange", hasExchange);//已经兑换的次数
									startActivity(intent);
									finish();
								}else{
									// Uses the same phrase check as cancelExchange, here to refuse
									// repeating an exchange that has already completed.
									if(resultMsg.contains("已成功兑换")){
										showToast("该条数据已成功兑换，不能再次兑换");
									}else{
										showToast("兑换失败");
									}									
								}
							}else{
								showToast("兑换失败");
							}
						} catch (Exception e) {
							Log.e(TAG+"-exchangeOnceMore", e.getCause()+" "+e.getMessage());
							showToast("兑换失败");
						}
					}
                    @Override
                    public void onFailure(Throwable error, String content) {
                            error.printStackTrace();
                            super.onFailure(error);
                            showToast("网络连接超时，请稍后尝试");
                            dismissLoadingDialog();
                    }
                    @Override
                    public void onFinish() {
                        dismissLoadingDialog();
                        super.onFinish();
                    }
            });
    } catch (Exception e) {
        Log.e("PMChoiceDeviceActivity-startExchange", e.getCause()+" "+e.getMessage());
    }
	}
}
