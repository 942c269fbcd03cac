/*
 * Feeds a list view with one fixed header row followed by one row per address entity, each row
 * showing the name, the phone number, and the province, city, region and street joined into one
 * line. The header comes from its own layout and is never bound to data, so every data row sits
 * one position after its index in the list. A check image is shown only on the row whose list
 * index equals the static CHOOSEITEM field of PMGEChooseAddressActivity, so a new selection
 * appears only once that field is set and the list is redrawn.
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
import com.galdarix.portal.activity.haiervip.PMGEChooseAddressActivity;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 产品报修-选择地址
 * */
public class ChooseAddressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WCInstallationMaintenanceAddressEntity> list;
	private Context context;

	/**
	 * These view-type ids must stay within 0 to getViewTypeCount() minus 1, because the list view
	 * uses them to index its pools of recycled rows.
	 */
	final public static int FIRST_ITEM = 0;
	final public static int COMMON_ITEM = 1;

	public ChooseAddressAdapter(Context context,
			List<WCInstallationMaintenanceAddressEntity> list) {
		this.context = context;
		if (list == null) {
			list = new ArrayList<WCInstallationMaintenanceAddressEntity>();
		}
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the backing list, with null becoming an empty list, but does not notify the view,
	 * so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setMessages(List<WCInstallationMaintenanceAddressEntity> list) {
		if (list == null) {
			list = new ArrayList<WCInstallationMaintenanceAddressEntity>();
		}
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 1;
		} else {
			// The extra row is the header; for example, three addresses give a count of 4, and an
			// empty list still shows the header alone.
			return list.size() + 1;
		}
	}

	/**
	 * Returns no entity, so getItemAtPosition on the list view yields null and a row can only be
	 * matched to its address by position minus 1.
	 */
	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {

		if (list == null) {
			return FIRST_ITEM;
		} else {
			if (position == 0) {
				return FIRST_ITEM;
			} else {
				return COMMON_ITEM;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Two types make the list view recycle header and address rows separately, so a recycled
		// convertView always has the layout that matches its position's type.
		return 2;
	}

	// getView只加载当前页面能看到的，除此之外，每向上滚动一次，它就多加载一次getView
	// getView是向下运行的，最先运行的是当前页面能看到的
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		Log.e("position", position + "");
		// A view without a holder tag is inflated afresh, and the holder is set as its tag so
		// later recycling finds the child views without further lookups.
		if (convertView == null || convertView.getTag() == null) {

			viewHolder = new ViewHolder();
			if (getItemViewType(position) == FIRST_ITEM) {
				convertView = inflater.inflate(
						R.layout.item_choose_first_item, null);

			} else {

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
				
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The header's holder has null fields, so binding is skipped for it.
		if (getItemViewType(position) != FIRST_ITEM) {

			// Position 0 is the header, so position 2, for example, shows list.get(1).
			viewHolder.tv_pmeo_name.setText(list.get(position - 1)
					.getRealName());
			viewHolder.tv_pmeo_phone.setText(list.get(position - 1)
					.getMobile());
			viewHolder.tv_pmeo_address.setText(list.get(position - 1)
					.getProvince()
					+ list.get(position - 1).getCity()
					+ list.get(position - 1).getRegion()
					+ list.get(position - 1).getAddress());
			
			// The image is also hidden on non-selected rows, because a recycled row may still show
			// the mark from the address it displayed before.
			if(position - 1 == (PMGEChooseAddressActivity.CHOOSEITEM)){
				viewHolder.iv_choose_address_selected.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_choose_address_selected.setVisibility(View.GONE);
			}
			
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
