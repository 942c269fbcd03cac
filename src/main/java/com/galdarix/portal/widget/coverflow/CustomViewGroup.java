/*
 * Builds one coverflow item as a vertical stack: a 300x500 pixel box holding a center-cropped
 * picture with a corner badge drawn over it, then a centered title below. All children are created
 * and laid out once in the constructor. Callers then fill the picture, badge and text through the
 * getters. The badge stays hidden until a caller makes it visible.
 */
package com.galdarix.portal.widget.coverflow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdarix.portal.R;

/**
 * 自定义一个ViewGroup，来显示3D画廊中的item结构
 */
public class CustomViewGroup extends LinearLayout {
	private TextView textView;
	private RelativeLayout relativeLayout;
	private ImageView imageView;
	private ImageView flag;
	public CustomViewGroup(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		textView = new TextView(context);
		relativeLayout = new RelativeLayout(context);
		imageView = new ImageView(context);
		flag=new ImageView(context);
	
// 设置相对布局的容器，
		LinearLayout.LayoutParams relativeLayoutParams=new LinearLayout.LayoutParams(300, 500);
		// Fixed pixel size, so every item in the gallery has the same picture area whatever image
		// is loaded.
		relativeLayout.setLayoutParams(relativeLayoutParams);
//配置角标（放在relativeLayout中）
		RelativeLayout.LayoutParams flagParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		flagParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		flagParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		flagParams.rightMargin =20;
		flagParams.bottomMargin =20;
		flag.setLayoutParams(flagParams);
		flag.setScaleType(ScaleType.CENTER_CROP);
		flag.setBackgroundResource(R.drawable.ic_launcher);
		// Hidden by default; GONE also drops it from layout until a caller shows it.
		flag.setVisibility(View.GONE);
		//配置背景图片
		
		LinearLayout.LayoutParams imageLayoutParams=new LinearLayout.LayoutParams(300, 500);
		imageView.setLayoutParams(imageLayoutParams);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		relativeLayout.addView(imageView);
		
		// Added after the picture so it draws on top of it, pinned bottom-right 20 px in from each
		// edge.
		relativeLayout.addView(flag);
		//配置文本标题
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(19f);
	
		addView(relativeLayout);
		addView(textView);
		
	}
	
	/**
	 * The getters hand out the live child views, so changes made through them show on this item
	 * directly.
	 */
	public TextView getTextView() {
		return textView;
	}
	public ImageView getImageView() {
		return imageView;
	}
	public ImageView getFlag() {
		return flag;
	}
}
