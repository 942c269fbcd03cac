/*
 * Shows the signed-in user's own community threads or replies in a pull-to-refresh list, ten per
 * page. init wires the two tab buttons and the list, then calls transmitData, which posts the page
 * number, user name and the postStat tab flag and fills or clears the shared posts list and
 * adapter from the parsed response. onClick, onRefresh and onLoadMore set pageIndex and postStat
 * before calling transmitData, and its failure paths step pageIndex back so a later load-more asks
 * for the same page again. Tapping a row opens that thread in CommonWebActivity.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.adapter.LCApplianceFragmentAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.LCPost;
import com.galdarix.portal.entity.LCPostEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * Description: 我的生活圈
 */
public class MyLifeCircleActivity extends YBActivity implements View.OnClickListener,
	XListView.IXListViewListener, AdapterView.OnItemClickListener{
	//帖子LinearLayout
	private LinearLayout ll_mll_posts;
	//评论LinearLayout
	private LinearLayout ll_mll_comments;
	//列表XListView
	private XListView lv_mll_post;
	//帖子Entity
	private List<LCPost> posts;
	//Adapter
	private LCApplianceFragmentAdapter mAdapter;
	//用户信息偏好设置
	private SharedPreferences userInfoPref;
	//页码
	private int pageIndex = 1;
	//帖子还是评论，默认为0，帖子
	private int postStat = 0;
	
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_life_circle;
	}

	/**
	 * Views and listeners are set up and the user_info preferences are read before the first
	 * transmitData call, because transmitData reads the user name from userInfoPref.
	 */
	@Override
	protected void init() {
		//设置顶部bar
		initTopBar("1", 0, "我的社区", "0", 0);
		
		//获取控件实例
		ll_mll_posts=(LinearLayout) getView(R.id.ll_mll_posts);
		ll_mll_comments=(LinearLayout) getView(R.id.ll_mll_comments);
		lv_mll_post = (XListView) findViewById(R.id.lv_mll_post);
		
		//设置点击监听
		ll_mll_posts.setOnClickListener(this);
		ll_mll_comments.setOnClickListener(this);
		lv_mll_post.setOnItemClickListener(this);
		lv_mll_post.setPullLoadEnable(true);
		lv_mll_post.setPullRefreshEnable(true);
		lv_mll_post.setXListViewListener(this);
		
		//获取用户信息偏好设置
		userInfoPref
				= getSharedPreferences("user_info", 0);
		
		//默认显示帖子
		ll_mll_comments.setBackgroundResource(R.drawable.bg_pe_top);
		ll_mll_posts.setBackgroundResource(R.drawable.bg_pe_top_pressed);
		
		//进行数据请求
		transmitData();
	}

	@Override
	protected void transmitData() {
		// A page of 0 is treated as the first page, so curPage is never sent as 0.
		if (pageIndex == 0) {
			pageIndex = 1;
		}
		
		// Without a login no request is sent, and a page raised by onLoadMore is undone: a
		// load-more from page 2 raises it to 3, and this puts it back to 2.
		if (!isLogin()) {
			showToast("您还没有登录，请先登录");
			if (pageIndex > 1) {
				pageIndex--;
			}
			return;
		}
		//获取用户名
		String userName = userInfoPref
				.getString("userName", "");
		//请求参数
		RequestParams params = new RequestParams();
		params.put("curPage", pageIndex+"");
		params.put("pageSize",
				"10");
		params.put("username", userName);
		// stat carries the tab: 0 asks for the user's posts and 1 for replies, as set in onClick.
		params.put("stat", postStat+"");
		//进行数据请求
		final int reqStat = postStat;
		YBHttpClient.post(
				"http://bbs.portal.example/PortalBBS/appUserWebService/threadbyuserid.do",
				params,
				true,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable error, String content) {
						error.printStackTrace();
						if (pageIndex > 1) {
							pageIndex--;
						}
						super.onFailure(error);
						showToast("网络连接超时，请稍后尝试");
					}

					@Override
					public void onStart() {
						// 开启等待框
						showLoadingDialog();
						super.onStart();
					}

					@Override
					public void onSuccess(final String response) {
						Log.e("ERROR", response);
						if (reqStat != postStat) {
							return;
						}
						try {
							LCPostEntity postEntity = JSON.parseObject(response,
									LCPostEntity.class);
							// A page past the end is undone without touching the list. For
							// example, totalPage "3" with pageIndex 4 sets pageIndex back to 3. A
							// non-numeric totalPage makes parseInt throw, which lands in the catch
							// below.
							if (postEntity != null
									&& Integer.parseInt(postEntity
											.getTotalPage()) < pageIndex
									&& pageIndex != 1) {
								pageIndex--;
								showToast("已经是最后一页了");
							} else if (postEntity != null
									&& postEntity.getIsSuccess()
									&& postEntity.getData().size() != 0) {
								// The first non-empty result creates the adapter and attaches it.
								// Later results reuse it and only swap its data: a first page
								// replaces posts, and later pages are appended to it.
								if (mAdapter == null) {
									//如果是加载更多
									if (pageIndex > 1) {
										posts.addAll(postEntity.getData());
									} else if (pageIndex == 1) {
										//如果是刷新
										posts = postEntity.getData();
									}
									
									mAdapter =
											new LCApplianceFragmentAdapter(MyLifeCircleActivity.this,
													posts);
									lv_mll_post.setAdapter(mAdapter);
								} else {
									if (pageIndex > 1) {
										posts.addAll(postEntity.getData());
									} else if (pageIndex == 1) {
										posts = postEntity.getData();
									}
									mAdapter.setData(posts);
									mAdapter.notifyDataSetChanged();
								}
							} else {
								//如果无相关数据
								if (pageIndex > 1) {
									pageIndex--;
								} else if (mAdapter == null) {
									mAdapter =
											new LCApplianceFragmentAdapter(MyLifeCircleActivity.this,
													null);
									lv_mll_post.setAdapter(mAdapter);
								} else {
									posts = null;
									mAdapter.setData(null);
									mAdapter.notifyDataSetChanged();
								}
								
								// This is reached for any empty or unsuccessful response,
								// whichever page was asked for. A first page empties the list,
								// and a later page is undone and keeps the list.
								showToast("暂无相关数据");
							}
						} catch (Exception e) {
							e.printStackTrace();
							if (pageIndex > 1) {
								pageIndex--;
							}
							showToast("数据加载失败，请稍后尝试");
						}
					}

					// Called after both success and failure, so the loading dialog and the
					// pull-down header are always released once the request ends.
					@Override
					public void onFinish() {
						// 结束等待框
						dismissLoadingDialog();
						// 刷新释放
						lv_mll_post.onHeaderRefreshComplete();
						super.onFinish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Exceptions from a tab switch are only logged, so a failed click leaves the activity
		// running.
		try {
			switch (v.getId()) {
			//帖子
			case R.id.ll_mll_posts:
				// Switching tabs resets to the first page before requesting, so the new tab's
				// first page replaces the list instead of being appended to the other tab's posts.
				postStat = 0;
				pageIndex = 1;
				
				ll_mll_comments.setBackgroundResource(R.drawable.bg_pe_top);
				ll_mll_posts.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				
				transmitData();
				
				break;
			
			//回复
			case R.id.ll_mll_comments:
				postStat = 1;
				pageIndex = 1;
				
				ll_mll_posts.setBackgroundResource(R.drawable.bg_pe_top);
				ll_mll_comments.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				
				transmitData();
				
				break;

			default:
				break;
			}
		} catch(Exception e) {
			Log.e("MyLifeCircleActivity", e.getCause() + "|" + e.getMessage());
		}
	}
	
	//列表项的点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked position is reduced by one before indexing posts, so position 1 opens the
		// first post.
		if (posts != null && posts.size() > 0) {
			if (posts.get(arg2-1) != null) {
				Intent intent = new Intent(MyLifeCircleActivity.this,
						CommonWebActivity.class);
				String url = "http://m.portal.example/bbs/forum/detail.shtml?tid="
				+ posts.get(arg2-1).getThreadId();
				Log.e("url", url);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}

	/**
	 * @Description: 刷新
	 */
	@Override
	public void onRefresh() {
		// A refresh always asks for page 1, which replaces posts in onSuccess.
		pageIndex = 1;
		transmitData();
	}

	/**
	 * @Description: 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The page is raised before the request, or set to the first page while no posts are held.
		// transmitData lowers it again when the server reports fewer pages or the request fails.
		pageIndex = posts == null ? 1 : pageIndex + 1;
		transmitData();
	}
}
