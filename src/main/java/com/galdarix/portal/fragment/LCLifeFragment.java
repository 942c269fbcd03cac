/*
 * Shows a paged, pull-to-refresh list of forum posts filtered by the app's current city, and opens
 * a post's detail page when a row is tapped. The only loader, queryPostByCategoryOrCity, is used
 * by the first load, by pull-to-refresh (which resets to page 1) and by load-more (which advances
 * one page). The shared pageIndex is advanced before a request and stepped back when the request
 * fails or runs past the last page. The isLoading flag blocks a second load-more while a request
 * is in flight. The host activity's loading indicator is switched on and off around each request.
 */
package com.galdarix.portal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.smartliving.LCPostActivity;
import com.galdarix.portal.adapter.LCApplianceFragmentAdapter;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragment;
import com.galdarix.portal.entity.LCPost;
import com.galdarix.portal.entity.LCPostEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LCLifeFragment extends YBFragment implements View.OnClickListener,XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private View viewContainer;
	private final String TAG = "LCLifeFragment";
	private LayoutInflater inflater = null;
	private ImageView iv_life_submit;
	private XListView lv_life_post;
	private int pageIndex = 1;//默认加载第一页
	private LCApplianceFragmentAdapter mAdapter;
	private List<LCPost> posts = new ArrayList<LCPost>();  
	private String currentCategory = "";
	private String currentCity = "";
	private LCApplianceFragment.ApplianceListener applianceListener;
	private boolean isLoading = false;

	@Override
	protected View setLayoutID(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		viewContainer = inflater.inflate(R.layout.fragment_lc_life, null);
		return viewContainer;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement ApplianceListener; otherwise this cast throws
		// ClassCastException on attach.
		applianceListener = (LCApplianceFragment.ApplianceListener)activity;
	}

	@Override
	protected void init() {
		iv_life_submit = (ImageView) viewContainer.findViewById(R.id.iv_life_submit);
		lv_life_post = (XListView) viewContainer.findViewById(R.id.lv_life_post);
		lv_life_post.setPullLoadEnable(true);
		lv_life_post.setPullRefreshEnable(true);
		lv_life_post.setXListViewListener(this);
		inflater = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The city is taken once at init; later requests reuse currentCity unless another value is
		// passed to the query method.
		currentCity = YBApplication.cityName;
		iv_life_submit.setOnClickListener(this);
		lv_life_post.setOnItemClickListener(this);
		transmitData();
	}

	@Override
	protected void transmitData() {
		// An empty category makes the query filter by city only (see the check before the city
		// parameter).
		queryPostByCategoryOrCity("",currentCity);
	}


	
	
	/**
	 * 按栏目(家电，生活商圈)和城市查询该栏目列表
	 * @param category  栏目(家电，生活商圈)
	 * @param city  城市
	 */
	private void queryPostByCategoryOrCity(String category,String city) {
		// Guards against pageIndex having been pushed below 1, so the server is always asked for
		// page 1 or later.
		if(pageIndex < 1){
			pageIndex = 1;
		}
		try {
			this.currentCategory = category;
			// Saving the filters lets onRefresh and onLoadMore repeat the same query for another
			// page.
			this.currentCity = city;
			RequestParams params = new RequestParams();
			params.put("curPage", pageIndex+"");
			params.put("pageSize", "10");
			//只有未指定栏目时才按城市查询
			if("".equals(category) && !"".equals(city)){
				// The city is URL-encoded as UTF-8; an encoding failure is caught by the outer
				// catch, which clears isLoading.
				params.put("city", URLEncoder.encode(city,"UTF-8"));
			}
			String url =  "http://bbs.portal.example/PortalBBS/appUserWebService/threadbypid.do";//按分类或城市查询帖子列表接口地址
			YBHttpClient.get(url, params, new AsyncHttpResponseHandler(){

				@Override
				public void onFailure(Throwable error, String content) {
					error.printStackTrace();
					super.onFailure(error);
					// Undoes the increment made by onLoadMore, so the next load-more asks for the
					// same page again.
					if(pageIndex > 1){ pageIndex -= 1; }
					isLoading = false;
					showToast("网络连接超时，请稍后尝试");
				}

				@Override
				public void onStart() {
					applianceListener.showLoading(true);
					isLoading = true;
					super.onStart();
				}

				@Override
				public void onSuccess(String response) {
					Log.e("ERROR", response);
					try{
						LCPostEntity postEntity = JSON.parseObject(response, LCPostEntity.class);
						// Past the end: on page 3 with totalPage "2", the test 2 < 3 holds and
						// pageIndex is not 1, so pageIndex drops back to 2 and the list is left
						// unchanged. A non-numeric totalPage throws and is handled by the catch
						// below.
						if(postEntity != null && Integer.parseInt(postEntity.getTotalPage()) < pageIndex && pageIndex != 1){ //到最后一页时不再进行加载
							pageIndex -= 1;
							showToast("已经是最后一页了");
						}else if(postEntity != null && postEntity.getIsSuccess() && postEntity.getData().size() != 0){ //判断请求是否成功且是否有数据集
							if(mAdapter == null){
								// Later pages append to the existing list; page 1 replaces it with
								// the server's list object.
								if(pageIndex > 1){ //为第一次加载数据 分页
									posts.addAll(postEntity.getData());
								}else if(pageIndex == 1){//加载第一页重新赋值
									posts = postEntity.getData();  
								}
								mAdapter = new LCApplianceFragmentAdapter(getActivity(), posts);
								lv_life_post.setAdapter(mAdapter);
							}else{
								if(pageIndex > 1){
									posts.addAll(postEntity.getData());
								}else if(pageIndex == 1){//加载第一页重新赋值
									posts = postEntity.getData();  
								}
								// The adapter is handed the list again because page 1 replaces
								// posts with a new list object.
								mAdapter.setData(posts);
								mAdapter.notifyDataSetChanged();
							}
						}else{
							// With no data, a first load binds an empty adapter. A page-1 reload
							// clears the rows, while an empty later page keeps the rows already
							// shown.
							if(mAdapter == null){
								mAdapter = new LCApplianceFragmentAdapter(getActivity(), null);
								lv_life_post.setAdapter(mAdapter);
							}else if(pageIndex == 1){
								mAdapter.setData(null);
								mAdapter.notifyDataSetChanged();
							}
							showToast("暂无相关数据");
						}
					}catch(Exception e){
						e.printStackTrace();
						Log.e("LCLifeFragment", e.getMessage()+"|"+e.getCause());
						// A parse failure on a later page steps pageIndex back so that page can be
						// requested again.
						if (pageIndex > 1) {
							pageIndex--;
						}
						showToast("数据加载失败，请稍后尝试");
					}
				}

				@Override
				public void onFinish() {
					// Runs after success or failure, so isLoading and the refresh header are reset
					// either way.
					isLoading = false;
					lv_life_post.onHeaderRefreshComplete();
					applianceListener.showLoading(false);
					super.onFinish();
				}});
		} catch (Exception e) {
			isLoading = false;
			Log.e(TAG, "按分类或城市查询帖子列表接口出错");
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		queryPostByCategoryOrCity(currentCategory,currentCity);
	}

	@Override
	public void onLoadMore() {
		// Ignores load-more while a request is running, so pageIndex is not advanced twice for one
		// response.
		if(isLoading){
			showToast("正在努力为您加载数据，请稍等。");
		}else{
			pageIndex++;
			queryPostByCategoryOrCity(currentCategory,currentCity);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_life_submit:
			if(isLogin()){
				Intent intent = new Intent(getActivity(),LCPostActivity.class);
				intent.putExtra("type", "生活商圈");
				startActivity(intent);
			}else{
				showToast("您还没有登录，请先登录");
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 of the list is a header, so row n maps to posts[n-1]. For example, tapping
		// position 1 opens posts[0], and position 0 is ignored.
		if(posts != null && posts.size() > 0 && position > 0 && position-1 < posts.size() && posts.get(position-1) != null){//减去ListView的头部视图
			Intent intent = new Intent(getActivity(),CommonWebActivity.class);
			String url = "http://m.portal.example/bbs/forum/detail.shtml?tid="+posts.get(position-1).getThreadId();
			Log.e("url", url);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

}
