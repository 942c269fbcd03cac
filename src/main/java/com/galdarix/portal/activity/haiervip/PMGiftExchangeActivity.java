/*
 * Shows the detail page of one points-mall gift from a PointsMallEntity passed in the launching
 * Intent under "data". It fills the text views, a remaining-stock badge, an HTML description in a
 * WebView and a one-image gallery. init binds views and listeners and builds the title popup, then
 * calls transmitData, which also copies item fields into instance fields. onClick later reads
 * those fields and remain when the exchange button opens PMGEEditOrderActivity, and the popup's
 * collect action reads pcode. Gallery selection events move the SelectionView dots.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.adapter.NoticeAdapter;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.entity.PointsMallEntity;
import com.galdarix.portal.widget.ActionItem;
import com.galdarix.portal.widget.NoticeGallery;
import com.galdarix.portal.widget.SelectionView;
import com.galdarix.portal.widget.TitlePopup;
import com.torvitro.develop.utils.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 礼券兑换详情页面
 */
public class PMGiftExchangeActivity extends YBActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, TitlePopup.OnItemOnClickListener{
	
	private NoticeGallery gl_images;//广告栏
	private FrameLayout fl_images;
	private NoticeAdapter mNoticeAdapter;//广告栏Adapter
	private SelectionView selection_view;//选择点视图
	
	private LinearLayout ll_top_left;
	private LinearLayout ll_top_right;
	
	private TextView tv_pm_detail_title;//标题
	private TextView tv_pm_detail_points;//会员日海贝
	private TextView tv_pm_detail_category;//分类
	private TextView tv_pm_detail_haibeino;//海贝数
	private LinearLayout ll_pm_detail_surplus;//当前状态背景
	private TextView tv_pm_detail_surplus;//剩余
	private ImageView iv_pm_detail_haibeihelper;//海贝帮助
	private TextView tv_pm_detail_exchangeno;//已兑换
	private WebView wv_pm_detail_content;//详情
	private LinearLayout ll_pm_detail_exchange;
	
	/**
	 * Set by the first onItemSelected call, so the gallery jumps to its starting position only
	 * once.
	 */
	private boolean hasInitSelected = false;
	private List<View> viewList;
	
	
	/**
	 * Stays "-1" when no entity arrives; otherwise it holds the raw getPoint() string and is sent
	 * on as the "haibeiNo" extra.
	 */
	private String needHaibeiNo = "-1";//所需海贝
	private String category = "";//分类
	private String title= "";
	private String image = "";
	private String hasExchange = "";//已兑换数量
	private String pcode = "";//商品编号
	/**
	 * -1 means the stock is unknown, because nowpnumber was empty, parsing failed or no entity
	 * arrived. onClick blocks exchange only on 0, so -1 lets the user go on.
	 */
	private int remain = -1;
	
	private TitlePopup titlePopup;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_gift_exchange;
	}

	@Override
	protected void init() {
		// 初始化控件
		gl_images = (NoticeGallery) findViewById(R.id.gl_pm_detail);
		fl_images = (FrameLayout) findViewById(R.id.fl_pm_detail);
		selection_view = (SelectionView) findViewById(R.id.selection_view);
		ll_top_left =  (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_pm_detail_title = (TextView) getView(R.id.tv_pm_detail_title);//标题
		tv_pm_detail_points = (TextView) getView(R.id.tv_pm_detail_points);//会员日海贝
		tv_pm_detail_category = (TextView) getView(R.id.tv_pm_detail_category);//分类
		tv_pm_detail_haibeino = (TextView) getView(R.id.tv_pm_detail_haibeino);//海贝数
		ll_pm_detail_surplus = (LinearLayout)getView(R.id.ll_pm_detail_surplus);
		tv_pm_detail_surplus = (TextView) getView(R.id.tv_pm_detail_surplus);//剩余
		iv_pm_detail_haibeihelper = (ImageView)getView(R.id.iv_pm_detail_haibeihelper);//海贝帮助
		tv_pm_detail_exchangeno = (TextView) getView(R.id.tv_pm_detail_exchangeno);//已兑换
		wv_pm_detail_content = (WebView) getView(R.id.wv_pm_detail_content);//详情
		ll_pm_detail_exchange = (LinearLayout) getView(R.id.ll_pm_detail_exchange);
		
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pm_detail_exchange.setOnClickListener(this);
		iv_pm_detail_haibeihelper.setOnClickListener(this);
		gl_images.setOnItemSelectedListener(this);
		
		//初始化标题栏按钮
		this.titlePopup = new TitlePopup(this, -2, -2);
		// The order of the actions sets their positions in onItemClick: collect is 0 and
		// back-to-home is 1.
		this.titlePopup.addAction(new ActionItem(this, "收藏", R.drawable.icon_title_popup_collect));
		this.titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
		this.titlePopup.setItemOnClickListener(this);
		
		//数据传递
		transmitData();
	}
	
	/**
	 * 数据传递
	 */
	@Override
	protected void transmitData() {
		try {
			
			// With no "data" extra nothing is filled, and the fields keep their defaults. Any
			// exception in the outer try is logged, and the steps after it are skipped.
			PointsMallEntity data = (PointsMallEntity) getIntent().getSerializableExtra("data");
			if (data != null) {
				tv_pm_detail_title.setText(data.getTitle() + "");
				tv_pm_detail_category.setText("分类："+data.getType());
				tv_pm_detail_haibeino.setText(data.getPoint() + "");
				tv_pm_detail_points.setText("会员日海贝："+ data.getMemberpoint());		
				needHaibeiNo = data.getPoint();
				
				pcode = data.getPcode();
				category = data.getType();
				title = data.getTitle();
				image = data.getPic();
				hasExchange = data.getCounts()+"";
				
				tv_pm_detail_exchangeno.setText(data.getCounts()+"");
				
				String nowpnumber = data.getNowpnumber();
				//总数量为空时隐藏剩余数量
				if (nowpnumber == null || nowpnumber.length() == 0) {
					ll_pm_detail_surplus.setVisibility(View.GONE);
				}else {
					try {
						// Remaining equals total minus exchanged: 50 and 12 give 38, while 10 and
						// 12 give -2, which is clamped to 0 and shown with the state background.
						// If either string is not an integer, remain stays -1 and the badge keeps
						// its layout visibility.
						remain = Integer.parseInt(nowpnumber) 
								- Integer.parseInt(data.getCounts());
						if (remain <= 0) {
							remain = 0;
							ll_pm_detail_surplus.setBackgroundResource(R.drawable.bg_pm_detail_state);
						}
						ll_pm_detail_surplus.setVisibility(View.VISIBLE);
						tv_pm_detail_surplus.setText(remain + "");
					} catch (Exception e) {
						Log.e("PMGiftExchangeActivity-transmitData", e.getCause() +"|"+ e.getMessage());
					}
				}
				
				// Colour 0 is fully transparent, so the HTML is drawn over the page background. A
				// null base URL means relative links in the description have no base.
				wv_pm_detail_content.setBackgroundColor(0);
				wv_pm_detail_content.loadDataWithBaseURL(null, data.getDescription(), "text/html", "UTF-8", null);
				
				//设置广告栏高度
				DimenUtil dimen = DimenUtil.from(this);
				int width = dimen.getWidthPx();
				// Keeps the image frame square: a 1080 px wide screen gives a 1080 px tall frame.
				int height = 1 * width;
				// The cast needs fl_images to sit in a LinearLayout. A ClassCastException here
				// goes to the outer catch, so the gallery is never set up.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_images.getLayoutParams();
				params.height = height;
				fl_images.setLayoutParams(params);
				
				//获取广告栏画廊数据
				String image = data.getPic();
				ArrayList<String> docsDatas = new ArrayList<String>();
				if (image == null || image.length() ==0){
					docsDatas.add("");
				}else {
					docsDatas.add(image);
				}
				mNoticeAdapter = new NoticeAdapter(this, docsDatas,width, height);
				gl_images.setAdapter(mNoticeAdapter);
			}
		} catch (Exception e) {
			Log.e("PMGiftExchangeActivity-transmitData", e.getCause() +"|"+ e.getMessage());
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		case R.id.ll_top_right:
			this.titlePopup.show(v);			
			break;
		case R.id.iv_pm_detail_haibeihelper:
			Intent haibeideI = new Intent(this, PMHaibeiDescription.class);
			startActivity(haibeideI);
			break;
		case R.id.ll_pm_detail_exchange:
			//判断登录情况
			if (!isLogin()) {
				showLoginDialog();
				return;
			}
			//剩余数量为0时
			if (remain == 0) {
			    showNoEnoughDialog(this);
			    return;
			}
			Intent intent = new Intent(this, PMGEEditOrderActivity.class);
			intent.putExtra("haibeiNo", needHaibeiNo+"");
			// The title is taken from the TextView, not from the title field.
			intent.putExtra("title", tv_pm_detail_title.getText().toString());
			intent.putExtra("image", image);
			intent.putExtra("category", category);
			intent.putExtra("hasExchange", hasExchange);
			intent.putExtra("pcode", pcode);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (!hasInitSelected) {
			hasInitSelected = true;
			// On the first call the gallery moves to the middle of the adapter, rounded down to a
			// multiple of the real count. For example, getCount 1000 and getRealCount 3 give 500,
			// 500 % 3 = 2, so selection 498.
			int ip = (mNoticeAdapter.getCount() / 2);
			int ipMod = ip % mNoticeAdapter.getRealCount();
			ip = ip - ipMod;
			gl_images.setSelection(ip);
			selection_view.initSelectionView(mNoticeAdapter.getRealCount());
			// The dot count comes from getRealCount, and the highlighted dot comes from mapping
			// the reported position through getListPosition.
			selection_view.setSelectedPosition(mNoticeAdapter
					.getListPosition(position));
		} else {
			selection_view.setSelectedPosition(mNoticeAdapter
					.getListPosition(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	public void onItemClick(ActionItem item, int position) {
		// Positions follow the addAction order in init.
		switch (position) {
		case 0://收藏
			try {
				
				if (!isLogin()) {
					showLoginDialog();
					return;
				}
				collect(pcode);
			} catch (Exception e) {
				Log.e("PMGiftExchangeActivity-onItemClick", e.getCause() +"|"+ e.getMessage());
			}
			break;
		case 1: // 回到首页
			try {
				Intent gotoIntent = new Intent(this, MainActivity.class);
				// With CLEAR_TOP, if MainActivity is already in the task, every activity above it
				// is finished and it comes to the front.
				gotoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(gotoIntent);
			} catch (Exception e) {
				Log.e("PMGiftExchangeActivity-onItemClick", e.getCause() +"|"+ e.getMessage());
			}
			break;
		default:
			break;
		}
	}
}
