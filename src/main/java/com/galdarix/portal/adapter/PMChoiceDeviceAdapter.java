/*
 * Lists the user's products as selectable rows showing the material description and the product
 * code. The selection marker is not kept in the adapter: each row compares its position with the
 * static PMChoiceDeviceActivity.chooseItemPos, so the activity changes that field and refreshes
 * the list to move the selection.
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
import com.galdarix.portal.activity.haiervip.PMChoiceDeviceActivity;
import com.galdarix.portal.entity.MyProductEntity;

import java.util.ArrayList;
import java.util.List;

public class PMChoiceDeviceAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<MyProductEntity> list; 
	/**
	 * A null list becomes an empty one, and setData does the same; neither notifies the list view.
	 */
	public PMChoiceDeviceAdapter(Context c,List<MyProductEntity> list){
		this.context = c;
		if(list == null){
			list = new ArrayList<MyProductEntity>();
		}
		this.list =list;
		inflater = LayoutInflater.from(c);
	}
	public void setData(List<MyProductEntity> list){
		if(list == null){
			list = new ArrayList<MyProductEntity>();
		}
		this.list= list;
	}
	@Override
	public int getCount() {
		return list == null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem always returns null and getItemId always returns 0, so callers have to work from
		// the position and their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row is reused only if it carries a ViewHolder tag; otherwise a new row is
		// inflated.
		if(convertView!=null&&convertView.getTag()!=null) {
			viewHolder = (ViewHolder)convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pm_choice_device, null);
			
			viewHolder.tv_my_register_product_title=(TextView)convertView.findViewById(R.id.tv_my_register_product_title);
			viewHolder.tv_my_register_product_type=(TextView)convertView.findViewById(R.id.tv_my_register_product_type);
			viewHolder.iv_my_register_select = (ImageView) convertView.findViewById(R.id.iv_my_register_select);
			convertView.setTag(viewHolder);
		}
		try{
			viewHolder.tv_my_register_product_title.setText(list.get(position).getMaterialDescrition());
			viewHolder.tv_my_register_product_type.setText(list.get(position).getProductCode());
			// Exactly one row, at chooseItemPos, gets the selected icon; every other row is reset
			// to unselected, which also clears recycled views.
			if(PMChoiceDeviceActivity.chooseItemPos==position){
				viewHolder.iv_my_register_select.setBackgroundResource(R.drawable.icon_pm_choice_device_selected);
			}else{
				viewHolder.iv_my_register_select.setBackgroundResource(R.drawable.icon_pm_choice_device_unselected);
			}
			
		}catch(Exception e){
			// A failure while binding is logged and the row is returned partly filled.
			Log.e("PMChoiceDeviceAdapter + getView： ", e.getCause()+e.getMessage());
		}
		return convertView;
	}
	public static class ViewHolder {
		TextView tv_my_register_product_title;
		TextView tv_my_register_product_type;
		ImageView iv_my_register_select;
	}
}
