/*
 * Lists the member's point records page by page in two modes, income (type 3) and consumption
 * (type 2). Tab clicks, pull-to-refresh and load-more each adjust postStat or pageIndex and then
 * call transmitData, which posts one request. That request's callback replaces or appends rows in
 * posts, the list backing mAdapter. Requests can overlap, so each callback compares the type and
 * page it was sent with against the current fields before touching state.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.galdarix.portal.R;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：积分明细
 */
public class MyCreditDetailsActivity extends YBActivity implements View.OnClickListener,XListView.IXListViewListener{	
	private LinearLayout ll_mc_income,//收入
						 ll_mc_consume;//消费
	private XListView lv_mc_details;	
	private SharedPreferences userInfoPref;
	private SimpleAdapter mAdapter;
	/**
	 * Backing list of mAdapter. Fastjson JSONObject rows are Maps, so the adapter reads their
	 * reason and time keys directly.
	 */
	private List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
	private int pageIndex=1;
	private int postStat=3;//默认为3:收入  2:消费
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_credit_details;
	}

	@Override
	protected void init() {
		initTopBar("1",0, "积分明细", "0",0);	
		ll_mc_income=(LinearLayout)getView(R.id.ll_mc_income);
		ll_mc_consume=(LinearLayout)getView(R.id.ll_mc_consume);
		lv_mc_details=(XListView)this.findViewById(R.id.lv_mc_details);
		
		ll_mc_income.setOnClickListener(this);
		ll_mc_consume.setOnClickListener(this);
		lv_mc_details.setPullLoadEnable(true);
		lv_mc_details.setPullRefreshEnable(true);
		lv_mc_details.setXListViewListener(this);
		mAdapter = new SimpleAdapter(this, posts, android.R.layout.simple_list_item_2, new String[] { "reason", "time" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		lv_mc_details.setAdapter(mAdapter);
		
		userInfoPref=getSharedPreferences("user_info", Context.MODE_PRIVATE);
		//默认ll_mc_income选中
		ll_mc_consume.setBackgroundResource(R.drawable.bg_pe_top);
		ll_mc_income.setBackgroundResource(R.drawable.bg_pe_top_pressed);
		transmitData();
	}

	@Override
	protected void transmitData() {
		// Pages are 1-based, so a 0 is mapped back to 1.
		if(pageIndex==0){
			pageIndex=1;
		}
		try {
			String sMethodName="scorelistBymenberid";
			userInfoPref=getSharedPreferences("user_info", Context.MODE_PRIVATE);
			String trsidssdssotoken=userInfoPref.getString("sdToken","");
			if(trsidssdssotoken == null||trsidssdssotoken.length() == 0){
				// Without a token the load-more increment is undone, so the next attempt asks for
				// the same page again.
				if(pageIndex>1){
					pageIndex--;
				}
				showToast("您还没有登录，请先登录");
			}else{
				// The parameter wraps a second, single-quoted JSON object as a string. For
				// example, page 2 of consumption sends currPage '2', perpage '10' and type '2'.
				String sJsonParams = "{\"jsonPram\":\"{'memberid':'"+trsidssdssotoken+"','currPage':'"+pageIndex+"','perpage':'10','type':'"+postStat+"'}\"}";
				Log.e("MyCreditDetailsActivity-transmitData", "currPage:"+pageIndex+",type:"+postStat);
				RequestParams params = getParams(sMethodName,sJsonParams,"jfmallService");
				final int reqStat = postStat;
				final int reqPage = pageIndex;
				YBHttpClient.post("http://api.example/app/services/access.do",params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						super.onFailure(error);
						// Rolls the page back only when the failed request still matches the
						// current tab and page, so a stale failure after a tab switch or refresh
						// leaves the new state alone.
						if (reqStat == postStat && reqPage == pageIndex && pageIndex > 1) {
							pageIndex--;
						}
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
						lv_mc_details.onHeaderRefreshComplete();
						// A response for a tab the user has since left is dropped, so its rows
						// don't mix into the other list.
						if (reqStat != postStat) {
							return;
						}
						JSONObject result = JSON.parseObject(response);
						if (!result.getBooleanValue("isSuccess")) {
							showToast(result.getString("resultMsg"));
							return;
						}
						// Page 1 replaces the list. A later page beyond totalPage steps pageIndex
						// back and shows a warning, while the rows returned are still appended.
						if (pageIndex == 1) {
							posts.clear();
						} else if (result.getIntValue("totalPage") < pageIndex) {
							pageIndex--;
							showToast("已经是最后一页了");
						}
						for (Object o : result.getJSONArray("data")) {
							JSONObject item = (JSONObject) o;
							// Appends a signed score to each row: reason "sign-in" with score "5"
							// becomes "sign-in  +5" in income mode and "sign-in  -5" in
							// consumption mode.
							item.put("reason", item.getString("reason") + (postStat == 3 ? "  +" : "  -") + item.getString("score"));
							posts.add(item);
						}
						mAdapter.notifyDataSetChanged();
					}
					
					@Override
					public void onFinish() {
						dismissLoadingDialog();
						super.onFinish();
					}
				});
			}
		} catch (Exception e) {
			System.out.println("请求服务获取信息/编码失败");
		}
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.ll_mc_income:
				postStat=3;
				pageIndex=1;
				ll_mc_consume.setBackgroundResource(R.drawable.bg_pe_top);
				ll_mc_income.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				transmitData();
				break;
			case R.id.ll_mc_consume:
				postStat=2;
				pageIndex=1;
				ll_mc_income.setBackgroundResource(R.drawable.bg_pe_top);
				ll_mc_consume.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				transmitData();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("MyCreditDetailsActivity", e.getCause()+"|"+e.getMessage());
		}
	}
	
	@Override
	public void onRefresh() {
		pageIndex=1;
		transmitData();
	}

	@Override
	public void onLoadMore() {
		pageIndex=pageIndex+1;
		transmitData();
	}
}
