/*
 * Shows the electronic warranty card menu: six image buttons in a two-column grid plus a
 * nearby-service-network text link, each opening its own screen. init looks up every view,
 * registers this activity as their shared click listener, then sizes the six images from the
 * screen width. onClick dispatches on the view id. The my-product and status-tracking entries
 * first check isLogin and otherwise show the login dialog.
 */
package com.galdarix.portal.activity.appliance;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.personalcenter.MyRegisterProduct;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;

/**
 * 电子保修卡
 */
public class WarrantyCardAcitivty extends YBActivity implements
		View.OnClickListener {
	private ImageView iv_wc_my_product; // 我的产品
	private ImageView iv_wc_installation_maintenance; // 安装维修
	private ImageView iv_wc_appliance_transfer; // 家电搬迁
	private ImageView iv_wc_status_tracking; // 状态跟踪
	private ImageView iv_wc_appliance_maintain; // 家电保养
	private ImageView iv_wc_extended_warranty; // 延长保修
	private TextView tv_wc_nearby_network; // 附近网点

	@Override
	protected int setLayoutID() {
		return R.layout.activity_warranty_card;
	}

	@Override
	protected void init() {
		initTopBar("1", 0, "电子保修卡", "0", 0);

		// getView returns a plain View, so each result is cast to the widget type the layout is
		// expected to hold.
		iv_wc_my_product = (ImageView) getView(R.id.iv_wc_my_product);
		iv_wc_installation_maintenance = (ImageView) getView(R.id.iv_wc_installation_maintenance);
		iv_wc_appliance_transfer = (ImageView) getView(R.id.iv_wc_appliance_transfer);
		iv_wc_status_tracking = (ImageView) getView(R.id.iv_wc_status_tracking);
		iv_wc_appliance_maintain = (ImageView) getView(R.id.iv_wc_appliance_maintain);
		iv_wc_extended_warranty = (ImageView) getView(R.id.iv_wc_extended_warranty);
		tv_wc_nearby_network = (TextView) getView(R.id.tv_wc_nearby_network);

		iv_wc_my_product.setOnClickListener(this);
		iv_wc_installation_maintenance.setOnClickListener(this);
		iv_wc_appliance_transfer.setOnClickListener(this);
		iv_wc_status_tracking.setOnClickListener(this);
		iv_wc_appliance_maintain.setOnClickListener(this);
		iv_wc_extended_warranty.setOnClickListener(this);
		tv_wc_nearby_network.setOnClickListener(this);
		
		//设置布局按钮大小，设置间距20dp
		int width = YBApplication.getInstance().getScreenWidth(this);
		float density = getResources().getDisplayMetrics().density;
		// Worked example: a 1080 px wide screen at density 3 gives margins (int)(60.5) = 60, width
		// (1080 - 180) / 2 = 450 and height 450 * 230 / 300 = 345.
		int marginsLength = (int) (20 * density + 0.5f); // 20dp转换为像素（四舍五入）
		//按钮设置间距20dp，列数为2，共3份间距，剩余宽度平分给2个按钮（宽度比高度为300：230）
		width = (width - marginsLength*(2+1))/2;
		// Integer arithmetic truncates, and multiplying before dividing keeps the 230:300 ratio
		// from collapsing to zero.
		int height = width*230/300;
		Log.e("card", width+";"+height);
		
		// paramsLeft and paramsRight are each shared by three views; only the left column gets the
		// right-hand margin that forms the gap between columns.
		LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(width,height);
		paramsLeft.setMargins(0, 0, marginsLength, 0);  // 设置间距20dp（水平间距）
		LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(width,height);
		
		// 左边3个，右边3个，水平间距20dp
		iv_wc_my_product.setLayoutParams(paramsLeft);
		iv_wc_installation_maintenance.setLayoutParams(paramsRight); // 安装维修
		iv_wc_appliance_transfer.setLayoutParams(paramsLeft); // 家电搬迁
		iv_wc_status_tracking.setLayoutParams(paramsRight); // 状态跟踪
		iv_wc_appliance_maintain.setLayoutParams(paramsLeft); // 家电保养
		iv_wc_extended_warranty.setLayoutParams(paramsRight); // 延长保修
	}

	@Override
	protected void transmitData() {

	}

	@Override
	public void onClick(View v) {
		// Any exception thrown while building or starting an intent is caught below and only
		// logged, so a tap that fails leaves the user on this screen.
		try{
		Intent intent=null;
		switch (v.getId()) {
		case R.id.iv_wc_my_product:		//我的产品
			// Only this entry and status tracking are gated on login; the other entries start
			// their screens directly.
			if(isLogin()){  //登陆后才可以用
				intent = new Intent(this, MyRegisterProduct.class);
				startActivity(intent);
			}else{
				showLoginDialog();
			}
			break;
		case R.id.iv_wc_installation_maintenance:     //安装维修   
			
			intent = new Intent(this,WCInstallationMaintenanceAcitivty.class);
			startActivity(intent);
			break;
		case R.id.iv_wc_appliance_transfer:   //家电搬迁
			
			// Web entries open their own screens, which sign the user on to the page.
			intent = new Intent(this, WCApplianceTransferAcitivty.class);  
			startActivity(intent);
			break;
		case R.id.iv_wc_status_tracking:      //状态跟踪
			if(isLogin()){  //登陆后才可以用
				intent = new Intent(this, WCStatusTrackingAcitivty.class);
				startActivity(intent);
			}else{
				showLoginDialog();
			}
			break;
		case R.id.iv_wc_appliance_maintain:  //家电保养
			
			intent = new Intent(this, WCApplianceMaintainAcitivty.class);  
			startActivity(intent);
			break;
		case R.id.iv_wc_extended_warranty:  //延长保修：
			
			intent = new Intent(this, WCExtendedWarrantyAcitivty.class);  
			startActivity(intent);
			break;
		case R.id.tv_wc_nearby_network:   //附近网点
			
			intent = new Intent(this,WCServiceNetworkAcitivty.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		}
		catch(Exception e){
			// Logs the cause and message only, not the stack trace.
			Log.e("WarrantyCardAcitivty", e.getCause()+"|"+e.getMessage());
		}
	}

}
