/*
 * Lists service outlets with an image, name, address and phone number. Tapping the address area
 * opens ServiceNetworkDetailsAcitivty, passing the name, address, phone and list position as
 * extras. Tapping the phone area shows an ActionSheet whose only other button is that number. The
 * adapter is itself the sheet's listener, so choosing the number starts a call intent. The number
 * passes from showActionSheet to onOtherButtonClick through the phoneNo field. The fragmentManager
 * passed in is used only to show the sheet.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.appliance.ServiceNetworkDetailsAcitivty;
import com.galdarix.portal.base.DataProvider;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.ServiceNetworkList;
import com.galdarix.portal.widget.ActionSheet;

import java.util.HashMap;
import java.util.List;

public class ServiceNetworkListAdapter extends BaseAdapter implements ActionSheet.ActionSheetListener {
	Context context;
	FragmentManager fragmentManager;
	List<ServiceNetworkList> list;
	LayoutInflater inflater;
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();
	/**
	 * Set by showActionSheet and read when a sheet button is chosen, so it holds the number from
	 * the most recently opened sheet.
	 */
	String phoneNo;

	public static class ViewHolder {
		LinearLayout ll_product_event_content;
		ImageView iv_monopoly_network_img;
		TextView tv_monopoly_network_title;
		TextView tv_monopoly_network_address;
		TextView tv_monopoly_network_photoNo;
		RelativeLayout rl_monopoly_network_address;
		RelativeLayout rl_monopoly_network_phone;
	}

	public ServiceNetworkListAdapter(Context context, FragmentManager fragmentManager, List<ServiceNetworkList> list) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void setDatas(List<ServiceNetworkList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not reached with a null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position", position + "");
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_monopoly_network, null);
			holder.iv_monopoly_network_img = (ImageView) convertView.findViewById(R.id.iv_monopoly_network_img);
			holder.tv_monopoly_network_title = (TextView) convertView.findViewById(R.id.tv_monopoly_network_title);
			holder.tv_monopoly_network_address = (TextView) convertView.findViewById(R.id.tv_monopoly_network_address);
			holder.tv_monopoly_network_photoNo = (TextView) convertView.findViewById(R.id.tv_monopoly_network_photoNo);
			holder.rl_monopoly_network_address = (RelativeLayout) convertView.findViewById(R.id.rl_monopoly_network_address);
			holder.rl_monopoly_network_phone = (RelativeLayout) convertView.findViewById(R.id.rl_monopoly_network_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item's image value is appended to DataProvider.PE_ROOT to form the full image
		// address.
		String image_path = DataProvider.PE_ROOT;
		YBApplication.imageLoader.displayImage(image_path + list.get(position).getImg(), holder.iv_monopoly_network_img,
				YBApplication.displayOptions);
		holder.tv_monopoly_network_title.setText(list.get(position).getName());
		holder.tv_monopoly_network_address.setText(list.get(position).getAddress());
		holder.tv_monopoly_network_photoNo.setText(list.get(position).getPhone());
		// Both click listeners are replaced on every bind, so a recycled row acts on the position
		// it currently displays.
		holder.rl_monopoly_network_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ServiceNetworkDetailsAcitivty.class);
				intent.putExtra("name", list.get(position).getName());
				intent.putExtra("address", list.get(position).getAddress());
				intent.putExtra("phone", list.get(position).getPhone());
				// The "index" extra carries the adapter position, not an id from the entity.
				intent.putExtra("index", position);
				context.startActivity(intent);
			}
		});
		holder.rl_monopoly_network_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActionSheet(list.get(position).getPhone());
			}
		});
		return convertView;
	}

	public void showActionSheet(String phone) {
		phoneNo = phone;
		// The style is applied to the context before the sheet is built so that the sheet picks it
		// up.
		context.setTheme(R.style.ActionSheetStyleIOS7);
		// The sheet has a cancel button and exactly one other button, labelled with the phone
		// number; tapping outside it closes it.
		ActionSheet.createBuilder(context, fragmentManager).setCancelButtonTitle("取消").setOtherButtonTitles(phone).setCancelableOnTouchOutside(true)
				.setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		if (phoneNo != null) {
			// ACTION_CALL places the call directly instead of opening the dialer, which requires
			// the app to hold the CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
			context.startActivity(intent);
			Log.e("index", index + phoneNo);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
	}
}
