/*
 * Lets a logged-in user pick a delivery address from the address list kept on the application
 * object, then reopens the order-editing screen with the product extras it was given plus the
 * chosen index. List position 0 opens the add-address screen and cannot be swiped, so list
 * positions from 1 map to addresses at position minus one. Swiping a row shows edit and delete
 * items: edit opens the editing screen for a result, and delete asks for confirmation and then
 * posts a delete request. When the add or edit screen returns, transmitAddress fetches the user's
 * addresses again and writes them back to the application list, which onResume also reads.
 */
package com.galdarix.portal.activity.haiervip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.galdarix.portal.R;
import com.galdarix.portal.adapter.ChooseAddressAdapter;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;
import com.galdarix.portal.utils.YBHttpClient;
import com.galdarix.portal.widget.CustomDialog;
import com.galdarix.portal.widget.swipemenulistview.SwipeMenu;
import com.galdarix.portal.widget.swipemenulistview.SwipeMenuCreator;
import com.galdarix.portal.widget.swipemenulistview.SwipeMenuItem;
import com.galdarix.portal.widget.swipemenulistview.SwipeMenuListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PMGEChooseAddressActivity extends YBActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private LinearLayout ll_top_left;
	private LinearLayout ll_top_right;
	private SwipeMenuListView address_listView;
	private ChooseAddressAdapter mAdapter;
	
	/**
	 * Product details from the launching intent. They are not used here, only passed on unchanged
	 * to the order-editing screen when an address is picked.
	 */
	private String haibeiNum = "";
	private String exchangeTitle = "";
	private String image = "";
	private String category = "";
	private String hasExchange = "";
	private String pcode = "";
	
	/**
	 * After init, onResume and a successful refresh, this holds the same list object as the
	 * application's addresses field, so removing an entry here also removes it there.
	 */
	List<WCInstallationMaintenanceAddressEntity> addresses = new ArrayList<WCInstallationMaintenanceAddressEntity>();
	/**
	 * Stays -1 until an address row is tapped, then holds that address's index; being static, the
	 * value outlives this activity.
	 */
	public static int CHOOSEITEM = -1;
	private SharedPreferences userInfoPref;
	
	@Override
	protected int setLayoutID() {
		return R.layout.activity_pointsmall_choose_address;
	}

	@Override
	protected void init() {
		
		ll_top_left = (LinearLayout) getView(R.id.ll_top_left);
		ll_top_right = (LinearLayout) getView(R.id.ll_top_right);
		address_listView = (SwipeMenuListView) findViewById(R.id.address_listView);
		
		ll_top_left.setOnClickListener(this);
		ll_top_right.setOnClickListener(this);
		
		// The userName stored in these preferences is sent as loginusername in both the delete and
		// the query requests.
		userInfoPref = getSharedPreferences("user_info", PMGEChooseAddressActivity.this.MODE_PRIVATE);
		
		Intent intent = getIntent();
		haibeiNum = intent.getStringExtra("haibeiNo");
		exchangeTitle = intent.getStringExtra("title");
		pcode = intent.getStringExtra("pcode");
		image = intent.getStringExtra("image");
		category = intent.getStringExtra("category");
		hasExchange = intent.getStringExtra("hasExchange");
		
		addresses = YBApplication.getInstance().addresses; 
		
        mAdapter = new ChooseAddressAdapter(this,addresses);
        
        address_listView.setAdapter(mAdapter);
        
        //设定无法滑动的list项
        List<Integer> unmovedPos = new ArrayList<Integer>();
        // Position 0 is kept from swiping because onItemClick treats it as the add-address entry
        // rather than as an address.
        unmovedPos.add(0);
        address_listView.setUnmovedPositions(unmovedPos);
        
        address_listView.setOnItemClickListener(this);
        
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            // The edit item is added first and the delete item second, and that order is what
            // makes index 0 mean edit and index 1 mean delete in the click listener below; each
            // item is 70 dp wide through dp2px.
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                openItem.setBackground(new ColorDrawable(Color.parseColor("#96D7ED")));
                // set item width
                openItem.setWidth(dp2px(70));
                // set item title
                openItem.setTitle("编辑");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.BLACK);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#C4C4C4")));
                // set item width
                deleteItem.setWidth(dp2px(70));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.BLACK);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        address_listView.setMenuCreator(creator);

        // step 2. listener item click event
        address_listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The index is the menu item's order and the position is the list position, so
                // swiping list row 3 and tapping edit reads addresses.get(2).
                switch (index) {
                case 0:
                    try {
                        Log.d("PMGEChooseAddressActivity-onMenuItemClick-position", (position-1)+"");
                        WCInstallationMaintenanceAddressEntity address = addresses.get(position-1);
                        
                        Intent intent = new Intent(PMGEChooseAddressActivity.this,
                        		PMGEEditingAddressActivity.class);
                        intent.putExtra("contact", address.getRealName());
                        intent.putExtra("phone", address.getMobile());
                        intent.putExtra("province", address.getProvince());
                        intent.putExtra("city", address.getCity());
                        intent.putExtra("area", address.getRegion());
                        intent.putExtra("address", address.getAddress());
                        intent.putExtra("addId", address.getAddId());
                		
                		// Request code 21 makes onActivityResult fetch the list again when the
                		// editing screen closes, whatever result it returns.
                		startActivityForResult(intent, 21);
                		
                    } catch (Exception e) {
                    	Log.e(PMGEChooseAddressActivity.class.getSimpleName(), e.getCause()+"|"+e.getMessage());
                    }
                    break;
                case 1:
                    try {
                        // Passes the address index, not the list position, because deleteAddress
                        // indexes addresses directly.
                        deleteAddress(position-1);
                    } catch (Exception e) {
                    	Log.e(PMGEChooseAddressActivity.class.getSimpleName(), e.getCause()+"|"+e.getMessage());
                    }
                    break;
                }
                return false;
            }
        });

        // set SwipeListener
        address_listView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

	}
	
	/**
	 * Shows a confirmation dialog whose negative button carries the delete action and whose
	 * positive button only closes it. The entry at pos is dropped locally only after the server
	 * answers isSuccess true, so a failed or refused delete leaves the list as it was.
	 */
	public void deleteAddress(final int pos){
		// The login check runs before the dialog opens, so a user who is not logged in never sees
		// the confirmation.
		if (!isLogin()) {
        	showToast("您还没有登录，请先登录");
        	return;
        }
		
		final CustomDialog dialog = new CustomDialog(this, 1);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setNegativeButton("删除", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String userName = userInfoPref.getString("userName", "");
					
					RequestParams params = new RequestParams();
					params.put("loginusername", userName);
					// The address id is read when the delete button is tapped, not when the dialog
					// opens.
					params.put("addId", addresses.get(pos).getAddId());
					
					YBHttpClient.post(DataProvider.DELETESERVICEADDRESS, params, new AsyncHttpResponseHandler() {
			            @Override
			            public void onFailure(Throwable error, String content){
			                error.printStackTrace();
			                super.onFailure(error);
			                showToast("网络连接超时，请稍后尝试");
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
			                	JSONObject obj = new JSONObject(response);
			                	boolean isSuccess = obj.getBoolean("isSuccess");
			                	if (isSuccess) {
			                		showToast("删除成功");
			                		// Removing by index also shrinks the shared application list
			                		// whenever the two references match, so other screens that
			                		// read it see the removal.
			                		addresses.remove(pos);
			                		mAdapter.notifyDataSetChanged();
								}else{
									showToast("删除失败");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
			            }
			
			            @Override
			            public void onFinish(){
			                dismissLoadingDialog();
			                super.onFinish();
			            }
			            
			        });
					
					// Closes the confirmation as soon as the request is queued; the loading dialog
					// shown from onStart covers the wait for the response.
					dialog.cancel();
				} catch (Exception e) {
					Log.e(PMGEChooseAddressActivity.class.getSimpleName(), e.getCause()+"|"+e.getMessage());
				}
			}
		});
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}
	
	/**
	 * Reads the application list again each time the screen comes back to the front, so changes
	 * made by other screens appear here. A null application list leaves the current list and
	 * adapter untouched.
	 */
	@Override
	public void onResume() {
		super.onResume(); 
		
		if (YBApplication.getInstance().addresses != null) {
			addresses = YBApplication.getInstance().addresses;
			
			if (mAdapter != null) {
				mAdapter.setMessages(addresses);
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	protected void transmitData() {

	}

	
	/**
	 * The right-hand button opens the edit-address screen without asking for a result, so the list
	 * here is refreshed on return only by onResume reading the application field.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ll_top_left:
				finish();
				break;
			case R.id.ll_top_right:
				Intent intent = new Intent(this, PMGEEditAddressActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		
		// Request code 19 makes onActivityResult fetch the list again after an address is added.
		if (pos == 0) {
			Intent intent = new Intent(this, PMGEAddingAddressActivity.class);
			startActivityForResult(intent, 19);
		}else{
			Intent intent = new Intent(this, PMGEEditOrderActivity.class);
			// If an order-editing activity is already in the task, the activities above it, this
			// one included, are closed instead of a new copy being stacked on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isBack", true);
			
			intent.putExtra("haibeiNo", this.haibeiNum);
			intent.putExtra("title", this.exchangeTitle);
			intent.putExtra("pcode", pcode);
			intent.putExtra("image", image);
			intent.putExtra("category", category);
			intent.putExtra("hasExchange", hasExchange);
			
			// For example, tapping list row 2 sends chooseItem 1 and sets CHOOSEITEM to 1, which
			// is the second address.
			intent.putExtra("chooseItem", pos-1);
			CHOOSEITEM = pos - 1;
			
			startActivity(intent);
		}
		
	}
	
    /**
     * Scales by the screen density and truncates the result; for example, 70 dp at density 2.0
     * gives 140 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so returning from the add or edit screen, even by
        // cancelling, triggers a new query.
        switch (requestCode) {
        case 19:
        	transmitAddress();
            break;
        case 21:
        	transmitAddress();
        	break;
        default:
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	/**
	 * Posts loginusername. On isSuccess true it parses addressList into entities, replaces both
	 * the local list and the application list, and rebinds the adapter, creating the adapter first
	 * if none exists. If the new list is empty it shows a no-data toast. On isSuccess false it
	 * keeps the old list and shows the same toast.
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
                showToast("网络连接超时，请返回上级重试");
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
    	            	
    	            	// A missing addressList key makes getString throw JSONException, which the
    	            	// catch below logs, leaving the list and adapter unchanged.
    	            	if (addressList == null) {
							addressList = "[]";
						}
    	            	
    	            	// A null parse result is handled by the check below like an empty list,
    	            	// and that null is also stored in the application field, where onResume
    	            	// then skips it.
    	            	addresses = JSON.parseArray(addressList, WCInstallationMaintenanceAddressEntity.class);
    	            	
    	            	if (addresses == null || addresses.size() == 0) {
							
    	            		if (mAdapter == null) {
        	    	            mAdapter = new ChooseAddressAdapter(PMGEChooseAddressActivity.this, addresses);
        	    	            address_listView.setAdapter(mAdapter);
        	    	        }else{
        	    	            mAdapter.setMessages(addresses);
        	    	            mAdapter.notifyDataSetChanged();
        	    	        }
    	            		
        	    	        YBApplication.getInstance().addresses = addresses;
        	    	        
        	    	        showToast("暂无相关数据");
						}else{
							if (mAdapter == null) {
	        	    			mAdapter = new ChooseAddressAdapter(PMGEChooseAddressActivity.this, addresses);
	        	    			address_listView.setAdapter(mAdapter);
	        	    	    }else{
	        	    			mAdapter.setMessages(addresses);
	        	    			mAdapter.notifyDataSetChanged();
	        	    	    }
    	    	    	    
    	    	    	    YBApplication.getInstance().addresses = addresses;
						}
    	            	 
    	            }else{
    	            	
    	            	// isSuccess false rebinds the current list unchanged and does not touch
    	            	// the application field.
    	            	if (mAdapter == null) {
    	    	            mAdapter = new ChooseAddressAdapter(PMGEChooseAddressActivity.this, addresses);
    	    	            address_listView.setAdapter(mAdapter);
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
                // Closes the loading dialog opened in onStart after either success or failure.
                dismissLoadingDialog();
                super.onFinish();
            }
            
        });
		
	}

}
