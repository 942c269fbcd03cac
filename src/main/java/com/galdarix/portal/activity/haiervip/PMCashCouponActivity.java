/*
 * Shows one points-mall cash-coupon item, passed in the launching Intent under "data", and lets
 * the user redeem it or collect it. init binds the views and listeners, builds the title popup
 * with two actions and then calls transmitData, which fills the text fields, works out the
 * remaining stock into remain, loads the HTML description and sizes a square image gallery. The
 * redeem click checks login, remain, needHaibeiNo and pcode, then asks getCredits for the user's
 * balance. If the balance exceeds the price, it opens the phone-number page with the price, title
 * and pcode. Gallery selection drives the page indicator, and popup positions 0 and 1 map to
 * collect and back-to-home.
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

public class PMCashCouponActivity extends YBActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, TitlePopup.OnItemOnClickListener {

    private LinearLayout ll_top_left, ll_top_right;

    private TitlePopup titlePopup;
    
    private FrameLayout fl_images;
    
    private NoticeGallery gl_images;
    
    private SelectionView selection_view;
    
    /**
     * Set on the first onItemSelected call so that the gallery is recentred and the indicator is
     * built only once.
     */
    private boolean hasInitSelected = false;

    private NoticeAdapter mNoticeAdapter;
    
    private ImageView iv_pm_detail_haibeihelper;
    
    private TextView tv_pm_detail_title, tv_pm_detail_points, tv_pm_detail_category, tv_pm_detail_surplus, tv_pm_detail_haibeino, tv_pm_detail_exchangeno;
    
    private LinearLayout ll_pm_detail_surplus;

    private WebView wv_pm_detail_content;
    
    private LinearLayout ll_pm_detail_exchange;
    
    /**
     * "-1" means no entity supplied a price, and onClick refuses to redeem while it holds this
     * value.
     */
    protected String needHaibeiNo = "-1";
    
    /**
     * Stays empty until transmitData reads it from the entity; redemption is blocked while it is
     * empty, and collect receives it as it stands.
     */
    private String pcode = "";
    
    /**
     * 已剩余可兑数量
     */
    private int remain = -1;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_pointsmall_cash_coupon;
    }

    @Override
    protected void init() {
        gl_images = (NoticeGallery) findViewById(R.id.gl_pm_detail);
        fl_images = (FrameLayout) findViewById(R.id.fl_pm_detail);
        selection_view = (SelectionView) findViewById(R.id.selection_view);
        ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
        ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
        tv_pm_detail_title = (TextView) getView(R.id.tv_pm_detail_title);
        tv_pm_detail_points = (TextView) getView(R.id.tv_pm_detail_points);
        tv_pm_detail_category = (TextView) getView(R.id.tv_pm_detail_category);
        tv_pm_detail_haibeino = (TextView) getView(R.id.tv_pm_detail_haibeino);
        ll_pm_detail_surplus = (LinearLayout) getView(R.id.ll_pm_detail_surplus);
        tv_pm_detail_surplus = (TextView) getView(R.id.tv_pm_detail_surplus);
        iv_pm_detail_haibeihelper = (ImageView) getView(R.id.iv_pm_detail_haibeihelper);
        tv_pm_detail_exchangeno = (TextView) getView(R.id.tv_pm_detail_exchangeno);
        wv_pm_detail_content = (WebView) getView(R.id.wv_pm_detail_content);
        ll_pm_detail_exchange = (LinearLayout) getView(R.id.ll_pm_detail_exchange);
        ll_top_left.setOnClickListener(this);
        ll_top_right.setOnClickListener(this);
        ll_pm_detail_exchange.setOnClickListener(this);
        iv_pm_detail_haibeihelper.setOnClickListener(this);
        gl_images.setOnItemSelectedListener(this);
        //titlePopup相关
        titlePopup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlePopup.addAction(new ActionItem(this, "收藏", R.drawable.icon_title_popup_collect));
        titlePopup.addAction(new ActionItem(this, "回到首页", R.drawable.icon_title_popup_back));
        //给titlePopup添加响应
        titlePopup.setItemOnClickListener(this);
        // Runs last because it writes into every view found above.
        transmitData();
    }

     @Override
    protected void transmitData() {
        PointsMallEntity entity = (PointsMallEntity) getIntent().getSerializableExtra("data");
        if(entity != null) {
            tv_pm_detail_title.setText(entity.getTitle() + "");
            tv_pm_detail_category.setText("分类：" + entity.getType());
            tv_pm_detail_points.setText("会员日海贝：" + entity.getMemberpoint());
            tv_pm_detail_haibeino.setText(entity.getPoint() + "");
            needHaibeiNo = entity.getPoint();
            pcode = entity.getPcode();
            tv_pm_detail_exchangeno.setText(entity.getCounts() + "");
            String nowpnumber = entity.getNowpnumber();
            if(nowpnumber == null || nowpnumber.length() == 0) {
                //为null或长度为0时，直接隐藏
                ll_pm_detail_surplus.setVisibility(View.GONE);
            } else {
                try {
                    // Example: nowpnumber "50" and counts "12" give remain 38; "10" and "12" give
                    // -2, which is clamped to 0 and gets the sold-out background. A non-numeric
                    // value throws NumberFormatException, caught below, so remain stays -1 and the
                    // panel's visibility is left as the layout set it.
                    remain = Integer.parseInt(nowpnumber) - Integer.parseInt(entity.getCounts());
                    if(remain <= 0) {
                        //修改背景
                        remain = 0;
                        ll_pm_detail_surplus.setBackgroundResource(R.drawable.bg_pm_detail_state);
                    }
                    ll_pm_detail_surplus.setVisibility(View.VISIBLE);
                    tv_pm_detail_surplus.setText(remain + "");
                } catch (Exception e) {
                    Log.e("PMWashMaintainActivity-transmitData", e.getCause() + "|" + e.getMessage());
                }
            }
            // Color 0 is fully transparent, so the page background shows through the WebView.
            wv_pm_detail_content.setBackgroundColor(0);
            // With a null base URL the description is rendered as inline HTML, with no page
            // address for relative links.
            wv_pm_detail_content.loadDataWithBaseURL(null, entity.getDescription(), "text/html", "UTF-8", null);
            
            DimenUtil util = DimenUtil.from(this);
            int screenWidth = util.getWidthPx();
            // The frame is made square, e.g. a 1080 px wide screen gives a 1080 px tall frame; the
            // cast below requires fl_images to sit in a LinearLayout.
            int height = screenWidth * 1;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fl_images.getLayoutParams();
            params.height = height;
            fl_images.setLayoutParams(params);
            
            String pic = entity.getPic();
            ArrayList<String> list = new ArrayList<String>();
            // An empty string stands in when there is no picture, so the adapter is still given
            // one entry.
            if(pic == null || pic.length() == 0) {
                list.add("");
            } else {
                list.add(pic);
            }
            mNoticeAdapter = new NoticeAdapter(this, list, screenWidth, height);
            gl_images.setAdapter(mNoticeAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            case R.id.ll_top_left:
                finish();
                break;
            case R.id.ll_top_right:
                titlePopup.show(v);
                break;
            case R.id.iv_pm_detail_haibeihelper:
                //海贝助手
                Intent haiBein = new Intent(this, PMHaibeiDescription.class);
                startActivity(haiBein);
                break;
            case R.id.ll_pm_detail_exchange:
                //立即兑换
                if(!isLogin()) {
                    showLoginDialog();
                } else {
                    // Only an exact 0 shows the sold-out dialog; -1 (unknown stock) passes on.
                    if(remain == 0) {
                        showNoEnoughDialog(this);
                        return;
                    }
                    // Guards against redeeming before transmitData has filled both values from an
                    // entity.
                    if("-1".equals(needHaibeiNo) || "".equals(pcode)) {
                        Log.e("PMCashCouponActivity-onClick:", "needHaibeiNo和pcode不全");
                        return;
                    }
                    // The balance arrives through the callback, so the price check and navigation
                    // run only inside it.
                    getCredits(new MyCallInterface() {
                        @Override
                        public void getCreditSuccess(int num){
                            Log.e("PMWashMaintainActivity", num + "");
                            try {
                                if(!"-1".equals(needHaibeiNo)) {
                                    int totalPoints = Integer.parseInt(needHaibeiNo);
                                    // The comparison is strict: with a price of 100, a balance of
                                    // 101 opens the phone page, while a balance of 100 shows the
                                    // not-enough dialog.
                                    if(num > totalPoints) {
                                        //跳转到填写手机号页面
                                        Intent intent = new Intent(PMCashCouponActivity.this, PMCCEditPhoneNoActivity.class);
                                        intent.putExtra("haibeiNo", totalPoints + "");
                                        intent.putExtra("title", tv_pm_detail_title.getText().toString());
                                        intent.putExtra("pcode", pcode);
                                        startActivity(intent);
                                    } else {
                                        //弹出不足海贝数窗口
                                        showNoHaibeiDialog(PMCashCouponActivity.this);
                                    }
                                }
                            } catch(Exception e) {
                                // Catches NumberFormatException from parsing needHaibeiNo, so a
                                // bad price only logs.
                                Log.e("PMCashCouponActivity-getCredits:", e.getCause() + "|" + e.getMessage());
                            }
                        }
                    });
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            // Any exception from click handling is logged here instead of propagating out of the
            // listener.
            Log.e("PMWashMaintainActivity-onClick", e.getCause() + "|" + e.getMessage());
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (!hasInitSelected) {
            hasInitSelected = true;
            /**
             * 初始化位置：从中间开始，便于用户拉动无限轮播
             */
            int halfCount = mNoticeAdapter.getCount() / 2;
            // Example: getCount 1000 and getRealCount 3 give halfCount 500, offset 2 and
            // initPosition 498, a multiple of the real count that leaves room to scroll both ways.
            int offset = halfCount % mNoticeAdapter.getRealCount();
            int initPosition = halfCount - offset;
            gl_images.setSelection(initPosition);

            selection_view.initSelectionView(mNoticeAdapter.getRealCount());
            // Uses the position reported by this first event, not initPosition.
            selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
        } else {
            selection_view.setSelectedPosition(mNoticeAdapter.getListPosition(position));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(ActionItem item, int position) {
        switch (position) {
        // Positions follow the order in which init added the actions: 0 is "收藏" and 1 is "回到首页".
        case 0:// 收藏
            try {
                if(!isLogin()) {
                    showLoginDialog();
                    return;
                }
                // Collecting requires login; without it the login dialog is shown and nothing is
                // sent.
                collect(pcode);
            } catch (Exception e) {
                Log.e("PMWashMaintainActivity-onItemClick", e.getCause() + "|" + e.getMessage());
            }
            break;
        case 1:// 回到首页
            try {
                Intent intent = new Intent(this, MainActivity.class);
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it, including this one, are finished.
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
