/*
 * Lists the user's own questions or answers in a paged pull-to-refresh list and shows the user's
 * haibei count above it. init starts two independent requests: gainHaibei fills the count label,
 * and transmitData picks an endpoint and parameters by tabType and fills lifeQuestions and the
 * adapter. pageIndex is raised by onLoadMore and stepped back when a page is past the end, empty,
 * unparsable or fails. onClick switches tabs, resetting to page 1, or opens the question
 * publishing screen. Tapping a row opens that question's detail page in CommonWebActivity.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.smartliving.LifeQuestionPublishActivity;
import com.galdarix.portal.adapter.MyLifeQuestionAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.LifeQuestion;
import com.galdarix.portal.entity.LifeQuestionEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的问问
 */
public class MyLifeQuestionActivity extends YBActivity implements
	View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	//日志标志
	private static final String TAG = "MyLifeQuestionActivity";
	//页码
	private int pageIndex = 1;
	//我的问题
	private LinearLayout ll_mlq_question;
	//我的回答
	private LinearLayout ll_mlq_answer;
	//我的海贝
	private TextView tv_mlq_haibei;
	//列表
	private XListView lv_mlq_question;
	//Adapter
	private MyLifeQuestionAdapter mAdapter;
	//生活问答实体
	private List<LifeQuestion> lifeQuestions;
	//当前的tab
	//0: 我的问题
	//1: 我的回答
	private int tabType = 0;
	//用户信息SharedPreferences
	private SharedPreferences userInfoPref;
	//提问按钮
	private ImageView iv_life_question_submit;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_life_question;
	}

	/**
	 * The preferences are read before gainHaibei and transmitData because both take the user name
	 * from them. The two requests run side by side, and each shows a loading dialog in onStart and
	 * dismisses it in onFinish.
	 */
	@Override
	protected void init() {
		//设置顶部bar
		initTopBar("1", 0, "我的问问", "0", 0);
		
		//获取控件实例
		tv_mlq_haibei = (TextView) getView(R.id.tv_mlq_haibei);
		ll_mlq_question = (LinearLayout) getView(R.id.ll_mlq_question);
		ll_mlq_answer = (LinearLayout) getView(R.id.ll_mlq_answer);
		lv_mlq_question = (XListView) getView(R.id.lv_mlq_question);
		iv_life_question_submit = (ImageView) getView(R.id.iv_life_question_submit);
		
		//设置点击事件
		ll_mlq_question.setOnClickListener(this);
		ll_mlq_answer.setOnClickListener(this);
		iv_life_question_submit.setOnClickListener(this);
		lv_mlq_question.setOnItemClickListener(this);
		lv_mlq_question.setPullLoadEnable(true);
		lv_mlq_question.setPullRefreshEnable(true);
		lv_mlq_question.setXListViewListener(this);
		
		//默认为显示我的问题
		ll_mlq_answer.setBackgroundResource(R.drawable.bg_pe_top);
		ll_mlq_question.setBackgroundResource(R.drawable.bg_pe_top_pressed);
		
		//获取用户信息SharedPreferences
		userInfoPref
				= getSharedPreferences("user_info", 0);
		
		//获取海贝
		gainHaibei();
		//请求数据
		transmitData();
	}

	@Override
	protected void transmitData() {
		// The outer try is needed because URLEncoder.encode declares UnsupportedEncodingException.
		// Anything thrown here is only printed, and no request is sent.
		try {
			// A page of 0 is treated as the first page, so curPage is never sent as 0.
			if (pageIndex == 0) {
				pageIndex = 1;
			}
			
			//获取用户名
			String userName = userInfoPref
					.getString("userName", "");
			//请求参数
			RequestParams params = new RequestParams();
			String url;
			//如果是我的问题
			if (tabType == 0) {
				params.put("curPage", pageIndex+"");
				params.put("pageSize",
						"10");
				// The user name is URL-encoded as UTF-8 before being added as a parameter, here
				// and in gainHaibei.
				params.put("username", URLEncoder.encode(userName, "UTF-8"));
				params.put("status", "");
				params.put("title", "");
				params.put("productid", "");
				url = "http://bbs.portal.example/PortalBBS/appUserWebService/questionList.do";
			} else {
				//如果是我的回答
				params.put("username", URLEncoder.encode(userName, "UTF-8"));
				params.put("curPage", pageIndex+"");
				params.put("pageSize",
						"10");
				url = "http://bbs.portal.example/PortalBBS/appUserWebService/questionByAnswer.do";
			}
			
			//进行请求
			final int reqType = tabType;
			YBHttpClient.post(
					url,
					params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							// Undoing a raised page on failure lets the next load-more ask for the
							// same page again. Page 1 is never lowered.
							if (pageIndex > 1) {
								pageIndex--;
							}
							error.printStackTrace();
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
							if (reqType != tabType) {
								return;
							}
							try {
								LifeQuestionEntity entity = JSON.parseObject(response,
										LifeQuestionEntity.class);
								// A page past the end is undone without changing the list. For
								// example, totalPage "2" with pageIndex 3 sets pageIndex back to 2
								// and shows the last-page toast. A non-numeric totalPage throws
								// and is handled in the catch below.
								if (entity != null
										&& Integer.parseInt(entity
												.getTotalPage()) < pageIndex
										&& pageIndex != 1) {
									pageIndex--;
									showToast("已经是最后一页了");
									
								} else if (entity != null
										&& entity.getIsSuccess()
										&& entity.getData().size() != 0) {
									// The first non-empty result creates and attaches the adapter,
									// and later results reuse it. A first page replaces
									// lifeQuestions, and later pages are appended to it.
									if (mAdapter == null) {
										//如果是加载更多
										if (pageIndex > 1) {
											lifeQuestions.addAll(entity.getData());
										} else if (pageIndex == 1) {
											//如果是刷新
											lifeQuestions = entity.getData();
										}
										
										mAdapter =
												new MyLifeQuestionAdapter(MyLifeQuestionActivity.this,
														lifeQuestions);
										lv_mlq_question.setAdapter(mAdapter);
									} else {
										if (pageIndex > 1) {
											lifeQuestions.addAll(entity.getData());
										} else if (pageIndex == 1) {
											lifeQuestions = entity.getData();
										}
										mAdapter.setData(lifeQuestions);
										mAdapter.notifyDataSetChanged();
									}
								} else {
									//如果无相关数据
									showToast("暂无相关数据");
									// An empty or unsuccessful first page empties the list, and a
									// later page is undone and keeps the list.
									if (pageIndex > 1) {
										pageIndex--;
									} else if (mAdapter == null) {
										mAdapter =
												new MyLifeQuestionAdapter(MyLifeQuestionActivity.this,
														null);
										lv_mlq_question.setAdapter(mAdapter);
									} else {
										lifeQuestions = null;
										mAdapter.setData(null);
										mAdapter.notifyDataSetChanged();
									}
								}
							} catch (Exception e) {
								// Parse errors or a missing data list end here. A raised page is
								// stepped back as in onFailure.
								e.printStackTrace();
								if (pageIndex > 1) {
									pageIndex--;
								}
								showToast("数据加载失败，请稍后尝试");
							}
						}

						// Called after success and failure alike, so the pull-down header and the
						// loading dialog are released whichever way the request ends.
						@Override
						public void onFinish() {
							// 刷新释放
							lv_mlq_question.onHeaderRefreshComplete();
							// 结束等待框
							dismissLoadingDialog();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//列表点击事件
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The clicked position is reduced by one before indexing lifeQuestions, so position 1 is
		// the first question. Rows without a question id open nothing.
		if (lifeQuestions != null && lifeQuestions.size() > 0) {
			LifeQuestion item = lifeQuestions.get(arg2-1);
			if (item != null && item.getQuestionId() != null) {
				String url = "http://m.portal.example/bbs/service/q_detail.shtml?questionId="
						+ item.getQuestionId();
				//跳转到问答详情
				Intent intent = new Intent(MyLifeQuestionActivity.this,
						CommonWebActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}

	//点击事件
	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
			case R.id.iv_life_question_submit:
				//提问
				Intent intent = new Intent(MyLifeQuestionActivity.this,
						LifeQuestionPublishActivity.class);
				startActivity(intent);
				break;
					
			case R.id.ll_mlq_question:
				//我的提问
				tabType = 0;
				pageIndex = 1;
				
				ll_mlq_answer.setBackgroundResource(R.drawable.bg_pe_top);
				ll_mlq_question.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				transmitData();
				
				break;
				
			case R.id.ll_mlq_answer:
				//我的回答
				tabType = 1;
				pageIndex = 1;
				
				ll_mlq_question.setBackgroundResource(R.drawable.bg_pe_top);
				ll_mlq_answer.setBackgroundResource(R.drawable.bg_pe_top_pressed);
				transmitData();
				break;
				
			default:
				break;
			}
		} catch (Exception e) {
			Log.e(TAG, e.getCause() + "|" + e.getMessage());
		}
	}
	
	
	/**
	 * @Description: 从服务器端获得当前的海贝数量
	 */
	private void gainHaibei() {
		try {
			//获取用户名
			String userName = userInfoPref
					.getString("userName", "");
			RequestParams params = new RequestParams();
			//用户名
			params.put("username", URLEncoder
						.encode(userName, "UTF-8"));
			//请求
			YBHttpClient.post(
					"http://bbs.portal.example/PortalBBS/appUserWebService/getHaiBei.do",
					params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable error, String content) {
							error.printStackTrace();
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
							Log.e(TAG, response);
							try {
								//解析json
								JSONObject jsonObject = new JSONObject(response);
								boolean isSuccess = jsonObject.getBoolean(
										"isSuccess");
								
								if (isSuccess) {
									String haibeiNo = jsonObject.getString("haibeiNum");
									tv_mlq_haibei.setText("我的海贝：" + haibeiNo);
								} else {
									showToast("获取的海贝数失败，请稍后尝试");
								}
							} catch (JSONException e) {
								Log.e(TAG, e.getMessage() + e.getCause());
								e.printStackTrace();
							}
						}

						@Override
						public void onFinish() {
							// 结束等待框
							dismissLoadingDialog();
							super.onFinish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Description: 刷新
	 */
	@Override
	public void onRefresh() {
		// A refresh always asks for page 1, which replaces lifeQuestions in onSuccess.
		pageIndex = 1;
		transmitData();
	}
	
	/**
	 * @Description: 加载更多
	 */
	@Override
	public void onLoadMore() {
		// The page is raised before the request, or set to the first page while no questions are
		// held. transmitData steps it back if the server reports fewer pages or the request fails.
		pageIndex = lifeQuestions == null ? 1 : pageIndex + 1;
		transmitData();
	}
}
