/*
 * Shows the detail screen for a wash-and-maintenance item that can be exchanged for haibei points.
 * init binds the views, builds the two-entry title menu and then calls transmitData, which fills
 * the views from the PointsMallEntity passed as the "data" extra. transmitData also stores the
 * cost, the prize code and the remaining stock in fields that the click handlers read later, so it
 * must run before any click is handled. Tapping exchange checks login and stock, fetches the
 * user's balance through getCredits and opens PMChoiceDeviceActivity when the balance is greater
 * than the cost. The image gallery reports each selection to a SelectionView indicator.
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
 * The detail of those good who can be exchanged by integrating haibei.
 */
public class PMWashMaintainActivity extends YBActivity implements View.OnClickListener,
        AdapterView.OnItemSelectedListener, TitlePopup.OnItemOnClickListener {

    private LinearLayout ll_top_left;
    private NoticeGallery gl_images;
    private SelectionView selection_view;
    private TextView tv_pm_detail_title;
    private TextView tv_pm_detail_category;
    private TextView tv_pm_detail_haibeino;// 需要海贝数
	private LinearLayout ll_top_right;
	private ImageView iv_pm_detail_haibeihelper;
	private TextView tv_pm_detail_points;
	private TextView tv_pm_detail_content;
	private TextView tv_pm_detail_time;
	private LinearLayout ll_pm_detail_surplus;
	private TextView tv_pm_detail_surplus;
	private TextView tv_pm_detail_exchangeno;
	private LinearLayout ll_pm_detail_exchange;
	private TitlePopup titlePopup;
	private FrameLayout fl_images;
	private WebView wv_pm_detail_content;
	
	private List<View> viewList;
	private NoticeAdapter mNoticeAdapter;

	/**
	 * The "-1" default means no entity was loaded; the exchange click refuses to go on while this
	 * value or an empty pcode remains.
	 */
	private String needHaibeiNo = "-1"; // 需要的海贝
	private String pcode = ""; // Prize code.
	/**
	 * Set on the gallery's first selection callback, so the re-centring in onItemSelected runs
	 * only once.
	 */
	private boolean hasInitSelected = false;
	/**
	 * Remaining stock set in transmitData. The value -1 means unknown (no stock figure, or a parse
	 * failure) and does not block an exchange, while 0 does.
	 */
	private int remain = -1;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_maintain_detail;
	}

	@Override
	protected void init() {
		
		gl_images = (NoticeGallery) findViewById(R.id.gl_pm_detail);
		fl_images = (FrameLayout) findViewById(R.id.fl_pm_detail);
		selection_view = (SelectionView) findViewById(R.id.selection_view);
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		tv_pm_detail_title = (TextView) getView(R.id.tv_pm_detail_title);
		tv_pm_detail_category = (TextView) getView(R.id.tv_pm_detail_category);
		tv_pm_detail_haibeino = (TextView) getView(R.id.tv_pm_detail_haibeino);
		tv_pm_detail_points = (TextView) getView(R.id.tv_pm_detail_points);
		iv_pm_detail_haibeihelper = (ImageView) getView(R.id.iv_pm_detail_haibeihelper);
		tv_pm_detail_time = (TextView) getView(R.id.tv_pm_detail_time);
		tv_pm_detail_content = (TextView) getView(R.id.tv_pm_detail_content);
		ll_pm_detail_surplus = (LinearLayout) getView(R.id.ll_pm_detail_surplus);
		tv_pm_detail_surplus = (TextView) getView(R.id.tv_pm_detail_surplus);
		tv_pm_detail_exchangeno = (TextView) getView(R.id.tv_pm_detail_exchangeno);
		wv_pm_detail_content = (WebView) getView(R.id.wv_pm_detail_content);
        ll_pm_detail_exchange = (LinearLayout) getView(R.id.ll_pm_detail_exchange);

		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pm_detail_exchange.setOnClickListener(this);
		iv_pm_detail_haibeihelper.setOnClickListener(this);
		gl_images.setOnItemSelectedListener(this);
		// Top bar.
		titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The order of these addAction calls fixes the positions 0 and 1 that onItemClick switches
		// on.
		titlePopup.addAction(new ActionItem(this, "收藏", R.drawable.icon_title_popup_collect));
		titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
		titlePopup.setItemOnClickListener(this);
		// Called only after the views are bound, because transmitData writes into them.
		transmitData();
	}

	@Override
	protected void transmitData() {
		
		// 解析数据数据
		PointsMallEntity pm = (PointsMallEntity) getIntent().getSerializableExtra("data");
		// With no entity, the views keep their layout defaults and the cost and pcode fields keep
		// their sentinel values.
		if (pm != null) {
			tv_pm_detail_title.setText(pm.getTitle() + "");
			tv_pm_detail_category.setText("分类：" + pm.getType());
			tv_pm_detail_haibeino.setText(pm.getPoint() + "");
			// Member day points.
			tv_pm_detail_points.setText("会员日海贝：" + pm.getMemberpoint());
			tv_pm_detail_time.setText("合计工时（分钟）：" + pm.getTaskTime());
			tv_pm_detail_content.setText("清洗内容：" + pm.getDesctxt());
			needHaibeiNo = pm.getPoint();
			pcode = pm.getPcode();
			// Good's exchange information.
			tv_pm_detail_exchangeno.setText(pm.getCounts() + "");
			String nowPNumber = pm.getNowpnumber();
			// A null or empty stock figure hides the remaining-stock row entirely.
			if (nowPNumber == null || nowPNumber.length() == 0) {
				ll_pm_detail_surplus.setVisibility(View.GONE);
			} else {
				// You must catch the NumberFormatException.
				// nullPointerException may throw.
				try {
					// Remaining is stock minus exchanged count. For example, 10 and 3 give 7,
					// while 10 and 12 give -2, which is clamped to 0 and shown with the state
					// background. A parse failure goes to the catch with remain left at -1.
					remain = Integer.parseInt(nowPNumber) - Integer.parseInt(pm.getCounts());
					if (remain <= 0) {
						remain = 0;
						ll_pm_detail_surplus.setBackgroundResource(R.drawable.bg_pm_detail_state);
					}
					ll_pm_detail_surplus.setVisibility(View.VISIBLE);
					tv_pm_detail_surplus.setText(remain + "");
				} catch (Exception e) {
					Log.e("PMWashMaintainActivity-transmitData", e.getCause() + "|" + e.getMessage());
				}
			}
			// The background is made transparent, then the HTML description is rendered with no
			// base URL.
			wv_pm_detail_content.setBackgroundColor(0);
			wv_pm_detail_content.loadDataWithBaseURL(null, pm.getDescription(), "text/html", "UTF-8", null);

			// Square image area as wide as the screen.
			DimenUtil util = DimenUtil.from(this);
			int mWidth = util.getWidthPx();
			int mHeight = mWidth * 1;
			// The cast requires the frame's parent to be a LinearLayout, since the params are of
			// that type.
			LinearLayout.LayoutParams ll_params = (LinearLayout.LayoutParams) fl_images.getLayoutParams();
			ll_params.height = mHeight;
			fl_images.setLayoutParams(ll_params);
			String pic = pm.getPic();
			ArrayList<String> list = new ArrayList<String>();
			// An empty string keeps the adapter at one item when the entity has no picture.
			if (pic == null || pic.length() == 0) {
				list.add("");
			} else {
				list.add(pic);
			}
			// The adapter receives the same width and height as the square frame.
			mNoticeAdapter = new NoticeAdapter(this, list, mWidth, mHeight);
			gl_images.setAdapter(mNoticeAdapter);
		}
	}
	
	@Override
	public void onClick(View v) {
		
        // Any exception from a branch is caught and logged, so a failed click leaves the screen
        // unchanged.
        try {
            switch (v.getId()) {
            
        	case R.id.ll_top_left:// Back.
        		finish();
        		break;
        	
        	case R.id.ll_top_right:// Menu.
        		titlePopup.show(v);
        		break;
        		
        	case R.id.iv_pm_detail_haibeihelper:// How to get haibei?
        		Intent intent_help = new Intent(this, PMHaibeiDescription.class);
        		startActivity(intent_help);
        		break;
        		
            case R.id.ll_pm_detail_exchange:// Exchange this product.
                if (!isLogin()) {
                    showLoginDialog();
                } else {
                    // Only a stock computed as exhausted stops here; an unknown stock (-1) falls
                    // through to the balance check.
                    if (remain == 0) {
                        showNoEnoughDialog(this);
                        return;
                    }

                    // Request if the user login.
                    if ("-1".equals(needHaibeiNo) || "".equals(pcode)) {
                        Log.e("PMWashMaintainActivity-onClick:", "needHaibeiNo和pcode不全");
                    } else {
                        // The cost comparison waits until getCredits hands the user's balance to
                        // getCreditSuccess.
                        getCredits(new MyCallInterface() {
                            @Override
                            public void getCreditSuccess(int haibeiNumber) {
                                Log.e("PMWashMaintainActivity", haibeiNumber + "");
                                try {
                                    if ("-1".equals(needHaibeiNo)) {
                                        // Do nothing.
                                    } else {
                                        int needHaibei = Integer.parseInt(needHaibeiNo);
                                        // The balance must be strictly greater than the cost. With
                                        // a cost of 100, a balance of 150 opens the device choice
                                        // and 90 shows the not-enough dialog.
                                        if (haibeiNumber > needHaibei) {
                                            // Enough haibei, to exchange.
                                            Intent intent = new Intent(PMWashMaintainActivity.this,
                                                    PMChoiceDeviceActivity.class);
                                            // Cost, title and prize code are passed on as strings
                                            // for the next screen.
                                            intent.putExtra("haibeiNo", needHaibei + "");
                                            intent.putExtra("title", tv_pm_detail_title.getText().toString());
                                            intent.putExtra("pcode", pcode);
                                            startActivity(intent);
                                        } else {
                                            // Not enough haibei.
                                            showNoHaibeiDialog(PMWashMaintainActivity.this);
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("PMWashMaintainActivity-getCredits:", e.getCause() + "|" + e.getMessage());
                                }
                            }
                        });
                    }
                }
                break;

            default:
                break;
            }
        } catch (Exception e) {
            Log.e("PMWashMaintainActivity", e.getCause() + "|" + e.getMessage());
        }
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		
		// On the first callback only, the gallery jumps near the middle of the adapter, rounded
		// down to a multiple of the real item count. For example, a count of 10 with 3 real items
		// gives 5, then 5 - 5 % 3 = 3. The indicator is then sized to the real count.
		if (!hasInitSelected) {
			hasInitSelected = true;
			int initP = (mNoticeAdapter.getCount()) / 2;
			initP -= initP % mNoticeAdapter.getRealCount();
			gl_images.setSelection(initP);
			selection_view.initSelectionView(mNoticeAdapter.getRealCount());
			selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
		} else {
			selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Operate effect.
	 */
	@Override
	public void onItemClick(ActionItem item, int position) {
		
		switch (position) {
		
		case 0:// Collect.
		    try {
                // Collecting requires a login; without one, the login dialog is shown instead.
                if (!isLogin())
                    showLoginDialog();
                else
                    collect(pcode);
            } catch (Exception e) {
                Log.e("PMWashMaintainActivity-onItemClick", e.getCause() + "|" + e.getMessage());
            }
			break;
			
		case 1:// Return to mainpage.
		    try {
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP closes the activities above an existing MainActivity in the task, this
                // one included, instead of stacking a new home screen on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } catch (Exception e) {
                Log.e("PMWashMaintainActivity-onItemClick", e.getCause() + "|" + e.getMessage());
            }
			break;
			
		default:
			break;
		}
	}
	
}
