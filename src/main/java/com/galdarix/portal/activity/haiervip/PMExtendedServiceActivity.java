/*
 * Shows the detail page for one value-added service in the points mall, filled from a
 * PointsMallEntity passed in the launching Intent's "data" extra. init binds the views, wires the
 * click and selection listeners, builds the title popup and then calls transmitData. transmitData
 * fills the text, HTML description, stock count and image gallery, and stores the points price,
 * gift code and remaining count. onClick uses those stored values to decide whether an exchange
 * can go ahead: the user must be logged in, stock must not be zero, and the points balance from
 * getCredits must exceed the price.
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
 * 积分商城 增值服务详情界面
 * 
 */
public class PMExtendedServiceActivity extends YBActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, 
	TitlePopup.OnItemOnClickListener  {

	private NoticeGallery gl_images;
	private FrameLayout fl_images;
	private SelectionView selection_view;
	/**
	 * Set on the first onItemSelected call, so the gallery is re-centred and the indicator built
	 * only once.
	 */
	private boolean hasInitSelected = false;
	private NoticeAdapter mNoticeAdapter;
	private List<View> viewList;
	
	private LinearLayout ll_top_left, ll_top_right;
	private TextView tv_pm_detail_title, tv_pm_detail_category, tv_pm_detail_points, tv_pm_detail_haibeino;
	private LinearLayout ll_pm_detail_surplus;
	private TextView tv_pm_detail_surplus;
	private ImageView iv_pm_detail_haibeihelper;
	private TextView tv_pm_detail_exchangeno;
	private WebView wv_pm_detail_content;
	private LinearLayout ll_pm_detail_exchange;
	
	private TitlePopup titlePopup;
	
	/**
	 * "-1" and the empty pcode below mean no entity was loaded; the exchange branch in onClick is
	 * skipped while either keeps this default.
	 */
	protected String needHaibeiNo = "-1";
	private String pcode = "";
	
	/**
	 * -1 means stock is unknown; only 0 blocks an exchange in onClick, so an unknown stock never
	 * stops the user here.
	 */
	private int remain = -1;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_extended_detail;
	}

	@Override
	protected void init() {
		gl_images = (NoticeGallery)findViewById(R.id.gl_pm_detail);
		fl_images = (FrameLayout)findViewById(R.id.fl_pm_detail);
		selection_view = (SelectionView)findViewById(R.id.selection_view);
		
		ll_top_left = (LinearLayout)getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout)getView(R.id.ll_top_right);
		tv_pm_detail_title = (TextView)getView(R.id.tv_pm_detail_title);
		tv_pm_detail_category = (TextView)getView(R.id.tv_pm_detail_category);
		tv_pm_detail_points = (TextView)getView(R.id.tv_pm_detail_points);
		tv_pm_detail_haibeino = (TextView)getView(R.id.tv_pm_detail_haibeino);
		ll_pm_detail_surplus = (LinearLayout)getView(R.id.ll_pm_detail_surplus);
		tv_pm_detail_surplus = (TextView)getView(R.id.tv_pm_detail_surplus);
		iv_pm_detail_haibeihelper = (ImageView)getView(R.id.iv_pm_detail_haibeihelper);
		tv_pm_detail_exchangeno = (TextView)getView(R.id.tv_pm_detail_exchangeno);
		wv_pm_detail_content = (WebView)getView(R.id.wv_pm_detail_content);
		ll_pm_detail_exchange = (LinearLayout)getView(R.id.ll_pm_detail_exchange);
		
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pm_detail_exchange.setOnClickListener(this);
		iv_pm_detail_haibeihelper.setOnClickListener(this);
		gl_images.setOnItemSelectedListener(this);
		
		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		titlePopup.addAction(new ActionItem(this, "收藏", R.drawable.icon_title_popup_collect));
		titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
        titlePopup.setItemOnClickListener(this);
		
		// Called last, so every view field it writes to is already bound.
		transmitData();
	}

	@Override
	protected void transmitData() {
		try {
			// If the extra is missing, nothing is filled and the price and code keep their
			// defaults.
			PointsMallEntity bean = (PointsMallEntity)getIntent().getSerializableExtra("data");
			if(bean != null) {
				tv_pm_detail_title.setText(bean.getTitle()+"");
				tv_pm_detail_category.setText("分类：" + bean.getType());
				tv_pm_detail_haibeino.setText(bean.getPoint()+"");
				tv_pm_detail_points.setText("会员日海贝：" + bean.getMemberpoint());
				tv_pm_detail_exchangeno.setText(bean.getCounts()+"");
				
				pcode = bean.getPcode();
				needHaibeiNo = bean.getPoint();
				
				String nowpnumber = bean.getNowpnumber();
				// A missing or empty stock number hides the surplus row, and remain stays -1.
				if(nowpnumber != null && nowpnumber.length() != 0) {
					try {
						// Stock minus exchanged count, e.g. "10" and "3" give 7; "5" and "8" give
						// -3, which is clamped to 0 and shown with the sold-out background.
						remain = Integer.parseInt(nowpnumber) - Integer.parseInt(bean.getCounts());
						if(remain <= 0) {
							remain = 0;
							ll_pm_detail_surplus.setBackgroundResource(R.drawable.bg_pm_detail_state);
						}
						ll_pm_detail_surplus.setVisibility(View.VISIBLE);
						tv_pm_detail_surplus.setText(remain + "");
					} catch(Exception e) {
						Log.e("PMExtendedServiceActivity-transmitData", e.getCause() + "|" + e.getMessage());
					}
				} else {
					ll_pm_detail_surplus.setVisibility(View.GONE);
				}
				
				// 0 is fully transparent, so the page background shows behind the HTML.
				wv_pm_detail_content.setBackgroundColor(0);
				// The description is rendered as HTML with no base URL, so relative links in it
				// have nothing to resolve against.
				wv_pm_detail_content.loadDataWithBaseURL(null, bean.getDescription(), "text/html", "UTF-8", null);
				
				DimenUtil dimenUtil = DimenUtil.from(this);
				int width = dimenUtil.getWidthPx();
				// The image frame is made square, as tall as the screen is wide.
				int height = width * 1;
				
				LinearLayout.LayoutParams lpNotice = (LinearLayout.LayoutParams)fl_images.getLayoutParams();
				lpNotice.height = height;
				fl_images.setLayoutParams(lpNotice);
				
				String img = bean.getPic();
				ArrayList<String> picList = new ArrayList<String>();
				if(img != null && img.length() != 0) {
					picList.add(img);
				} else {
					// An empty entry keeps the adapter at one item, so the gallery and indicator
					// still get a position to select.
					picList.add("");
				}
				mNoticeAdapter = new NoticeAdapter(this, picList, width, height);
				gl_images.setAdapter(mNoticeAdapter);
			}
		} catch(Exception e) {
			Log.e("PMExtendedServiceActivity-transmitData", e.getCause() + "|" + e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ll_top_left:
				finish();
				break;
			case R.id.ll_top_right:
				titlePopup.show(v);
				break;
			case R.id.iv_pm_detail_haibeihelper:
				Intent intent = new Intent(this, PMHaibeiDescription.class);
				startActivity(intent);
				break;
			case R.id.ll_pm_detail_exchange:
				if(!isLogin()) {
					showLoginDialog();
					return;
				}
				
				// Only an exact 0 blocks here, which transmitData sets whenever stock is used up.
				if(remain == 0) {
					showNoEnoughDialog(this);
					return;
				}
				
				if(!"-1".equals(needHaibeiNo) && !"".equals(pcode)) {
					
					getCredits(new MyCallInterface() {
						
						@Override
						public void getCreditSuccess(int score) {
							Log.e("PMWashMaintainActivity", score + "");
							try {
								if(!"-1".equals(needHaibeiNo)) {
									int need = Integer.parseInt(needHaibeiNo);
									// With a price of 100, a balance of 150 opens the phone-entry
									// screen, while a balance of exactly 100 shows the
									// not-enough-points dialog.
									if(score > need) {
										Intent intent = new Intent(PMExtendedServiceActivity.this, PMESEditPhoneNoActivity.class);
										// 海贝价格
										intent.putExtra("haibeiNo", need + "");
										// 标题
										intent.putExtra("title", tv_pm_detail_title.getText().toString());
										// 礼品码
										intent.putExtra("pcode", pcode);
										startActivity(intent);
									} else {
										showNoHaibeiDialog(PMExtendedServiceActivity.this);
									}
								}
							} catch(Exception e) {
								Log.e("PMCashCouponActivity-getCredits:", e.getCause() + "|" + e.getMessage());
							}
						}
					});
				} else {
					Log.e("PMCashCouponActivity-onClick:", "needHaibeiNo和pcode不全");
				}
				break;
		}
	}
	
	// OnItemSelectedListener的方法
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (hasInitSelected == false) {
			hasInitSelected = true;
			int initP = mNoticeAdapter.getCount() / 2;
			// Rounds the middle index down to a multiple of the real image count, e.g. 1000 items
			// over 3 images gives 500 - 500 % 3 = 498, the first image near the middle.
			initP = initP - initP % mNoticeAdapter.getRealCount();
			gl_images.setSelection(initP);
			selection_view.initSelectionView(mNoticeAdapter.getRealCount());
			// Uses the position reported in this first call, not initP, for the indicator.
			selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
		} else {
			selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
		}
	}
	
	// OnItemSelectedListener的方法
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Positions follow the order of the addAction calls in init: 0 is collect, 1 is back to
		// home.
		switch (position) {
			case 0: 
				try {
					if(!isLogin()) {
						showLoginDialog();
						return;
					}
					
					collect(pcode);
				} catch(Exception e) {
					Log.e("PMExtendedServiceActivity-onItemClick", e.getCause() + "|" + e.getMessage());
				}
				break;
			case 1: // 回到首页
				try {
					Intent intent = new Intent(this, MainActivity.class);
					// CLEAR_TOP removes the activities above an existing MainActivity instead of
					// stacking a new one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} catch(Exception e) {
					Log.e("PMExtendedServiceActivity-onItemClick", e.getCause() + "|" + e.getMessage());
				}
				break;
			default:
				break;
		}
	}
}
