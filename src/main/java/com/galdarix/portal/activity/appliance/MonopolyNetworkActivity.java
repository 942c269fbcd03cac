/*
 * Lists sales outlets for the current city and a chosen district in a paged, pull-to-refresh list.
 * Start-up measures the screen, builds the drop-down animation and calls transmitData.
 * transmitData fetches the city's districts, takes the first one and then calls
 * queryMonopolyNetwork for page 1. The district button opens a popup of those districts. Choosing
 * a district, pulling to refresh and loading more all go back through queryMonopolyNetwork, which
 * shares pageIndex, area and list with its callbacks and pushes each result through setAdapterData
 * into the adapter and YBApplication.
 */
package com.galdarix.portal.activity.appliance;

import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.LCApplianceCategoryAdapter;
import com.galdarix.portal.adapter.MonopolyNetworkListAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.base.YBFragmentActivity;
import com.galdarix.portal.entity.MonopolyNetworkList;
import com.galdarix.portal.entity.MonopolyNetworkListEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.XListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MonopolyNetworkActivity extends YBFragmentActivity implements View.OnClickListener,
        XListView.IXListViewListener {
    private ListView regionListView = null;
    private ListView sortListView = null;
    private ProgressBar pb_top_bar;// 进度条
    private XListView lv_monopoly_network;
    /**
     * Rows shown by the adapter. Page 1 replaces this list and later pages extend it; the same
     * reference is stored in YBApplication.
     */
    private List<MonopolyNetworkList> list = new ArrayList<MonopolyNetworkList>();// 专卖网点列表数据
    private MonopolyNetworkListAdapter monopolyNetworkListAdapter;// 专卖网点

    private LinearLayout ll_top_left;
    private LinearLayout ll_top_right;
    private TextView tv_top_right;

    /**
     * init overwrites currentCity with YBApplication.cityName, and area is overwritten by the
     * first fetched district.
     */
    private String currentCity = "北京";
    private String area = "朝阳区";
    private String[] regionStrings;// 区域列表
    /**
     * True between the district request's start and finish. onClick refuses to open the district
     * popup while it is true, because regionStrings may not be filled yet.
     */
    private boolean isAnalysisData = false;// 是否正在解析城市数据，true表示正在解析，false表示解析好了
    private View view = null;
    private LayoutInflater inflater = null;
    /**
     * Checked by showQuyuPop to decide whether the popup views must be built.
     */
    private boolean isInitListView = false;

    private LCApplianceCategoryAdapter regionListAdapter = null;

    private PopupWindow mPopupWindow = null;
    private TranslateAnimation animation;

    /**
     * Index of the last chosen district, used to highlight it when the popup list is built.
     */
    private int cityPos = 0;
    private RelativeLayout rl_top;
    /**
     * 1-based page requested next. onLoadMore increments it first, and failed or past-the-end
     * requests step it back.
     */
    private int pageIndex = 1;// 当前页码

    /**
     * 获取屏幕的宽高
     */
    private static int screen_w = 0, screen_h = 0;

    @Override
    protected int setLayoutID() {
        return R.layout.activity_monopoly_network;
    }

    @Override
    protected void init() {
        lv_monopoly_network = (XListView) findViewById(R.id.lv_monopoly_network);
        // 设置专卖网点列表翻页加载
        lv_monopoly_network.setPullLoadEnable(true);
        lv_monopoly_network.setPullRefreshEnable(true);
        lv_monopoly_network.setXListViewListener(this);
        ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
        tv_top_middle = (TextView) getView(R.id.tv_top_middle);
        ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
        pb_top_bar = (ProgressBar) getView(R.id.pb_top_bar);
        tv_top_right = (TextView) getView(R.id.tv_top_right);
        rl_top = (RelativeLayout) getView(R.id.rl_top);

        ll_top_left.setOnClickListener(this);
        ll_top_right.setOnClickListener(this);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // These fields are static, so the pixel size is shared by every instance; initPopuWindow
        // uses it for the popup width and height.
        screen_w = dm.widthPixels;
        screen_h = dm.heightPixels;

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        int[] topLocation = new int[2];
        rl_top.getLocationOnScreen(topLocation);
        // The drop-down slides over 500 ms from 700 px above its place down to the header's
        // on-screen y, as measured during init.
        animation = new TranslateAnimation(0, 0, -700, topLocation[1]);
        animation.setDuration(500);
        // The city comes from the application, and the outlet list is loaded only through the
        // district request chained inside transmitData.
        currentCity = YBApplication.cityName;
        transmitData();

    }

    @Override
    protected void transmitData() {
        // Without a city no district request is made, so the outlet query that depends on it never
        // runs either.
        if(currentCity==null||currentCity.length()==0){
            return;
        }
        final RequestParams params = new RequestParams();
        params.put("city", currentCity);
        // Fetches the city's districts. The response is read as an object with a boolean isSuccess
        // and a regionInfo array of arrays.
        YBHttpClient.get("http://portal.example/framework/servicesupport/queryRegions.do", params,
                new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                error.printStackTrace();
                super.onFailure(error);
                showToast("网络连接超时，请稍后尝试");
            }

            @Override
            public void onStart() {
                // isAnalysisData is raised here and cleared in onFinish, which runs after either
                // success or failure.
                showLoadingDialog();
                isAnalysisData = true;
                super.onStart();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("response", response);
                try {
                    JSONObject jo = new JSONObject(response);
                    if (jo.getBoolean("isSuccess")) {

                        JSONArray regionInfo = jo.getJSONArray("regionInfo");
                        if (regionInfo.length() > 0) {

                            regionStrings = new String[regionInfo.length()];
                            for (int i = 0; i < regionInfo.length(); i++) {

                                // Each entry is an inner array whose element 1 is the district
                                // name. For example, regionInfo [[a,"X"],[b,"Y"]] gives
                                // regionStrings ["X","Y"] and area "X".
                                JSONArray array = (JSONArray) regionInfo.get(i);
                                regionStrings[i] = array.get(1).toString();
                                Log.e("region", array.get(1).toString());

                            }
                            // The first district becomes the default filter and is shown on the
                            // button; only now is the outlet list queried.
                            area = regionStrings[0];
                            ll_top_right.setVisibility(View.VISIBLE);
                            tv_top_right.setText(area);
                            queryMonopolyNetwork();
                        } else {
                            // An empty district array, or isSuccess false, hides the district
                            // button and shows a toast. A parse exception is only printed and
                            // leaves the button as it was.
                            ll_top_right.setVisibility(View.GONE);
                            showToast("没有获得城市相关信息");
                        }
                    } else {
                        ll_top_right.setVisibility(View.GONE);
                        showToast("没有获得城市相关信息");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                isAnalysisData = false;
                super.onFinish();
            }

        });

    }

    /**
     * Shows or hides the title-bar progress bar, swallowing any exception.
     */
    protected void showLoadingDg() {
        try {
            pb_top_bar.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    protected void dismissLoadingDg() {
        try {
            pb_top_bar.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

    /**
     * 查询专卖网点
     */
    public void queryMonopolyNetwork() {
        // Clamps the index so that no page below 1 is sent.
        if (pageIndex < 1) {
            pageIndex = 1;
        }
        // Returns only when both city and area are null; if just one is null, the request still
        // goes out.
        if(currentCity==null&&area==null){
            return;
        }
        RequestParams params = new RequestParams();
        params.put("province", "");
        params.put("city", currentCity);
        params.put("area", area);
        params.put("pageIndex", pageIndex + "");
        // Pages hold 10 rows. Province and address are sent empty, so only city and area filter
        // the results.
        params.put("pageSize", "10");// 每页显示条数
        params.put("address", "");// 关键字：某个地址
        YBHttpClient.post(DataProvider.MONOPOLY, params, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable error, String content) {
                Log.e("content", content + "");
                // Undoes the increment made by onLoadMore, so the next load-more asks for the same
                // page again; page 1 is left alone.
                if (pageIndex > 1) pageIndex--;
                error.printStackTrace();
                super.onFailure(error);
                showToast("网络连接超时，请稍后尝试");
            }

            @Override
            public void onStart() {
                showLoadingDialog();
                super.onStart();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(String response) {
                Log.e("response", response);
                try {
                    MonopolyNetworkListEntity monopolyNetworkListEntity = JSON.parseObject(
                            response, MonopolyNetworkListEntity.class);
                    // A missing entity, page or results list clears the rows and shows the
                    // empty-data toast.
                    if (monopolyNetworkListEntity == null
                            || monopolyNetworkListEntity.getPage() == null
                            || monopolyNetworkListEntity.getPage().getResults() == null) {
                        list = new ArrayList<MonopolyNetworkList>();
                        setAdapterData();
                        showToast("暂无相关数据");
                        return;
                    }
                    // Past the end: with pageCount 2 and pageIndex 3, the index steps back to 2,
                    // the current rows are kept and the last page is reported. Page 1 is exempt,
                    // so a zero page count still reaches the empty check below.
                    if (monopolyNetworkListEntity.getPage().getPageCount() < pageIndex
                            && pageIndex != 1) {
                        pageIndex--;
                        showToast("已经是最后一页了");
                        return;
                    }

                    // Page 1 with no rows clears the list. Otherwise page 1 replaces the rows and
                    // later pages append to them; for example, 10 rows followed by a load-more
                    // returning 4 gives 14.
                    if (monopolyNetworkListEntity.getPage().getResults().size() == 0
                            && pageIndex == 1) {
                        list = new ArrayList<MonopolyNetworkList>();
                        setAdapterData();
                        showToast("暂无相关数据");
                    } else {
                        if (pageIndex > 1) {
                            list.addAll(monopolyNetworkListEntity.getPage().getResults());
                        } else if (pageIndex == 1) {
                            list = monopolyNetworkListEntity.getPage().getResults();
                        }
                        setAdapterData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                // Runs after both success and failure, so the loading dialog never stays up after
                // a request ends.
                dismissLoadingDialog();
                super.onFinish();
            }

        });
    }

    /**
     * The first call creates the adapter and attaches it to the list view. Later calls give the
     * adapter the current list and notify it. Both paths publish the list again, because page 1
     * replaces the list object and a reference stored earlier would no longer match.
     */
    private void setAdapterData() {
        if (monopolyNetworkListAdapter == null) {
            monopolyNetworkListAdapter = new MonopolyNetworkListAdapter(this,
                    getSupportFragmentManager(), list);
            YBApplication.getInstance().setMonopolyNetworkList(list);
            lv_monopoly_network.setAdapter(monopolyNetworkListAdapter);
        } else {
            monopolyNetworkListAdapter.setDatas(list);
            YBApplication.getInstance().setMonopolyNetworkList(list);
            monopolyNetworkListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.ll_top_right:

                    // The popup needs regionStrings, which is only filled once the district
                    // response has been parsed.
                    if (isAnalysisData) {
                        showToast("正在解析城市数据，请稍等...");
                    } else {
                        showQuyuPop();
                    }
                    break;
                case R.id.ll_top_left:
                    finish();

                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("MonopolyNetworkActivity", e.getCause() + "|" + e.getMessage());
        }
    }

    /**
     * Builds mPopupWindow around v. Type 1 uses the full screen width and the height from the top
     * of the outlet list to the screen bottom: a 1920 px screen with the list at y 300 gives 1620.
     * Type 2 uses the summed row height of sortListView, and any other type leaves mPopupWindow
     * unchanged.
     */
    public void initPopuWindow(View v, int type) {

        if (type == 1) {
            int[] location = new int[2];
            lv_monopoly_network.getLocationOnScreen(location);

            int regionHeight = getTotalListHeight(regionListView);
            mPopupWindow = new PopupWindow(v, screen_w, screen_h - location[1]);
        } else if (type == 2) {
            int sortHeight = getTotalListHeight(sortListView);
            mPopupWindow = new PopupWindow(v, screen_w, sortHeight);
        }
        // Outside touch, touchability and focus let the popup receive the touch and Back-key
        // events handled below.
        mPopupWindow.setBackgroundDrawable(null);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        v.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                // A press outside the popup's bounds, or an ACTION_OUTSIDE event, closes the popup
                // and consumes the event; anything else goes to the view's own handler.
                if (event.getAction() == MotionEvent.ACTION_DOWN
                        && (x < 0 || x >= mPopupWindow.getWidth() || y < 0 || y >= mPopupWindow
                        .getHeight())) {
                    mPopupWindow.dismiss();
                } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    mPopupWindow.dismiss();
                } else {
                    return v.onTouchEvent(event);
                }
                return true;
            }
        });

        // 如果窗口存在，先将它消失
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes the popup and consumes the key only while the popup is showing;
                // other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        // 自动获取焦点
        v.setFocusableInTouchMode(true);

    }

    /**
     * Measures every adapter row with unspecified constraints and sums their heights, giving the
     * full unscrolled list height; an empty adapter gives 0.
     */
    private int getTotalListHeight(ListView listView) {
        ListAdapter mAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View mView = mAdapter.getView(i, null, listView);

            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += mView.getMeasuredHeight();
            Log.w("HEIGHT" + i, String.valueOf(totalHeight));

        }

        return totalHeight;
    }

    /**
     * Builds the district list and popup when isInitListView is false, highlighting cityPos. It
     * then animates the content in and shows the popup below the header, shifted 5 px left.
     */
    private void showQuyuPop() {
        if (!isInitListView) {
            view = LayoutInflater.from(this).inflate(R.layout.layout_lc_category, null);
            regionListView = (ListView) view.findViewById(R.id.categoryListView);
            regionListAdapter = new LCApplianceCategoryAdapter(this, regionStrings);

            regionListAdapter.setSelectedPosition(cityPos);
            regionListView.setAdapter(regionListAdapter);
            initPopuWindow(view, 1);
        }
        view.setAnimation(animation);
        view.startAnimation(animation);
        mPopupWindow.showAsDropDown(rl_top, -5, 0);

        // 条目点击事件
        regionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a district closes the popup, restarts at page 1 and queries again, so
                // the new district's first page replaces the rows.
                mPopupWindow.dismiss();
                pageIndex = 1;
                cityPos = position;
                area = regionStrings[position];
                tv_top_right.setText(area);
                queryMonopolyNetwork();
            }

        });
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1. The header spinner is stopped after a fixed 1
        // second, whether or not the request has finished.
        pageIndex = 1;
        queryMonopolyNetwork();
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 停止刷新
                lv_monopoly_network.onHeaderRefreshComplete();
            }
        }, 1000);

    }

    @Override
    public void onLoadMore() {
        // Advances the page before querying; queryMonopolyNetwork steps it back if the request
        // fails or runs past the last page.
        pageIndex++;
        queryMonopolyNetwork();
        final Handler handler = new Handler();
        // The same 1-second timer calls onHeaderRefreshComplete here as well.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 停止刷新
                lv_monopoly_network.onHeaderRefreshComplete();
            }
        }, 1000);

    }
}
