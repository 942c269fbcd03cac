/*
 * Lets a logged-in user bind an email address. onClick validates the typed address, and bindEmail
 * sends it to the portal's login-by-app endpoint, with the bind request carried inside an encoded
 * return URL. The session values come from the "user_info" preferences. The response text is
 * matched against known markers, and on success PTAddEmailSuccessActivity is opened.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.utils.CommonValidation;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.net.URLEncoder;

/**
 * Add email.
 */
public class PTAddEmailActivity extends YBActivity implements View.OnClickListener {

    private LinearLayout ll_ptae_next_step;
    private EditText ed_ptde_add_email; // 输入的email地址
    private final String TAG = "PTAddEmailActivity";

    @Override
    protected int setLayoutID() {

        return R.layout.activity_points_task_add_email;
    }

    @Override
    protected void init() {
        initTopBar("1", 0, "添加邮箱", "0", 0);

        ed_ptde_add_email = (EditText) getView(R.id.ed_ptde_add_email);
        ll_ptae_next_step = (LinearLayout) getView(R.id.ll_ptae_next_step);

        ll_ptae_next_step.setOnClickListener(this);
    }

    @Override
    protected void transmitData() {
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
            // 下一步
            case R.id.ll_ptae_next_step:
                String email = ed_ptde_add_email.getText().toString();
                // Empty input, then whitespace-only input such as "   ", then a bad format are
                // checked in turn, each with its own toast. Only an address that passes all three
                // is sent.
                if (email == null || TextUtils.isEmpty(email)) {
                    showToast("您还没有输入邮箱");
                } else {
                    if (email.trim().length() == 0) {
                        showToast("邮箱不能为空");
                    } else {
                        if (!CommonValidation.isEmail(email)) {
                            showToast("邮箱格式不正确");
                        } else {
                            bindEmail(email);
                        }
                    }
                }
                break;
            default:
                break;
            }
        } catch (Exception e) {
            Log.e("PTAddEmailActivity-onClick:", e.getCause() + "|" + e.getMessage());
        }
    }

    /**
     * 绑定邮箱请求
     * 
     * @param email
     */
    private void bindEmail(String email) {
        // 参数
        SharedPreferences userinfo = getSharedPreferences("user_info", 0);
        // Both session values must be present before the login check runs; if either is empty, the
        // method stops here.
        String sdToken = userinfo.getString("sdToken", "");
        String coSessionId = userinfo.getString("coSessionId", "");
        String appName = "YOUR_APP_NAME";

        if ("".equals(sdToken) || "".equals(coSessionId)) {
            Log.e("ERROR", "缺少参数");
            showToast("您还没有登录，请先登录");
        } else {
            String returnUrl = "http://www.portal.example/ids/cn/APP_liveHome_sendECode.jsp";
            // 判断是否登录
            if (!isLogin()) {
                showToast("您还没有登录，请先登录");
            } else {
                RequestParams params = new RequestParams();
                // The email goes into the URL as typed. The whole URL is then percent-encoded
                // once, so it travels as the single returnUrl value.
                String url = returnUrl + "?email=" + email + "&operation=bindEmail";
                try {
                    String api = "http://user.portal.example/ids/userLoginByAPP.jsp?sdToken=" + sdToken + "&coSessionId="
                            + coSessionId + "&appName=" + appName + "&returnUrl=" + URLEncoder.encode(url, "UTF-8");
                    // Log only the return address, never the session tokens.
                    Log.e("url", url);
                    // The RequestParams are empty; all data travels in the query string of api.
                    YBHttpClient.post(api, params, true, new AsyncHttpResponseHandler() {
                        @Override
                        public void onFailure(Throwable error, String content) {
                            // Any failure, not only a timeout, shows the timeout toast.
                            error.printStackTrace();
                            super.onFailure(error);
                            showToast("网络连接超时，请稍后尝试");
                        }

                        @Override
                        public void onStart() {
                            // The loading dialog shown here is closed in onFinish, which runs
                            // after either success or failure.
                            showLoadingDialog();
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String response) {
                            Log.e(TAG, response);
                            try {
                                // Because of this order, a body containing both "Error" and "200"
                                // counts as a failure, and a body containing neither shows
                                // nothing.
                                if (response.contains("Error")) {
                                    if (response.contains("绑定过邮箱")) {
                                        showToast("您已经绑定过邮箱");
                                    } else {
                                        showToast("绑定邮箱失败");
                                    }
                                } else if (response.contains("200")) {
                                    Intent intent = new Intent(PTAddEmailActivity.this,
                                            PTAddEmailSuccessActivity.class);
                                    startActivity(intent);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getCause() + "|" + e.getMessage());
                            }
                        }

                        @Override
                        public void onFinish() {
                            dismissLoadingDialog();
                            super.onFinish();
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, e.getCause() + "|" + e.getMessage());
                }
            }
        }
    }
}
