/*
 * An activity shown as a bottom pop-up that displays the number passed in the "phoneNum" extra and
 * offers two choices. Tapping the number finishes with result code 2. Tapping cancel finishes
 * without setting a result.
 */
package com.galdarix.portal.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

public class BottomPopWindows extends YBActivity implements View.OnClickListener {
    LinearLayout ll_pop_layout;
    TextView tv_phone;
    TextView tv_cancel;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone:
                // Code 2 tells the starting activity the number was chosen; cancel leaves the
                // default RESULT_CANCELED.
                setResult(2);
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected int setLayoutID() {
        return R.layout.dialog_bottom_pop_windows;
    }

    @Override
    protected void init() {
        ll_pop_layout = (LinearLayout) findViewById(R.id.ll_pop_layout);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);


        tv_phone.setOnClickListener(this);
        tv_cancel.setOnClickListener(this) ;

        String phoneNum = getIntent().getStringExtra("phoneNum");
        tv_phone.setText(phoneNum);

    }

    @Override
    protected void transmitData() {

    }
}
