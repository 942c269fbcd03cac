/*
 * Shows one list with gift coupons first and points-mall exchange items after them, each kind in
 * its own row layout. The adapter keeps the two lists side by side and maps a list position to one
 * of them: positions below the coupon count index the coupon list directly, and later positions
 * index the points list after that count is subtracted. getView inflates the matching layout,
 * caches its child views in a ViewHolder stored as the row's tag, and then binds text and an image
 * through the application's shared image loader. For coupons it also draws five stars from the
 * coupon's level through setStars.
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
import com.galdarix.portal.entity.PointsMallEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GiftCouponAndExchangeAdapter extends BaseAdapter {

    /**
     * Row types returned by getItemViewType. BaseAdapter requires them to lie between 0 and
     * getViewTypeCount() - 1, which is why that count is 2.
     */
    public static final int COUPON_ITEM = 0;
    public static final int EXCHANGE_ITEM = 1;

    /**
     * Coupons fill positions 0 to cList.size() - 1 and points items fill the rest. Neither field
     * is ever null, because both the constructor and setData replace a null argument with an empty
     * list.
     */
    List<GiftCouponActivityEntity> cList;
    List<PointsMallEntity> pList;
    Context context;
    LayoutInflater inflater;

    /**
     * The lists are kept by reference, so later changes the caller makes to them show up the next
     * time rows are counted and bound.
     */
    public GiftCouponAndExchangeAdapter(Context context,List<GiftCouponActivityEntity> cList,List<PointsMallEntity> pList) {
        this.context=context;
        this.cList=cList != null ? cList : new ArrayList<GiftCouponActivityEntity>() ;
        this.pList=pList != null ? pList : new ArrayList<PointsMallEntity>() ;
        inflater=LayoutInflater.from(context);
    }

    /**
     * Replaces both lists with the same null handling as the constructor. No change notification
     * is sent from here, so the list view shows the new data only when it next asks for counts and
     * rows.
     */
    public void setData(List<GiftCouponActivityEntity> cList,List<PointsMallEntity> pList){
        this.cList=cList != null ? cList : new ArrayList<GiftCouponActivityEntity>() ;
        this.pList=pList != null ? pList : new ArrayList<PointsMallEntity>() ;
    }

    @Override
    public int getCount() {
        // Coupons and points items together; 3 coupons and 2 points items give 5 rows.
        return cList.size()+pList.size();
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
    public int getItemViewType(int position) {
        // The split point is the current coupon count. With 3 coupons, position 2 is the last
        // coupon and position 3 is the first points item.
        return position < cList.size() ? COUPON_ITEM : EXCHANGE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the list view reuses coupon rows only at coupon positions and points rows
        // only at points positions, so a recycled convertView carries a holder filled for its own
        // layout.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row without a tag has no holder to reuse, so a fresh row is inflated instead of
        // casting a missing tag to ViewHolder.
        if(convertView==null || convertView.getTag()==null){
            viewHolder=new ViewHolder();
            if(getItemViewType(position)==COUPON_ITEM){
                // Inflating with a null parent means the layout parameters on the XML root are not
                // applied. Only the coupon fields of the holder are filled in this branch.
                convertView = inflater.inflate(R.layout.item_gift_coupon, null);
                viewHolder.iv_gift_coupon_img=(ImageView) convertView.findViewById(R.id.iv_gift_coupon_img);
                viewHolder.tv_gift_coupon_content1=(TextView) convertView.findViewById(R.id.tv_gift_coupon_content1);
                viewHolder.tv_gift_coupon_content2=(TextView) convertView.findViewById(R.id.tv_gift_coupon_content2);
                viewHolder.tv_gift_coupon_content4=(TextView) convertView.findViewById(R.id.tv_gift_coupon_content4);
                viewHolder.iv_gift_coupon_star1=(ImageView) convertView.findViewById(R.id.iv_gift_coupon_star1);
                viewHolder.iv_gift_coupon_star2=(ImageView) convertView.findViewById(R.id.iv_gift_coupon_star2);
                viewHolder.iv_gift_coupon_star3=(ImageView) convertView.findViewById(R.id.iv_gift_coupon_star3);
                viewHolder.iv_gift_coupon_star4=(ImageView) convertView.findViewById(R.id.iv_gift_coupon_star4);
                viewHolder.iv_gift_coupon_star5=(ImageView) convertView.findViewById(R.id.iv_gift_coupon_star5);
            }else {
                convertView = inflater.inflate(R.layout.item_points_mall, null);
                viewHolder.iv_points_mall_img=(ImageView) convertView.findViewById(R.id.iv_points_mall_img);
                viewHolder.tv_points_mall_content1=(TextView) convertView.findViewById(R.id.tv_points_mall_content1);
                viewHolder.tv_points_mall_content2=(TextView) convertView.findViewById(R.id.tv_points_mall_content2);
                viewHolder.tv_points_mall_content3=(TextView) convertView.findViewById(R.id.tv_points_mall_content3);
                viewHolder.tv_points_mall_content4=(TextView) convertView.findViewById(R.id.tv_points_mall_content4);
            }
            // The holder is stored as the row's tag, so later binds of a recycled row skip the
            // findViewById lookups.
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // Any failure while binding is logged and the row is still returned. Examples are a level
        // that is not a number or an index past a list's end. The row then keeps whatever text,
        // images and stars it held before, except that a coupon with a bad level shows empty stars.
        try {
            if(getItemViewType(position)==COUPON_ITEM) {
                // Coupon images use options built on each bind. They show a waiting stub while
                // loading and separate drawables for an empty URI and a failed load. RGB_565
                // stores two bytes per pixel instead of four.
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.pic_waiting)
                        .showImageForEmptyUri(R.drawable.pic_empty)
                        .showImageOnFail(R.drawable.pic_broken)
                                // 优化图片显示
                        .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
                // Coupon positions index cList directly, since coupons come first.
                YBApplication.imageLoader.displayImage(cList.get(position).getPic(), viewHolder.iv_gift_coupon_img, options);
                viewHolder.tv_gift_coupon_content1.setText(cList.get(position).getTitle());
                viewHolder.tv_gift_coupon_content2.setText("分类：" + cList.get(position).getClassify());
                // The end time is shown as given, followed by the suffix "到期". A null end time is
                // appended by StringBuilder as the text "null".
                viewHolder.tv_gift_coupon_content4.setText(new StringBuilder().append(cList.get(position).getEndTime()).append("到期").toString());
                String stars = cList.get(position).getLevel();
                // Double.parseDouble throws on a null or non-numeric level. The catch below
                // handles it, and the stars then stay empty for this bind.
                setStars(0, viewHolder);
                double star = Double.parseDouble(stars);
                // A level of "4" parses to 4.0, which setStars draws as four full stars and one
                // empty star.
                setStars(star, viewHolder);
            }else{
                // Points positions are shifted down by the coupon count, so with 3 coupons
                // position 4 reads pList index 1. These rows use the application's shared display
                // options rather than options built on each bind.
                YBApplication.imageLoader.displayImage(pList.get(position-cList.size()).getPic(), viewHolder.iv_points_mall_img, YBApplication.displayOptions);
                viewHolder.tv_points_mall_content1.setText(pList.get(position-cList.size()).getTitle());
                viewHolder.tv_points_mall_content2.setText("分类：" + pList.get(position-cList.size()).getType());
                viewHolder.tv_points_mall_content3.setText("海贝：" + pList.get(position-cList.size()).getPoint());
                viewHolder.tv_points_mall_content4.setText("已兑换：" + pList.get(position-cList.size()).getCounts());
            }
        }catch (Exception e){
            Log.e("GiftCouponAdapter-getView:", e.getCause() + "|" + e.getMessage());
        }
        // The row is returned whether or not binding succeeded, so the list view gets the inflated
        // or recycled view in both cases.
        return convertView;
    }

    /**
     * Maps a level on a 0–5 scale to five star icons. A whole number n shows n full stars. A value
     * strictly between n and n+1 shows n full stars and then a half star; 3.5 gives full, full,
     * full, half, empty. Values below 0, above 5, or NaN match no branch, so the stars keep the
     * backgrounds they had, which getView has just cleared.
     */
    private void setStars(double star,ViewHolder viewHolder) {
        // Each branch sets all five stars, so whichever branch matches leaves no icon from an
        // earlier bind. The exact comparisons send "2" and "2.0" to the whole-number branch, while
        // 2.0001 takes the half-star branch.
        if(star==0){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star > 0 && star < 1){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star==1){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star>1 && star<2){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star==2){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star>2 && star<3){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star==3){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star>3 && star<4){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star==4){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_empty);
        }else if(star>4 && star<5){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_half);
        }else if(star==5){
            viewHolder.iv_gift_coupon_star1.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star2.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star3.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star4.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
            viewHolder.iv_gift_coupon_star5.setBackgroundResource(R.drawable.icon_gift_coupon_star_full);
        }
    }

    /**
     * Holds child views for both row layouts. A holder made for a coupon row has only the coupon
     * fields set, and one made for a points row has only the points fields set; the other fields
     * stay null.
     */
    public static class ViewHolder {
        ImageView iv_gift_coupon_img;
        TextView tv_gift_coupon_content1;
        TextView tv_gift_coupon_content2;
        TextView tv_gift_coupon_content4;
        ImageView iv_gift_coupon_star1;
        ImageView iv_gift_coupon_star2;
        ImageView iv_gift_coupon_star3;
        ImageView iv_gift_coupon_star4;
        ImageView iv_gift_coupon_star5;

        /**
         * Points-row views, filled only when the points layout is inflated.
         */
        ImageView iv_points_mall_img;
        TextView tv_points_mall_content1;
        TextView tv_points_mall_content2;
        TextView tv_points_mall_content3;
        TextView tv_points_mall_content4;
    }
}
