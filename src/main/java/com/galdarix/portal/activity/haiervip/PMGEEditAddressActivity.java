/*
 * Shows the shared address list so the user can mark one row and open the editing screen for it. A
 * tap on a row toggles the static EDITITEM index and redraws the list. The next-step button checks
 * that index against the list and sends that address's fields to the editing screen with request
 * code 21. When that screen returns, transmitAddress fetches the addresses again, clears the
 * selection and writes the new list to the application object, which the choose-address screen
 * reads again on resume.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.EditAddressAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PMGEEditAddressActivity extends YBActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	
	private LinearLayout ll_top_left;
	private LinearLayout ll_top_right;
	private ListView lv_address_edit;
	private EditAddressAdapter mAdapter;
	private LinearLayout ll_pm_detail_nextstep;
	private SharedPreferences userInfoPref;
	
	/**
	 * Taken from the application object in init; it stays the same object until a successful
	 * refresh replaces both references.
	 */
	List<WCInstallationMaintenanceAddressEntity> addresses = new ArrayList<WCInstallationMaintenanceAddressEntity>();
	/**
	 * This is the selected addresses index, or -1 for none. It is static, so init clears it for
	 * each new visit.
	 */
	public static int EDITITEM = -1;

	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_edit_address;
	}

	@Override
	protected void init() {
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		lv_address_edit =(ListView) findViewById(R.id.lv_address_edit);
		ll_pm_detail_nextstep =(LinearLayout) getView(R.id.ll_pm_detail_nextstep);
		
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		ll_pm_detail_nextstep.setOnClickListener(this);
		
		userInfoPref = getSharedPreferences("user_info", PMGEEditAddressActivity.this.MODE_PRIVATE);
		
		addresses = YBApplication.getInstance().addresses; 
		EDITITEM = -1;
		
        mAdapter = new EditAddressAdapter(this,addresses);
        
        lv_address_edit.setAdapter(mAdapter);
        lv_address_edit.setOnItemClickListener(this);
        
	}
	
	@Override
	protected void transmitData() {

	}

	
	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()){
				// The left and right buttons both just close the screen.
				case R.id.ll_top_left:
					this.finish();
					break;
				case R.id.ll_top_right:
					finish();
					break;
				case R.id.ll_pm_detail_nextstep:
					// For example, with 3 addresses an EDITITEM of -1 or 3 shows the prompt, while
					// 0 to 2 goes on to the editing screen.
					if (EDITITEM < 0 || addresses == null || EDITITEM >= addresses.size()) {
						showToast("请选择地址进行编辑");
						break;
					}
					
					// The index is within the list here.
					WCInstallationMaintenanceAddressEntity address = addresses.get(EDITITEM);
					
					// A null entry at the chosen index is skipped without any message.
					if (address != null) {
						Intent intent = new Intent(this,
								PMGEEditingAddressActivity.class);
						intent.putExtra("contact", address.getRealName());
						intent.putExtra("phone", address.getMobile());
						intent.putExtra("province", address.getProvince());
						intent.putExtra("city", address.getCity());
						intent.putExtra("area", address.getRegion());
						intent.putExtra("address", address.getAddress());
						intent.putExtra("addId", address.getAddId());
					
						// Request code 21 matches the only case handled in onActivityResult, so
						// returning from the editing screen reloads the list.
						startActivityForResult(intent, 21);
					}
					
					break;
			}
		} catch (Exception e) {
			Log.e(PMGEEditAddressActivity.class.getSimpleName(), e.getCause()+"|"+e.getMessage());
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so even a cancelled edit triggers a reload.
        switch (requestCode) {
        case 21:
        	transmitAddress();
        	break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * Posts loginusername, and on isSuccess true replaces the local and application lists with the
	 * parsed addressList and rebinds the adapter, creating it first if none exists. An empty or
	 * null result also shows a no-data toast. On isSuccess false the old list and selection are
	 * kept and the same toast is shown.
	 */
	private void transmitAddress(){
		if (!isLogin()) {
        	showToast("您还没有登录，请先登录");
        	return;
        }
		
		String userName = userInfoPref.getString("userName", "");
		
		RequestParams params = new RequestParams();
	    params.put("loginusername", userName);
	    
	    Log.e("查询用户地址", DataProvider.QUERYSERVICEADDRESSBYUSER+"?"+"loginusername"+userName);
	    
		YBHttpClient.post(DataProvider.QUERYSERVICEADDRESSBYUSER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(Throwable error,String content){
                error.printStackTrace();
                super.onFailure(error);
                showToast("网络连接超时，请稍后重试");
            }

            @Override
            public void onStart(){
            	showLoadingDialog();
                super.onStart();
            }

            @Override
            public void onSuccess(String response){
                Log.e("response",response);
                
                try {
                	JSONObject jsonObject = new JSONObject(response);
    	            boolean isSuccess = jsonObject.getBoolean("isSuccess");
    	            
    	            if (isSuccess) {
    	            	String addressList = jsonObject.getString("addressList");
    	            	
    	            	if (addressList == null) {
							addressList = "[]";
						}
    	            	
    	            	// EDITITEM is reset here, since after a reload it may point at a
    	            	// different address or past the end of the list.
    	            	EDITITEM = -1;
    	            	// A null parse result falls into the empty branch below and is stored in
    	            	// the application field as null.
    	            	addresses = JSON.parseArray(addressList, WCInstallationMaintenanceAddressEntity.class);
    	            	
    	            	if (addresses == null || addresses.size() == 0) {
							
    	            		if (mAdapter == null) {
        	    	            mAdapter = new EditAddressAdapter(PMGEEditAddressActivity.this, addresses);
        	    	            lv_address_edit.setAdapter(mAdapter);
        	    	        }else{
        	    	            mAdapter.setMessages(addresses);
        	    	            mAdapter.notifyDataSetChanged();
        	    	        }
    	            		
        	    	        YBApplication.getInstance().addresses = addresses;
        	    	        
        	    	        showToast("暂无相关数据");
						}else{
							if (mAdapter == null) {
	        	    			mAdapter = new EditAddressAdapter(PMGEEditAddressActivity.this, addresses);
	        	    			lv_address_edit.setAdapter(mAdapter);
	        	    	    }else{
	        	    			mAdapter.setMessages(addresses);
	        	    			mAdapter.notifyDataSetChanged();
	        	    	    }
    	    	    	    
    	    	    	    YBApplication.getInstance().addresses = addresses;
						}
    	            	 
    	            }else{
    	            	
    	            	// isSuccess false rebinds the existing list and does not reset EDITITEM.
    	            	if (mAdapter == null) {
    	    	            mAdapter = new EditAddressAdapter(PMGEEditAddressActivity.this, addresses);
    	    	            lv_address_edit.setAdapter(mAdapter);
    	    	        }else{
    	    	            mAdapter.setMessages(addresses);
    	    	            mAdapter.notifyDataSetChanged();
    	    	        }
    	    	        showToast("暂无相关数据");
    	    	    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }

            @Override
            public void onFinish(){
                dismissLoadingDialog();
                super.onFinish();
            }
            
        });
		
	}
	
	/**
	 * Uses pos directly as the address index, since this list has no add entry at position 0.
	 * Tapping the selected row again clears the selection, and tapping another row moves it: with
	 * EDITITEM 2, tapping row 2 gives -1 and tapping row 0 gives 0. Taps are ignored while the
	 * list is null or empty.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        
        if (addresses != null && addresses.size()>0) {
        	if (EDITITEM==pos) {
    			EDITITEM=-1;
    		}else{
    			EDITITEM=pos;
    		}
            
            // Redraws the rows after the selection changes.
            mAdapter.notifyDataSetChanged();
		}
	}
}
