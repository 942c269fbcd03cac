/*
 * Lists saved installation and maintenance addresses and appends one trailing action row with
 * submit, delete, edit and add controls. The hosting Context must implement
 * IWCInstallationMaintenance. The constructor casts the context to that interface, and every
 * action control calls back into it. The selected address is read from the static
 * WCInstallationMaintenanceAddressAcitivty.select_item, where -1 means nothing is selected. That
 * value decides which radio icon shows as selected, and submit, delete and edit only run when it
 * is set. Rendering also writes the default-address flag onto each displayed entity.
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
import com.galdarix.portal.activity.appliance.WCInstallationMaintenanceAddressAcitivty;
import com.galdarix.portal.entity.WCInstallationMaintenanceAddressEntity;

import java.util.List;

public class WCInstallationMaintenanceAddressAdapter extends BaseAdapter {
	Context context;
	List<WCInstallationMaintenanceAddressEntity> list;
	LayoutInflater inflater;
	/**
	 * View type values must stay within 0 to getViewTypeCount() minus 1, so the two types are 1
	 * and 0.
	 */
	public static final int CONTENT_ITEM = 1;// 内容项
	public static final int LAST_ITEM = 0;// 最后一项
	private IWCInstallationMaintenance installationMaintenance;
	
	public static class ViewHolder {
		ImageView iv_im_address_radio;
		TextView tv_im_address_name;
		TextView tv_im_address_phone;
		TextView tv_im_address_address;
		TextView tv_im_address_details;
		TextView tv_im_address_submit;
		ImageView iv_im_address_delete;
		ImageView iv_im_address_edit;
		ImageView iv_im_address_add;
	}

	public WCInstallationMaintenanceAddressAdapter(Context context, List<WCInstallationMaintenanceAddressEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// The cast fails with a ClassCastException if the context does not implement
		// IWCInstallationMaintenance, so construction requires a hosting context that does.
		installationMaintenance=(IWCInstallationMaintenance) context;
	}

	public void setDatas(List<WCInstallationMaintenanceAddressEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// One extra position holds the action row: 3 addresses give 4 positions, and a null list
		// gives 1.
		return list == null ? 1 : list.size() + 1;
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
	public int getItemViewType(int position) {// 这个方法决定每一项是哪一种布局
		// With a null list, position 0 is the only position and becomes the action row; otherwise
		// only position list.size() does.
		if (list == null || position == list.size()) {
			return LAST_ITEM;
		} else {
			return CONTENT_ITEM;
		}
	}
	
	@Override
	public int getViewTypeCount() {// 这个方法返回有几种布局
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.e("position", position + "");
		ViewHolder holder;
		// A recycled view of the same type already carries a holder whose fields match its layout,
		// because both types are declared in getViewTypeCount.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			int type = getItemViewType(position);
			if (type == LAST_ITEM) {
				convertView = inflater.inflate(R.layout.item_im_address_last, null);
				holder.tv_im_address_submit = (TextView) convertView.findViewById(R.id.tv_im_address_submit);
				holder.iv_im_address_delete = (ImageView) convertView.findViewById(R.id.iv_im_address_delete);
				holder.iv_im_address_edit = (ImageView) convertView.findViewById(R.id.iv_im_address_edit);
				holder.iv_im_address_add = (ImageView) convertView.findViewById(R.id.iv_im_address_add);
			} else {
				convertView = inflater.inflate(R.layout.item_im_address, null);
				holder.iv_im_address_radio = (ImageView) convertView.findViewById(R.id.iv_im_address_radio);
				holder.tv_im_address_name = (TextView) convertView.findViewById(R.id.tv_im_address_name);
				holder.tv_im_address_phone = (TextView) convertView.findViewById(R.id.tv_im_address_phone);
				holder.tv_im_address_address = (TextView) convertView.findViewById(R.id.tv_im_address_address);
				holder.tv_im_address_details = (TextView) convertView.findViewById(R.id.tv_im_address_details);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (getItemViewType(position) == LAST_ITEM) {
			// Listeners are set again on each bind of the action row, so they read select_item at
			// click time, not bind time.
			holder.tv_im_address_submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Submit, delete and edit all require a selection; without one, the host
						// shows the message "You have not selected an address yet" instead.
						if (WCInstallationMaintenanceAddressAcitivty.select_item!=-1) {
							installationMaintenance.commitInstallationMaintenance();
						} else {
							installationMaintenance.showThostOnActivity("您还没有选择地址");
						}
					} catch (Exception e) {
						Log.e("WCInstallationMaintenanceAddressAdapter", e.getCause()+"|"+e.getMessage());
					}
					
				}
			});
			holder.iv_im_address_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if (WCInstallationMaintenanceAddressAcitivty.select_item!=-1) {
							// Delete and edit receive select_item, which is a position in this
							// adapter's list.
							installationMaintenance.deleteAddress(WCInstallationMaintenanceAddressAcitivty.select_item);
						} else {
							installationMaintenance.showThostOnActivity("您还没有选择地址");
						}
					} catch (Exception e) {
						Log.e("WCInstallationMaintenanceAddressAdapter", e.getCause()+"|"+e.getMessage());
					}
					
				}
			});
			holder.iv_im_address_edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						if (WCInstallationMaintenanceAddressAcitivty.select_item!=-1) {
							installationMaintenance.editAddress(WCInstallationMaintenanceAddressAcitivty.select_item);
						} else {
							installationMaintenance.showThostOnActivity("您还没有选择地址");
						}
					} catch (Exception e) {
						Log.e("WCInstallationMaintenanceAddressAdapter", e.getCause()+"|"+e.getMessage());
					}
					
				}
			});
			holder.iv_im_address_add.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {
						// Adding an address needs no selection, so there is no select_item check
						// here.
						installationMaintenance.addAddress();
					} catch (Exception e) {
						Log.e("WCInstallationMaintenanceAddressAdapter", e.getCause()+"|"+e.getMessage());
					}
					
				}
			});
		} else {
			// The first address is marked as default and all others are cleared; the flag is
			// written only when a row is rendered, so entries never displayed keep their earlier
			// value.
			if(position==0){
				list.get(position).setDefaultAddress(true);
			}else{
				list.get(position).setDefaultAddress(false);
			}
			holder.tv_im_address_name.setText(list.get(position).getRealName());
			holder.tv_im_address_phone.setText(list.get(position).getMobile());
			// Province, city and region are joined with single spaces on one line; the street
			// address goes into the separate details field.
			holder.tv_im_address_address.setText(list.get(position).getProvince()+" "+list.get(position).getCity()+" "+list.get(position).getRegion());
			holder.tv_im_address_details.setText(list.get(position).getAddress());
			// Only the row whose position equals select_item shows the selected radio icon; a
			// select_item of -1 matches no row.
			if(position==WCInstallationMaintenanceAddressAcitivty.select_item){
				holder.iv_im_address_radio.setBackgroundResource(R.drawable.icon_im_address_radio_selected);
			} else {
				holder.iv_im_address_radio.setBackgroundResource(R.drawable.icon_im_address_radio);
			}
		}
		return convertView;
	}
	
	/**
	 * Implemented by the hosting Context and called by the action row's controls; index arguments
	 * are positions in this adapter's list.
	 */
	public interface IWCInstallationMaintenance{
		void commitInstallationMaintenance();
		void deleteAddress(int index);
		void editAddress(int index);
		void addAddress();
		void showThostOnActivity(String message);
	}
	
}
