/*
 * Builder fills a new sheet's fields, and show adds it to the FragmentManager. onCreateView then
 * builds the view in code, attaches it straight to the activity's decor view and returns the
 * Fragment default view. Button ids carry meaning: BG_ID is the dimmed background, CANCEL_ID is
 * cancel, and CANCEL_ID+1+i is other button i, which onClick turns back into an index. dismiss
 * removes the view and the fragment once and reports whether it was a cancel.
 */
package com.galdarix.portal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galdarix.portal.R;

/**
 * A sheet of buttons that rises from the bottom of the screen over a dimmed background: the other
 * buttons, then a cancel button. Its look comes from the ActionSheet attributes of the caller's theme
 * (style ActionSheetStyleIOS7).
 */
public class ActionSheet extends Fragment implements View.OnClickListener {
	/**
	 * Other buttons take ids above CANCEL_ID, so BG_ID must stay below it, or a background tap
	 * would be read as a button.
	 */
	private static final int CANCEL_ID = 100, BG_ID = 10;
	private String mCancelTitle;
	private String[] mOtherTitles;
	private boolean mCancelableOnTouchOutside;
	private ActionSheetListener mListener;
	private ViewGroup mGroup;
	private View mView;
	private boolean mDismissed;

	public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
		return new Builder(context, fragmentManager);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Attaching to the decor view lays the sheet over the whole window, outside any container
		// the fragment would get.
		mGroup = (ViewGroup) getActivity().getWindow().getDecorView();
		mView = createView(getActivity());
		mGroup.addView(mView);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private View createView(Context context) {
		// Reads ActionSheet attributes from the style that the theme's actionSheetStyle points to;
		// the array is recycled once all reads are done.
		TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.ActionSheet, R.attr.actionSheetStyle, 0);
		float density = context.getResources().getDisplayMetrics().density;
		// Fallbacks are dp converted to pixels: at density 2, padding is 20 px and text is 32 px.
		int padding = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetPadding, (int) (10 * density));
		int spacing = a.getDimensionPixelSize(R.styleable.ActionSheet_otherButtonSpacing, 0);
		int textSize = a.getDimensionPixelSize(R.styleable.ActionSheet_actionSheetTextSize, (int) (16 * density));

		FrameLayout root = new FrameLayout(context);
		View bg = new View(context);
		bg.setId(BG_ID);
		bg.setBackgroundColor(Color.argb(136, 0, 0, 0));
		bg.setOnClickListener(this);
		root.addView(bg, new FrameLayout.LayoutParams(-1, -1));
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(padding, padding, padding, padding);
		Drawable panelBg = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
		if (panelBg != null) {
			panel.setBackgroundDrawable(panelBg);
		}
		root.addView(panel, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));

		int n = mOtherTitles == null ? 0 : mOtherTitles.length;
		for (int i = 0; i < n; i++) {
			// Picks each background by position so stacked buttons join: one button gets the
			// single shape, three get top, middle and bottom.
			int bgIndex = n == 1 ? R.styleable.ActionSheet_otherButtonSingleBackground
					: i == 0 ? R.styleable.ActionSheet_otherButtonTopBackground
					: i == n - 1 ? R.styleable.ActionSheet_otherButtonBottomBackground
					: R.styleable.ActionSheet_otherButtonMiddleBackground;
			Button bt = createButton(context, mOtherTitles[i], a.getDrawable(bgIndex),
					a.getColor(R.styleable.ActionSheet_otherButtonTextColor, Color.BLUE), textSize);
			bt.setId(CANCEL_ID + 1 + i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
			// Spacing goes only between buttons, not above the first.
			params.topMargin = i > 0 ? spacing : 0;
			panel.addView(bt, params);
		}
		Button cancel = createButton(context, mCancelTitle, a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground),
				a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, Color.RED), textSize);
		cancel.setId(CANCEL_ID);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.topMargin = a.getDimensionPixelSize(R.styleable.ActionSheet_cancelButtonMarginTop, padding);
		panel.addView(cancel, params);
		a.recycle();
		return root;
	}

	private Button createButton(Context context, String title, Drawable background, int textColor, int textSize) {
		Button bt = new Button(context);
		bt.setText(title);
		if (background != null) {
			bt.setBackgroundDrawable(background);
		}
		bt.setTextColor(textColor);
		// getDimensionPixelSize already returned pixels, so the size is set as px to avoid scaling
		// it twice.
		bt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		bt.setOnClickListener(this);
		return bt;
	}

	@Override
	public void onClick(View v) {
		// A background tap is ignored unless touches outside may cancel.
		if (v.getId() == BG_ID && !mCancelableOnTouchOutside) {
			return;
		}
		// Turns the id back into an index, so id 102 is reported as index 1.
		if (v.getId() > CANCEL_ID && mListener != null) {
			mListener.onOtherButtonClick(this, v.getId() - CANCEL_ID - 1);
		}
		// Cancel and background taps count as cancel; other buttons dismiss with false.
		dismiss(v.getId() == CANCEL_ID || v.getId() == BG_ID);
	}

	private void dismiss(boolean isCancel) {
		// Repeated clicks remove the view and fragment, and notify the listener, only once.
		if (mDismissed) {
			return;
		}
		mDismissed = true;
		mGroup.removeView(mView);
		getFragmentManager().beginTransaction().remove(this).commit();
		if (mListener != null) {
			mListener.onDismiss(this, isCancel);
		}
	}

	public static class Builder {
		private FragmentManager mFragmentManager;
		/**
		 * Each Builder creates one sheet, and its setters write straight into that sheet's fields
		 * before show.
		 */
		private ActionSheet mSheet = new ActionSheet();

		public Builder(Context context, FragmentManager fragmentManager) {
			mFragmentManager = fragmentManager;
		}

		public Builder setCancelButtonTitle(String title) {
			mSheet.mCancelTitle = title;
			return this;
		}

		public Builder setOtherButtonTitles(String... titles) {
			mSheet.mOtherTitles = titles;
			return this;
		}

		public Builder setCancelableOnTouchOutside(boolean cancelable) {
			mSheet.mCancelableOnTouchOutside = cancelable;
			return this;
		}

		public Builder setListener(ActionSheetListener listener) {
			mSheet.mListener = listener;
			return this;
		}

		public ActionSheet show() {
			// commit is asynchronous, so the sheet's view appears once the manager runs the
			// transaction, not on return.
			mFragmentManager.beginTransaction().add(mSheet, "actionSheet").commit();
			return mSheet;
		}
	}

	public static interface ActionSheetListener {
		void onDismiss(ActionSheet actionSheet, boolean isCancel);

		void onOtherButtonClick(ActionSheet actionSheet, int index);
	}
}
