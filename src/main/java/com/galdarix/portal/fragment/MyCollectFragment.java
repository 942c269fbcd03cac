/*
 * Shows the signed-in user's saved favourites in one list, filtered by a three-way category
 * picker: coupons, exchange items (PointsMallEntity), or both together. init wires the views,
 * reads the screen size and builds the drop-in animation, then calls switchCollectCategory, which
 * either reuses the cached giftCoupons and pointMalls lists or fetches them over HTTP; for the
 * combined view the coupon request chains into the exchange request. Each fetch callback installs
 * a new GiftCouponAndExchangeAdapter built from whichever lists apply. Tapping the category bar
 * opens a PopupWindow whose choice updates categoryPos and reruns switchCollectCategory. Tapping a
 * row opens a detail activity chosen by category and, for exchange items, by their stype.
 */
package com.galdarix.portal.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.haiervip.GCdetailsActivity;
import com.galdarix.portal.activity.haiervip.PMCashCouponActivity;
import com.galdarix.portal.activity.haiervip.PMExtendedServiceActivity;
import com.galdarix.portal.activity.haiervip.PMGiftExchangeActivity;
import com.galdarix.portal.activity.haiervip.PMWashMaintainActivity;
import com.galdarix.portal.adapter.GiftCouponAdapter;
import com.galdarix.portal.adapter.GiftCouponAndExchangeAdapter;
import com.galdarix.portal.adapter.PointsMallAdapter;
import com.galdarix.portal.adapter.PointsMallCategoryAdapter;
import com.galdarix.portal.base.YBFragment;
import com.galdarix.portal.entity.GiftCouponActivityEntity;
import com.galdarix.portal.entity.GiftCouponAreaEntity;
import com.galdarix.portal.entity.GiftCouponCityEntity;
import com.galdarix.portal.entity.PointsMallEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment handles both kinds of click itself: taps on the favourites list go to onItemClick
 * and taps on the category bar go to onClick.
 */
public class MyCollectFragment extends YBFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final String TAG = MyCollectFragment.class.getSimpleName();
    private ListView lv_my_collects;
    /**
     * Holds the flattened coupon entries from every city and area of the last successful coupon
     * response. It is null until one arrives, and switchCollectCategory checks it before
     * refetching.
     */
    private List<GiftCouponActivityEntity> giftCoupons;
    /**
     * Holds the exchange entries from the last successful exchange response and is null until
     * then. Together with giftCoupons it decides whether the ALL view must refetch.
     */
    protected List<PointsMallEntity> pointMalls;
    private GiftCouponAdapter giftCouponAdapter;
    private PointsMallAdapter pointsMallAdapter;
    private View viewContainer;
    private TextView tv_my_coupon_category;
    public LinearLayout ll_my_coupon_category;
    /**
     * Re-read from the "user_info" preferences at the start of each request method.
     */
    private SharedPreferences userInfoPref;

    // 分类条目
    private int categoryPos = 0;
    // 优惠券分类条目
    private static final int ALL = 0;
    /**
     * categoryPos holds the selected picker row and is compared with these constants, so their
     * values must match the order of categoryStrings: row 0 is ALL, 1 is COUPON and 2 is EXCHANGE.
     */
    private static final int COUPON = 1;
    private static final int EXCHANGE = 2;

    /**
     * Checked before the popup is built; while it is false, showCategoryPop inflates a new view,
     * adapter and PopupWindow.
     */
    private Boolean isCategoryListView = false;
    private LayoutInflater inflater = null;// 获取填充器
    private View categoryView = null;
    /**
     * Labels for the picker rows and the bar text; index i is the one shown when categoryPos is i.
     */
    private String[] categoryStrings = new String[]{"全部", "优惠券", "海贝兑换"};
    private ListView categoryListView = null;
    private PointsMallCategoryAdapter categoryListAdapter = null;
    private PopupWindow mPopupWindow = null;
    /**
     * These are static, so the last measured screen size is shared by every instance. init sets
     * them and initPopuWindow reads the width for the popup.
     */
    private static int screen_w = 0, screen_h = 0;
    private TranslateAnimation animation;

    @Override
    protected View setLayoutID(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        viewContainer = inflater.inflate(R.layout.fragment_my_collects, null);
        return viewContainer;
    }

    @Override
    protected void init() {
        lv_my_collects = (ListView) viewContainer
                .findViewById(R.id.lv_my_coupon);
        ll_my_coupon_category = (LinearLayout) viewContainer.findViewById(R.id.ll_my_coupon_category);
        tv_my_coupon_category = (TextView) viewContainer
                .findViewById(R.id.tv_my_coupon_category);
        // Both the list and the bar report clicks back to this fragment, which routes them by
        // category in onItemClick and by view id in onClick.
        lv_my_collects.setOnItemClickListener(this);
        ll_my_coupon_category.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the pixel size of the default display; the width later sizes the popup.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;
        inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // 动画类型
        int[] location = new int[2];
        // location is a fresh array, so location[1] is 0. The popup view slides vertically from
        // 700 px above its place (-500 - 200) down to its final position, with no horizontal
        // movement.
        animation = new TranslateAnimation(0, 0, -500 - 200, location[1]);
        animation.setDuration(500);// 设置动画持续时间
        // categoryPos starts at ALL, so the first load fetches coupons and then exchange items.
        switchCollectCategory();
    }

    /**
     * Opens the category picker under the bar. The list view and its adapter must exist before
     * initPopuWindow runs, because the popup height is measured from that list's rows.
     */
    private void showCategoryPop() {
        if (isCategoryListView == false) {
            categoryView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.layout_lc_category, null);
            // 新建适配器
            categoryListAdapter = new PointsMallCategoryAdapter(getActivity(),
                    categoryStrings);
            // Highlights the row of the current category so the picker matches what the list
            // shows.
            categoryListAdapter.setSelectedPosition(categoryPos);
            categoryListView = (ListView) categoryView
                    .findViewById(R.id.categoryListView);
            categoryListView.setAdapter(categoryListAdapter);
            initPopuWindow(categoryView);
        }

        // The same TranslateAnimation object is reused on every opening, and startAnimation
        // restarts it from the beginning.
        categoryView.setAnimation(animation);
        categoryView.startAnimation(animation);
        // Anchored at the bar's lower-left corner with no offset.
        mPopupWindow.showAsDropDown(ll_my_coupon_category, 0, 0);

        // The listener is attached on every opening. A choice closes the popup, stores the new
        // index, updates the bar label, and then reloads or reuses data through
        // switchCollectCategory.
        categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                // The picker position works directly as categoryPos because the rows are built
                // from categoryStrings in the same order as the constants.
                categoryPos = position;
                tv_my_coupon_category.setText(categoryStrings[position]);
                switchCollectCategory();
            }
        });
    }

    /* 设置弹出框 */
    public void initPopuWindow(View view) {
        // Sizes the PopupWindow to its content. The height is the summed row height and the width
        // is the screen width minus 40 dp; for example, a 1080 px screen at density 3 gives 1080 -
        // 120 = 960 px.
        int[] location = new int[2];// 获取坐标
        ll_my_coupon_category.getLocationOnScreen(location);
        int height = getTotalListHeight(categoryListView);
        float scale = getResources().getDisplayMetrics().density;
        int width = (int) (screen_w - 40 * scale) ;
        mPopupWindow = new PopupWindow(view, width,
                height);
        // No background drawable is set, so dismissal is handled explicitly by the touch and key
        // listeners below.
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        // 点击其他地方消失
        mPopupWindow.setTouchable(true);
        // Being focusable lets the popup take key events, which the Back handler below needs.
        mPopupWindow.setFocusable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The coordinates are relative to the content view, so a point below 0, or at or
                // beyond the popup's width or height, lies outside it.
                int x = (int) event.getX();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow
                        .getHeight())) {
                    // 点击外面消失
                    mPopupWindow.dismiss();
                    return true;
                }
                // Delivered because setOutsideTouchable is on and the touch lands outside the
                // window.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    // 外部区域 取消
                    mPopupWindow.dismiss();
                    return true;
                }
                // Other touches get the view's default handling.
                return view.onTouchEvent(event);
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup only while it is showing; other keys pass on by returning
                // false.
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Lets the view hold focus in touch mode so the key listener above can receive Back.
        view.setFocusableInTouchMode(true);// 获得触屏的焦点
    }

    /** 设置PopupWindow界面大小 */
    private int getTotalListHeight(ListView listView) {
        // Sums the measured height of every row the adapter produces, measuring each row
        // unconstrained so it reports its natural height. Three rows of 48 px give 144, and an
        // empty adapter gives 0. listView must already have an adapter, which showCategoryPop sets
        // before initPopuWindow calls this.
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);
            // Gives the detached row wrap_content params before it is measured.
            mView.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.WRAP_CONTENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            mView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
            // Logs the running total after each row, under a tag that ends in the row index.
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));
        }
        return totalHeight;
    }

    /**
     * Left empty; loading starts from init through switchCollectCategory.
     */
    @Override
    protected void transmitData() {

    }

    /**
     * Shows the list for categoryPos, fetching only what is not cached. ALL needs both lists, so
     * if either is missing it starts the coupon request, whose success path chains into the
     * exchange request. For example, after viewing only COUPON, switching to ALL refetches coupons
     * too because pointMalls is still null. A categoryPos outside 0 to 2 changes nothing.
     */
    private void switchCollectCategory() {
        switch (categoryPos) {
            case ALL:
                if (giftCoupons == null || pointMalls == null) {
                    transmitCouponByHere();
                } else {
                    setData2CouponAndExchangeAdapter();
                }
                break;
            case COUPON:
                if (giftCoupons == null) {
                    transmitCouponByHere();
                } else {
                    setData2GiftCouponsAdapter();
                }
                break;
            case EXCHANGE:
                if (pointMalls == null) {
                    transmitBenefitByHere();
                } else {
                    setData2PointMallsAdapter();
                }
                break;
        }
    }

    /**
     * Fetches saved coupons, passing the stored sdToken as a JSON parameter through getParams to
     * the service endpoint. With no token it shows the login prompt and stops, so nothing loads
     * and, in the ALL view, the exchange request is never made either.
     */
    private void transmitCouponByHere() {
        try {
            // 读取用户信息
            userInfoPref = getActivity().getSharedPreferences(
                    "user_info",
                    Context.MODE_PRIVATE);
            String trsidssdssotoken = userInfoPref.getString(
                    "sdToken", "");
            if (trsidssdssotoken == null
                    || trsidssdssotoken.length() == 0) {
                showToast("您还没有登录，请先登录");
                return;
            }

            String sJsonParams = "{" + "\"trsidssdssotoken\":\""
                    + trsidssdssotoken + "\"," + "}";
            RequestParams params = getParams("getMyFavoriteGiftCard",
                    sJsonParams, "vipappService");
            YBHttpClient.post("http://here.portal.example/here/services/access.do", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            error.printStackTrace();
                            super.onFailure(error);
                            showToast("网络连接超时，请稍后尝试");
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onStart() {
                            // onStart and onFinish bracket the request with the loading dialog;
                            // onFailure also dismisses it.
                            showLoadingDialog();
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String response) {
                            // Logs the whole raw response at error level.
                            Log.e("response", response);
                            try {
                                // Expects a top-level isSuccess flag and, when it is true, a data
                                // string holding an array of city entries. A missing key throws
                                // and lands in the catch below.
                                JSONObject jsonObject = new JSONObject(
                                        response);
                                boolean isSuccess = jsonObject
                                        .getBoolean("isSuccess");
                                if (isSuccess) {
                                    String data = jsonObject
                                            .getString("data");
                                    List<GiftCouponCityEntity> coupons = com.alibaba.fastjson.JSONObject
                                            .parseArray(data,
                                                    GiftCouponCityEntity.class);
                                    // Each success replaces the cache with a new list, flattened
                                    // from city to area to activity. Cities with a null or empty
                                    // area list, and areas with a null activity list, add nothing.
                                    // Example: one city with areas of 3 and 2 activities, plus one
                                    // city with no areas, yields 5 entries.
                                    giftCoupons = new ArrayList<GiftCouponActivityEntity>();
                                    for (GiftCouponCityEntity coupon : coupons) {
                                        List<GiftCouponAreaEntity> areaList = coupon
                                                .getAreaList();
                                        if (areaList != null
                                                && areaList.size() > 0) {
                                            for (GiftCouponAreaEntity area : areaList) {
                                                List<GiftCouponActivityEntity> activityList = area
                                                        .getActivityList();
                                                if (activityList != null) {
                                                    giftCoupons
                                                            .addAll(activityList);
                                                }
                                            }
                                        }
                                    }
                                    // In the ALL view the exchange request follows, and its
                                    // callback draws both lists. The other views draw coupons now,
                                    // and an empty list is drawn without the "no data" toast.
                                    if (categoryPos == 0) {
                                        transmitBenefitByHere();
                                    } else {
                                        if (giftCoupons == null) {
                                            withoutData2GiftCouponsAdapter();
                                        } else {
                                            setData2GiftCouponsAdapter();
                                        }
                                    }
                                } else {
                                    // When isSuccess is false the coupon cache is left as it was,
                                    // and ALL still goes on to the exchange request.
                                    if (categoryPos == 0) {
                                        transmitBenefitByHere();
                                    } else {
                                        withoutData2GiftCouponsAdapter();
                                    }
                                }
                            } catch (Exception e) {
                                // Any parse error shows the empty adapter and toast, even in the
                                // ALL view, so the exchange request is not made.
                                withoutData2GiftCouponsAdapter();
                                Log.e("MyCollectFragment-transmitCouponByHere", e.getCause() + " " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                            super.onFinish();
                        }

                    });
        } catch (Exception e) {
            // Catches errors raised before the request is sent, such as getActivity returning
            // null; nothing is shown to the user.
            Log.e("GCdetailsActivity-collect", e.getCause() + " " + e.getMessage());
        }
    }

    /**
     * Does the same coupon fetch as transmitCouponByHere, but through a login URL that carries
     * sdToken, coSessionId and the app name, with the favourites address URL-encoded as returnUrl.
     * Both stored values must be non-empty and isLogin must return true; otherwise only the login
     * toast appears. The response is handled exactly as in transmitCouponByHere.
     */
    private void transmitCoupon() {
        try {
            // 读取用户信息
            userInfoPref = getActivity().getSharedPreferences(
                    "user_info",
                    Context.MODE_PRIVATE);

            // Missing values default to empty strings, which the check below rejects.
            String sdToken = userInfoPref.getString("sdToken", "");
            String coSessionId = userInfoPref.getString("coSessionId", "");
            String appName = "YOUR_APP_NAME";

            Log.e("appName", appName);

            // 传送的参数为空
            if ("".equals(sdToken) || "".equals(coSessionId)) {
                Log.e("ERROR", "缺少参数");
                showToast("您还没有登录，请先登录");
                return;
            }

            RequestParams params = new RequestParams();
            // Encoded as UTF-8 below so that its slashes and colon stay inside a single query
            // value.
            String returnUrl = "http://www.portal.example/Framework/memberApp/getMyFavoriteGiftCard.do";

            if (isLogin()) {
                String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
                        + sdToken
                        + "&coSessionId="
                        + coSessionId
                        + "&appName="
                        + appName
                        + "&returnUrl="
                        + URLEncoder.encode(returnUrl, "UTF-8");

                YBHttpClient.post(url, params, true,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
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
                                    JSONObject jsonObject = new JSONObject(
                                            response);
                                    boolean isSuccess = jsonObject
                                            .getBoolean("isSuccess");
                                    if (isSuccess) {
                                        String data = jsonObject
                                                .getString("data");
                                        List<GiftCouponCityEntity> coupons = com.alibaba.fastjson.JSONObject
                                                .parseArray(data,
                                                        GiftCouponCityEntity.class);
                                        giftCoupons = new ArrayList<GiftCouponActivityEntity>();
                                        for (GiftCouponCityEntity coupon : coupons) {
                                            List<GiftCouponAreaEntity> areaList = coupon
                                                    .getAreaList();
                                            if (areaList != null
                                                    && areaList.size() > 0) {
                                                for (GiftCouponAreaEntity area : areaList) {
                                                    List<GiftCouponActivityEntity> activityList = area
                                                            .getActivityList();
                                                    if (activityList != null) {
                                                        giftCoupons
                                                                .addAll(activityList);
                                                    }
                                                }
                                            }
                                        }
                                        if (categoryPos == 0) {
                                            transmitBenefitByHere();
                                        } else {
                                            if (giftCoupons == null) {
                                                withoutData2GiftCouponsAdapter();
                                            } else {
                                                setData2GiftCouponsAdapter();
                                            }
                                        }
                                    } else {
                                        if (categoryPos == 0) {
                                            transmitBenefitByHere();
                                        } else {
                                            withoutData2GiftCouponsAdapter();
                                        }
                                    }
                                } catch (Exception e) {
                                    withoutData2GiftCouponsAdapter();
                                    Log.e("MyCollectFragment-transmitCoupon", e.getCause() + " " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissLoadingDialog();
                                super.onFinish();
                            }

                        });
            } else {
                showToast("您还没有登录，请先登录");
            }

        } catch (Exception e) {
            Log.e("MyCollectFragment-transmitCoupon", e.getCause() + " " + e.getMessage());
        }
    }

    /**
     * Fetches saved exchange items with the same token and endpoint as transmitCouponByHere, but
     * using the getMyFavorite method. In the ALL view it is the second step of the chain, and
     * unless the network fails it always ends by drawing the combined list.
     */
    private void transmitBenefitByHere() {
        try {
            // 读取用户信息
            userInfoPref = getActivity().getSharedPreferences(
                    "user_info",
                    Context.MODE_PRIVATE);
            String trsidssdssotoken = userInfoPref.getString(
                    "sdToken", "");
            if (trsidssdssotoken == null
                    || trsidssdssotoken.length() == 0) {
                showToast("您还没有登录，请先登录");
                return;
            }

            String sJsonParams = "{" + "\"trsidssdssotoken\":\""
                    + trsidssdssotoken + "\"," + "}";
            RequestParams params = getParams("getMyFavorite",
                    sJsonParams, "vipappService");
            YBHttpClient.post("http://here.portal.example/here/services/access.do", params,
                    new AsyncHttpResponseHandler() {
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
                                JSONObject jsonObject = new JSONObject(
                                        response);
                                boolean isSuccess = jsonObject
                                        .getBoolean("isSuccess");
                                if (isSuccess) {
                                    String data = jsonObject
                                            .getString("data");
                                    // Replaces pointMalls with the parsed array of entries.
                                    pointMalls = com.alibaba.fastjson.JSONObject.parseArray(
                                            data, PointsMallEntity.class);
                                    // ALL draws coupons and exchange items together, using
                                    // whatever giftCoupons currently holds.
                                    if (categoryPos == 0) {
                                        setData2CouponAndExchangeAdapter();
                                    } else {
                                        if (pointMalls == null) {
                                            withoutData2PointMallsAdapter();
                                        } else {
                                            setData2PointMallsAdapter();
                                        }
                                    }
                                } else {
                                    // ALL still draws the combined list from the caches, so
                                    // coupons appear even when this call reports failure;
                                    // single-category views show the empty adapter.
                                    if (categoryPos == 0) {
                                        setData2CouponAndExchangeAdapter();
                                    } else {
                                        withoutData2PointMallsAdapter();
                                    }
                                }
                            } catch (Exception e) {
                                // The same fallback applies to a parse error: ALL keeps the
                                // coupons visible, while other views show the empty adapter and
                                // toast.
                                if (categoryPos == 0) {
                                    setData2CouponAndExchangeAdapter();
                                } else {
                                    withoutData2PointMallsAdapter();
                                }
                                Log.e("MyCollectFragment-transmitBenefitByHere", e.getCause()
                                        + " " + e.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                            super.onFinish();
                        }

                    });
        } catch (Exception e) {
            Log.e("GCdetailsActivity-collect", e.getCause() + " " + e.getMessage());
        }
    }

    /**
     * A login-URL variant of transmitBenefitByHere, gated on sdToken, coSessionId and isLogin just
     * like transmitCoupon. It differs on a parse error, where it shows the empty adapter even in
     * the ALL view.
     */
    private void transmitBenefit() {
        try {
            // 读取用户信息
            userInfoPref = getActivity().getSharedPreferences(
                    "user_info",
                    Context.MODE_PRIVATE);

            String sdToken = userInfoPref.getString("sdToken", "");
            String coSessionId = userInfoPref.getString("coSessionId", "");
            String appName = "YOUR_APP_NAME";

            Log.e("appName", appName);

            // 传送的参数为空
            if ("".equals(sdToken) || "".equals(coSessionId)) {
                Log.e("ERROR", "缺少参数");
                showToast("您还没有登录，请先登录");
                return;
            }
            RequestParams params = new RequestParams();
            String returnUrl = "http://www.portal.example/Framework/memberApp/getMyFavorite.do";

            if (isLogin()) {
                String url = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken="
                        + sdToken
                        + "&coSessionId="
                        + coSessionId
                        + "&appName="
                        + appName
                        + "&returnUrl="
                        + URLEncoder.encode(returnUrl, "UTF-8");

                YBHttpClient.post(url, params, true,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onFailure(Throwable error,
                                                  String content) {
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
                                    JSONObject jsonObject = new JSONObject(
                                            response);
                                    boolean isSuccess = jsonObject
                                            .getBoolean("isSuccess");
                                    if (isSuccess) {
                                        String data = jsonObject
                                                .getString("data");
                                        pointMalls = com.alibaba.fastjson.JSONObject
                                                .parseArray(
                                                        data,
                                                        PointsMallEntity.class);
                                        if (categoryPos == 0) {
                                            setData2CouponAndExchangeAdapter();
                                        } else {
                                            if (pointMalls == null) {
                                                withoutData2PointMallsAdapter();
                                            } else {
                                                setData2PointMallsAdapter();
                                            }
                                        }
                                    } else {
                                        if (categoryPos == 0) {
                                            setData2CouponAndExchangeAdapter();
                                        } else {
                                            withoutData2PointMallsAdapter();
                                        }
                                    }
                                } catch (Exception e) {
                                    withoutData2PointMallsAdapter();
                                    Log.e("MyCollectFragment-transmitBenefit", e.getCause()
                                            + " " + e.getMessage());
                                }
                            }

                            @Override
                            public void onFinish() {
                                dismissLoadingDialog();
                                super.onFinish();
                            }

                        });
            } else {
                showToast("您还没有登录，请先登录");
            }

        } catch (Exception e) {
            Log.e("MyCollectFragment-transmitBenefit", e.getCause() + " " + e.getMessage());
        }
    }

    /**
     * 没有“优惠券”的数据
     */
    private void withoutData2GiftCouponsAdapter() {
        // Shows the "no data" toast and an adapter built from two null lists, which empties the
        // list.
        showToast("暂无相关数据");
        GiftCouponAndExchangeAdapter giftCouponAndExchangeAdapter = new GiftCouponAndExchangeAdapter(
                getActivity(), null, null);
        lv_my_collects.setAdapter(giftCouponAndExchangeAdapter);
    }

    /**
     * “优惠券”有数据
     */
    private void setData2GiftCouponsAdapter() {
        // Coupons only; the exchange slot is null.
        GiftCouponAndExchangeAdapter giftCouponAndExchangeAdapter = new GiftCouponAndExchangeAdapter(
                getActivity(), giftCoupons, null);
        lv_my_collects.setAdapter(giftCouponAndExchangeAdapter);
    }

    /**
     * “全部”有数据
     */
    private void setData2CouponAndExchangeAdapter() {
        // Passes both caches, either of which may be null when its request failed. onItemClick
        // assumes this adapter lists coupons first, then exchange items.
        GiftCouponAndExchangeAdapter giftCouponAndExchangeAdapter = new GiftCouponAndExchangeAdapter(
                getActivity(), giftCoupons, pointMalls);
        lv_my_collects.setAdapter(giftCouponAndExchangeAdapter);
    }

    /**
     * 没有“海贝兑换”的数据
     */
    private void withoutData2PointMallsAdapter() {
        showToast("暂无相关数据");
        GiftCouponAndExchangeAdapter giftCouponAndExchangeAdapter = new GiftCouponAndExchangeAdapter(
                getActivity(), null, null);
        lv_my_collects.setAdapter(giftCouponAndExchangeAdapter);
    }

    /**
     * “海贝兑换”有数据
     */
    private void setData2PointMallsAdapter() {
        // Exchange items only; the coupon slot is null.
        GiftCouponAndExchangeAdapter giftCouponAndExchangeAdapter = new GiftCouponAndExchangeAdapter(
                getActivity(), null, pointMalls);
        lv_my_collects.setAdapter(giftCouponAndExchangeAdapter);
    }

    /**
     * Opens the detail page for the tapped row. In ALL, rows below the coupon count are coupons
     * and the rest index into pointMalls after subtracting that count: with 3 coupons, position 4
     * opens exchange item 1. Any exception, such as an out-of-range get, is logged and the tap
     * does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            if (categoryPos == ALL) {
                int count = giftCoupons == null ? 0 : giftCoupons.size();
                if (pos < count) {
                    couponIntent(pos);
                } else {
                    exchangeIntent(pos - count);
                }
            } else if (categoryPos == COUPON) {
                if (giftCoupons != null && giftCoupons.get(pos) != null) {
                    couponIntent(pos);
                }
            } else if (categoryPos == EXCHANGE) {
                exchangeIntent(pos);
            }
        } catch (Exception e) {
            Log.e("MyCollectFragmentonItemClick", e.getCause() + "|"
                    + e.getMessage());
        }
    }

    /**
     * 跳转至“优惠券”
     *
     * @param pos
     */
    private void couponIntent(int pos) {
        // 跳转到单个的优惠券页面去
        Intent intent = new Intent(getActivity(), GCdetailsActivity.class);
        // The entry is stored under the key "data"; putSerializable accepts only a Serializable,
        // so GiftCouponActivityEntity must be one. giftCoupons must be non-null and pos in range,
        // which onItemClick checks or catches.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", giftCoupons.get(pos));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转至“海贝兑换”
     *
     * @param pos
     */
    private void exchangeIntent(int pos) {
        // Chooses the detail activity from the entry's stype: "1", then "0", "2" or "3", then "4",
        // then "20", "50" or "100", each set leading to its own activity. The sets do not overlap,
        // so at most one activity starts; any other stype, or a null entry, opens nothing. Every
        // branch passes the entry under "data".
        if (pointMalls != null && pointMalls.get(pos) != null) {
            String stype = pointMalls.get(pos).getStype();
            if ("1".equals(stype)) {
                Intent intent = new Intent(getActivity(),
                        PMWashMaintainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", pointMalls.get(pos));
                intent.putExtras(bundle);
                startActivity(intent);
            }
            if ("0".equals(stype) || "2".equals(stype) || "3".equals(stype)) {
                Intent intent = new Intent(getActivity(),
                        PMExtendedServiceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", pointMalls.get(pos));
                intent.putExtras(bundle);
                startActivity(intent);
            }
            if ("4".equals(stype)) {
                Intent intent = new Intent(getActivity(),
                        PMGiftExchangeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", pointMalls.get(pos));
                intent.putExtras(bundle);
                startActivity(intent);
            }
            if ("20".equals(stype) || "50".equals(stype) || "100".equals(stype)) {
                Intent intent = new Intent(getActivity(),
                        PMCashCouponActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", pointMalls.get(pos));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Only the category bar is handled; any exception while opening the popup is logged rather
     * than thrown.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.ll_my_coupon_category:
                    showCategoryPop();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("MyCollectFragment", e.getCause() + "|" + e.getMessage());
        }
    }

}
