/*
 * Shows the point balance and today's added and consumed totals passed in by the launching screen.
 * Its four clickable areas lead to back navigation, the detail list, the points mall and the
 * points task screen. init binds the views before calling transmitData, because transmitData
 * writes straight into the bound TextViews.
 */
package com.galdarix.portal.activity.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.haiervip.PointsMallActivity;
import com.galdarix.portal.activity.haiervip.PointsTaskActivity;
import com.galdarix.portal.base.YBActivity;

/**
 * 描述：我的积分
 */
public class MyCreditActivity extends YBActivity implements View.OnClickListener{	
	
	private TextView tv_my_credit_remain,//积分余额
					 tv_my_credit_today_add,//今日累计增加积分
					 tv_my_credit_today_consume,//今日累计消费积分
					 tv_my_credit_consume,
					 tv_my_credit_add;
	private LinearLayout ll_top_left,ll_top_right;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_my_credit;
	}

	@Override
	protected void init() {
		ll_top_left=(LinearLayout)getView(R.id.ll_top_left);
		ll_top_right=(LinearLayout)getView(R.id.ll_top_right);
		tv_my_credit_remain=(TextView)getView(R.id.tv_my_credit_remain);
		tv_my_credit_today_add=(TextView)getView(R.id.tv_my_credit_today_add);
		tv_my_credit_today_consume=(TextView)getView(R.id.tv_my_credit_today_consume);
		tv_my_credit_consume=(TextView)getView(R.id.tv_my_credit_consume);
		tv_my_credit_add=(TextView)getView(R.id.tv_my_credit_add);
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		tv_my_credit_consume.setOnClickListener(this);
		tv_my_credit_add.setOnClickListener(this);
		transmitData();
	}

	@Override
	protected void transmitData() {
		Intent intent=getIntent();
		String remain=intent.getStringExtra("HaibeiRemain");
		String add=intent.getStringExtra("HaibeiAdd");
		String consume=intent.getStringExtra("HaibeiConsume");		
		// StringBuilder.append turns a missing extra into the text "null" rather than throwing, so
		// an absent value is shown literally.
		tv_my_credit_remain.setText(new StringBuilder().append(remain).toString());
		tv_my_credit_today_add.setText(new StringBuilder().append(add).toString());
		tv_my_credit_today_consume.setText(new StringBuilder().append(consume).toString());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_top_left:
			finish();
			break;
		// Opens the detail list without extras; that screen loads its own data using the token
		// stored in preferences.
		case R.id.ll_top_right:
			Intent intent=new Intent(this,MyCreditDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_my_credit_consume:
			startActivity(new Intent(this, PointsMallActivity.class));
			break;
		case R.id.tv_my_credit_add:
			startActivity(new Intent(this, PointsTaskActivity.class));
			break;
        default:
			break;
		}
	}
}
