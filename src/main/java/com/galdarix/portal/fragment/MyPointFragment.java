/*
 * Lists the logged-in user's points-mall items and opens a matching result or exchange screen when
 * one is tapped. The request is built from the sdToken and coSessionId stored in the "user_info"
 * preferences. It goes to a login-by-app URL that carries the list service as an encoded return
 * URL. On success, the JSON "data" field is parsed into pointsMalls and bound to a new adapter.
 * The click handler reads that same field, so taps do nothing until a successful response has
 * filled it. A loading dialog is shown when the request starts and dismissed on failure and on
 * finish.
 */
package com.galdarix.portal.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.haiervip.PMCCSuccessActivity;
import com.galdarix.portal.activity.haiervip.PMChoiceDeviceSuccessActivity;
import com.galdarix.portal.activity.haiervip.PMESSuccessActivity;
import com.galdarix.portal.activity.haiervip.PMGESuccessActivity;
import com.galdarix.portal.activity.personalcenter.MyGiftExchangeActivity;
import com.galdarix.portal.adapter.MyPointsMallAdapter;
import com.galdarix.portal.base.YBFragment;
import com.galdarix.portal.entity.GiftCouponEntity;
import com.galdarix.portal.entity.MyPointsMallEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyPointFragment extends YBFragment implements AdapterView.OnItemClickListener{
	
	private View viewContainer;
	private final String TAG = "MyPointFragment";
	private ListView lv_my_points;
	private int pageIndex = 1;//默认加载第一页
	private MyPointsMallAdapter mAdapter;
	private List<MyPointsMallEntity> pointsMalls;
	private List<GiftCouponEntity> coupons = new ArrayList<GiftCouponEntity>();

	@Override
	protected View setLayoutID(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewContainer = inflater.inflate(R.layout.fragment_my_points, null);
		return viewContainer;
	}

	@Override
	protected void init() {
		lv_my_points = (ListView)viewContainer.findViewById(R.id.lv_my_coupon);
		lv_my_points.setOnItemClickListener(this);
		transmitData();
	}

	@Override
	public void transmitData() {
		try {
			SharedPreferences sp = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String sdToken = sp.getString("sdToken", "");
			String coSessionId = sp.getString("coSessionId", "");
			String appName = "APP_NAME_PLACEHOLDER";
			Log.e("appName", appName);
			// Both stored values must be non-empty before any request is made; otherwise only a
			// login prompt is shown.
			if("".equals(sdToken)||"".equals(coSessionId)){
				Log.e("ERROR", "缺少参数");
				showToast("您还没有登录，请先登录");
			}else{
				String url="";
				String returnUrl="http://www.portal.example/PortalFramework/memberApp/getMyRight.do";
				if(isLogin()){
					RequestParams params = new RequestParams();
					// Only returnUrl is URL-encoded, because it is itself a query value nested
					// inside this URL. The token and session id are appended as stored, and the
					// request params stay empty since everything travels in the query string.
					url = "http://user.portal.example/ids/userLoginByAPP.jsp?"+"sdToken="+sdToken+"&coSessionId="+coSessionId+"&appName="+appName+"&returnUrl="+URLEncoder.encode(returnUrl, "UTF-8");
					YBHttpClient.post(url, params, true, new AsyncHttpResponseHandler(){

						@Override
						public void onFailure(Throwable error, String content) {
							error.printStackTrace();
							super.onFailure(error);
							showToast("网络连接超时，请稍后尝试");
							dismissLoadingDialog();
						}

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
								// getBoolean throws if "isSuccess" is missing or not a boolean;
								// the catch then reports no data.
								boolean isSuccess=jsonObject.getBoolean("isSuccess");
								if(isSuccess){
									String data=jsonObject.getString("data");
									// The "data" value is read back as text and parsed again with
									// fastjson into typed entities. A new adapter replaces any
									// earlier one on each successful load.
									pointsMalls=com.alibaba.fastjson.JSONObject.parseArray(data, MyPointsMallEntity.class);
									mAdapter=new MyPointsMallAdapter(getActivity(),pointsMalls);
									lv_my_points.setAdapter(mAdapter);
								}else{
									showToast("暂无相关数据");
								}
							} catch (Exception e) {
								showToast("暂无相关数据");
								Log.e(TAG+"-transmitData", e.getCause()+" "+e.getMessage());
							}
						}

						@Override
						public void onFinish() {
							dismissLoadingDialog();
							super.onFinish();
						}});
					
				}else{
					showToast("您还没有登录，请先登录");
				}
			}
		} catch (Exception e) {
			Log.e(TAG+"-transmitData", e.getCause()+" "+e.getMessage());
		}
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		try {
			// The tap position is used directly as the list index. An index beyond the list, or
			// any other exception here, is caught below and the tap does nothing.
			if(pointsMalls!=null&&pointsMalls.get(pos)!=null){
				String stype=pointsMalls.get(pos).getStype();
				String title=pointsMalls.get(pos).getTitle();
				String image =pointsMalls.get(pos).getPic180();
				String category = pointsMalls.get(pos).getType();
				String haibeiNum=pointsMalls.get(pos).getPoint();
				String hasExchange=pointsMalls.get(pos).getCounts();
				
				// Routing by stype: "1" opens device choice; "0", "2" and "3" open PMES; "4" opens
				// gift exchange or PMGE; "20", "50" and "100" open PMCC. These values are
				// distinct, so at most one screen starts, and any other stype opens nothing.
				if("1".equals(stype)){
					Intent i=new Intent(getActivity(),PMChoiceDeviceSuccessActivity.class);
					i.putExtra("title", title);
					startActivity(i);
				}
				if("0".equals(stype)||"2".equals(stype)||"3".equals(stype)){
					Intent intent = new Intent(getActivity(),PMESSuccessActivity.class);
					intent.putExtra("exchangeTitle",title);
					startActivity(intent);
				}
				if("4".equals(stype)){
					String flag = pointsMalls.get(pos).getExchangeFlag();
					String reqId = pointsMalls.get(pos).getReqId();
					String pcode = pointsMalls.get(pos).getPcode();
					// An exchange flag of "0" opens the gift-exchange screen with the request id
					// and product code. Any other flag, including null, opens the PMGE result
					// screen without those two values.
					if("0".equals(flag)){
						Intent intent = new Intent(getActivity(),MyGiftExchangeActivity.class);
						intent.putExtra("exchangeTitle", title);
						intent.putExtra("img", image);
						intent.putExtra("category", category);
						intent.putExtra("reqId", reqId);
						intent.putExtra("pcode", pcode);
						intent.putExtra("haibei",haibeiNum);
						intent.putExtra("hasExchange", hasExchange);//已兑换数量
						startActivity(intent);
						
					}else{
						Intent intent = new Intent(getActivity(),PMGESuccessActivity.class);
						intent.putExtra("exchangeTitle",title);
						intent.putExtra("img", image);
						intent.putExtra("category", category);
						intent.putExtra("haibei",haibeiNum);
						intent.putExtra("hasExchange", hasExchange);
						startActivity(intent);
					}
				}
				if("20".equals(stype)||"50".equals(stype)||"100".equals(stype)){
					Intent intent = new Intent(getActivity(),PMCCSuccessActivity.class);
					intent.putExtra("exchangeTitle",title);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
		}
	}

	
}
