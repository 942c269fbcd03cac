package com.galdarix.portal.widget.coverflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.galdarix.portal.R;

/**
 * 画廊：未选中的项按离中心的距离缩小、变淡
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {
	private float unselectedAlpha;
	private float unselectedScale;

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FancyCoverFlow);
		unselectedAlpha = a.getFloat(R.styleable.FancyCoverFlow_unselectedAlpha, 0.5f);
		unselectedScale = a.getFloat(R.styleable.FancyCoverFlow_unselectedScale, 0.75f);
		a.recycle();
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int center = getWidth() / 2;
		int childCenter = child.getLeft() + child.getWidth() / 2;
		// 0 在中心，1 离开中心一个项宽或更远
		float offset = Math.min(1f, Math.abs(center - childCenter) / (float) Math.max(1, child.getWidth()));
		float scale = 1f - (1f - unselectedScale) * offset;
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - (1f - unselectedAlpha) * offset);
		Matrix matrix = t.getMatrix();
		matrix.setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
