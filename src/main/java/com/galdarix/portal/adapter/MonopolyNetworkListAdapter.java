/*
 * Lists network outlets with an image, name, address and phone number, and turns taps into
 * actions. Tapping the address row opens a details screen carrying name, address and phone.
 * Tapping the phone row opens an action sheet whose one extra button dials the number. The adapter
 * listens to that sheet itself: showActionSheet stores the number in phoneNo and
 * onOtherButtonClick reads it later, so the sheet must be shown before a click can place a call.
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
import com.galdarix.portal.activity.appliance.MonopolyNetworkDetailsAcitivty;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.MonopolyNetworkList;
import com.galdarix.portal.widget.ActionSheet;

import java.util.List;

public class MonopolyNetworkListAdapter extends BaseAdapter implements ActionSheet.ActionSheetListener {
	Context context;
	List<MonopolyNetworkList> list;
	LayoutInflater inflater;
	FragmentManager fragmentManager;
	/**
	 * Holds the number passed to the most recent showActionSheet call; onOtherButtonClick reads it
	 * back when the dial button is pressed.
	 */
	String phoneNo;

	public MonopolyNetworkListAdapter(Context context, FragmentManager fragmentManager, List<MonopolyNetworkList> list) {
		super();
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the list as given, null included, in which case getCount reports zero; it does not
	 * notify observers itself.
	 */
	public void setDatas(List<MonopolyNetworkList> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder viewHolder;
		Log.e("position", position + "");
		// A recycled view without a ViewHolder tag is treated like no view, and a fresh row is
		// inflated.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_monopoly_network, null);
			viewHolder.iv_monopoly_network_img = (ImageView) convertView.findViewById(R.id.iv_monopoly_network_img);
			viewHolder.tv_monopoly_network_title = (TextView) convertView.findViewById(R.id.tv_monopoly_network_title);
			viewHolder.tv_monopoly_network_address = (TextView) convertView.findViewById(R.id.tv_monopoly_network_address);
			viewHolder.tv_monopoly_network_photoNo = (TextView) convertView.findViewById(R.id.tv_monopoly_network_photoNo);
			viewHolder.rl_monopoly_network_address=(RelativeLayout)convertView.findViewById(R.id.rl_monopoly_network_address);
			viewHolder.rl_monopoly_network_phone=(RelativeLayout)convertView.findViewById(R.id.rl_monopoly_network_phone);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// image lives in the same directory as the document URL
		String UrlStr = list.get(position).getDocpuburl();
		// Keeps everything up to and including the last '/', so "a/b/doc.html" gives "a/b/". With
		// no '/', the index is -1, the prefix is empty, and the image name is used alone.
		String url = UrlStr.substring(0, UrlStr.lastIndexOf("/") + 1);
		Log.e("url+list.get(position).getImg()", url + list.get(position).getImg());

		YBApplication.imageLoader.displayImage(url + list.get(position).getImg(), viewHolder.iv_monopoly_network_img, YBApplication.displayOptions);

		viewHolder.tv_monopoly_network_title.setText(list.get(position).getName());
		viewHolder.tv_monopoly_network_address.setText(list.get(position).getAddress());
		viewHolder.tv_monopoly_network_photoNo.setText(list.get(position).getPhone());
		
		viewHolder.rl_monopoly_network_address.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The listener captures the final position and reads that entry at tap time, so
				// the extras reflect the list as it stands when tapped.
				Intent intent=new Intent(context,MonopolyNetworkDetailsAcitivty.class);
				intent.putExtra("name",list.get(position).getName());
				intent.putExtra("address",list.get(position).getAddress());
				intent.putExtra("phone",list.get(position).getPhone());
				context.startActivity(intent);
			}
		});
		
		viewHolder.rl_monopoly_network_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showActionSheet(list.get(position).getPhone());
			}
		});
		return convertView;
	}

	public void showActionSheet(String phoneNo) {
		this.phoneNo = phoneNo;
		// The theme is applied to the context before the builder is created, so the sheet picks up
		// the iOS-7 style.
		context.setTheme(R.style.ActionSheetStyleIOS7);
		// The sheet has a cancel button titled "取消" and the phone number as its single other
		// button, and a tap outside closes it.
		ActionSheet.createBuilder(context, fragmentManager).setCancelButtonTitle("取消").setOtherButtonTitles(phoneNo).setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		// phoneNo stays null until showActionSheet runs, and then nothing is dialed; otherwise
		// ACTION_CALL places the call directly through a tel: URI.
		if (phoneNo != null) {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNo));
			context.startActivity(intent);
			Log.e("index", index + phoneNo);
		}
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
	}

	/**
	 * Caches the row's child views on the row's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		ImageView iv_monopoly_network_img;
		TextView tv_monopoly_network_title;
		TextView tv_monopoly_network_address;
		TextView tv_monopoly_network_photoNo;
		RelativeLayout rl_monopoly_network_address,rl_monopoly_network_phone;
		LinearLayout ll_product_event_content;
	}

}
