/*
 * Feeds a list view with one gift coupon per row. Each row shows a picture, a title, a category,
 * an expiry text and a five-star rating. The picture is loaded asynchronously through the shared
 * image loader held in YBApplication, using options built on each bind. The rating arrives as a
 * string; it is parsed to a double and turned by setStars into full, half and empty star icons in
 * half-star steps. setData swaps the backing list without notifying the view, so the caller must
 * call notifyDataSetChanged afterwards.
 */
package com.galdarix.portal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.GiftCouponActivityEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 系统模块-海商礼券
 * 
 * **/
public class GiftCouponAdapter extends BaseAdapter{

	Context context;
	LayoutInflater inflater;
	/**
	 * The constructor and setData replace null with an empty list, so this list is never null
	 * after construction.
	 */
	List<GiftCouponActivityEntity> list;
	
	public GiftCouponAdapter(Context context,
			List<GiftCouponActivityEntity> list) {
		super();
		this.context = context;
		if(list== null){
			list = new ArrayList<GiftCouponActivityEntity>();
		}
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the backing list, with null becoming an empty list; rows change only once the caller
	 * calls notifyDataSetChanged.
	 */
	public void setData(List<GiftCouponActivityEntity> list) {
		if(list== null){
			list = new ArrayList<GiftCouponActivityEntity>();
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The tag check also covers a view that was passed in without a holder; such a view is
		// discarded and a new row is inflated.
		if( convertView == null || convertView.getTag() == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gift_coupon, null);
			
			viewHolder.iv_gift_coupon_img = (ImageView) convertView.findViewById(R.id.iv_gift_coupon_img);
			viewHolder.tv_gift_coupon_content1 = (TextView) convertView.findViewById(R.id.tv_gift_coupon_content1);
			viewHolder.tv_gift_coupon_content2 = (TextView) convertView.findViewById(R.id.tv_gift_coupon_content2);
			viewHolder.tv_gift_coupon_content4 = (TextView) convertView.findViewById(R.id.tv_gift_coupon_content4);
			viewHolder.iv_gift_coupon_star1 = (ImageView) convertView.findViewById(R.id.iv_gift_coupon_star1);
			viewHolder.iv_gift_coupon_star2 = (ImageView) convertView.findViewById(R.id.iv_gift_coupon_star2);
			viewHolder.iv_gift_coupon_star3 = (ImageView) convertView.findViewById(R.id.iv_gift_coupon_star3);
			viewHolder.iv_gift_coupon_star4 = (ImageView) convertView.findViewById(R.id.iv_gift_coupon_star4);
			viewHolder.iv_gift_coupon_star5 = (ImageView) convertView.findViewById(R.id.iv_gift_coupon_star5);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding a row is logged and swallowed. A level of null or a
		// non-numeric level makes parseDouble throw. Fields set before the throw show the new row,
		// and the stars are all shown empty.
		try{
			// 使用ImageLoader加载图片
			DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			// 设置图片下载期间显示的图片
				.showStubImage(R.drawable.pic_waiting)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.pic_empty)
				// 设置图片加载或解码过程中发生错误显示的图片
				.showImageOnFail(R.drawable.pic_broken)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisc(true)
				//按整数倍缩小图片
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
			//加载图片
			YBApplication.imageLoader.displayImage(list.get(position).getPic(), 
					viewHolder.iv_gift_coupon_img, displayOptions);
			//设置各项数据
			viewHolder.tv_gift_coupon_content1.setText(list.get(position).getTitle());
			// The category is shown after a fixed label prefix, so a null category shows as the
			// prefix followed by the text null rather than failing.
			viewHolder.tv_gift_coupon_content2.setText("分类："+list.get(position).getClassify());
			// The end time is shown as returned by the entity, followed by the expiry suffix, with
			// no date formatting applied here.
			viewHolder.tv_gift_coupon_content4.setText(list.get(position).getEndTime()+"到期");
			String stars = list.get(position).getLevel();
			// A level such as "3.5" becomes 3.5, while null or text such as "abc" throws and goes
			// to the catch below.
			double star = Double.parseDouble(stars);
			//设置星星图标
			setStars(star, viewHolder);
		}catch( Exception e){
			// Logs both the cause and the message, because the exception types thrown here, such
			// as NumberFormatException, usually carry a null cause.
			Log.e("GiftCouponAdapter-getView:", e.getCause() +"|"+ e.getMessage());
			setStars(0.0, viewHolder);
		}
		return convertView;
	}

	/***根据分值，设置星星图标
	 * @param star
	 * @param viewHolder
	 */
	private void setStars(double star, ViewHolder viewHolder) {
		// Each branch sets all five icons, so no star keeps a background left by the row's
		// previous coupon. A value below 0, above 5, or NaN matches no branch, and then all five
		// stars keep whatever the recycled row showed before. Between whole numbers the next star
		// is half full; for example, 3.5 gives three full stars, one half star and one empty star.
		if(star == 0.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star > 0.0 && star <1.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star == 1.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star> 1.0 && star< 2.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star == 2.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star> 2.0 && star< 3.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star == 3.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star> 3.0 && star< 4.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star == 4.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
		}else if(star> 4.0 && star< 5.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
		}else if(star == 5.0){
			viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
			viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
		}
	}
	/**
	 * Holds the row's child views, found once when the row is inflated and stored as its tag, so
	 * that binding a recycled row skips the findViewById calls.
	 */
	public static class ViewHolder{
		ImageView iv_gift_coupon_img;
		TextView tv_gift_coupon_content1;
		TextView tv_gift_coupon_content2;
		TextView tv_gift_coupon_content4;
		ImageView iv_gift_coupon_star1;
		ImageView iv_gift_coupon_star2;
		ImageView iv_gift_coupon_star3;
		ImageView iv_gift_coupon_star4;
		ImageView iv_gift_coupon_star5;
	}	
}
