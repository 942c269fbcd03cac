/*
 * Feeds a list view with one row per address entity, where position n shows list.get(n) directly
 * and there is no header row. Each row shows the name, the phone number, and the province, city,
 * region and street joined into one line. A check image is shown only on the row whose position
 * equals the static EDITITEM field of PMGEEditAddressActivity, which must be set before the list
 * is redrawn for the mark to move.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.activity.haiervip.PMGEEditAddressActivity;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 产品报修页面-编辑地址
 * */
public class EditAddressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WCInstallationMaintenanceAddressEntity> list;
	private Context context;

	public EditAddressAdapter(Context context,
			List<WCInstallationMaintenanceAddressEntity> list) {
		this.context = context;
		if (list == null) {
			list = new ArrayList<WCInstallationMaintenanceAddressEntity>();
		}
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the backing list, with null becoming an empty list, without notifying the view; the
	 * caller must call notifyDataSetChanged for the rows to change.
	 */
	public void setMessages(List<WCInstallationMaintenanceAddressEntity> list) {
		if (list == null) {
			list = new ArrayList<WCInstallationMaintenanceAddressEntity>();
		}
		this.list = list;
	}

	@Override
	public int getCount() {
		// The constructor and setMessages never store null, so this is simply the list size, and
		// an empty list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	// getView只加载当前页面能看到的，除此之外，每向上滚动一次，它就多加载一次getView
	// getView是向下运行的，最先运行的是当前页面能看到的
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		Log.e("position", position + "");
		// Only one row layout exists, so any tagged convertView can be reused; an untagged one is
		// inflated and given its holder as tag.
		if (convertView == null || convertView.getTag() == null) {

			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_choose_common_item, null);
			viewHolder.tv_pmeo_name = (TextView) convertView
					.findViewById(R.id.tv_pmeo_name);
			viewHolder.tv_pmeo_phone = (TextView) convertView
					.findViewById(R.id.tv_pmeo_phone);
			viewHolder.tv_pmeo_address = (TextView) convertView
					.findViewById(R.id.tv_pmeo_address);
			viewHolder.iv_choose_address_selected = (ImageView) convertView
					.findViewById(R.id.iv_choose_address_selected);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			// Every text is set on each call, since a recycled row still holds the previous
			// address's values.
			viewHolder.tv_pmeo_name.setText(list.get(position).getRealName());
			viewHolder.tv_pmeo_phone.setText(list.get(position)
					.getMobile());
			viewHolder.tv_pmeo_address.setText(list.get(position)
					.getProvince()
					+ list.get(position).getCity()
					+ list.get(position).getRegion()
					+ list.get(position).getAddress());
			
			// Hiding the image in the else branch clears a mark left on a recycled row; for
			// example, with EDITITEM 2, only position 2 shows it.
			if(position == (PMGEEditAddressActivity.EDITITEM)){
				viewHolder.iv_choose_address_selected.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_choose_address_selected.setVisibility(View.GONE);
			}
		return convertView;
	}

	// ViewHolder静态类
	public static class ViewHolder {
		TextView tv_pmeo_name;
		TextView tv_pmeo_phone;
		TextView tv_pmeo_address;
		ImageView iv_choose_address_selected;
	}

}
