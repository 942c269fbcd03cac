package com.galdarix.portal.widget;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdarix.portal.R;

/**
 * A ListView that refreshes when pulled down at its top and loads more when pulled up at its end or
 * when its footer is tapped. It has exactly one header view (the pull-down hint), so item positions
 * passed to an OnItemClickListener are one more than the adapter's.
 */
public class XListView extends ListView {
	private View mHeaderContent, mFooterContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress, mFooterProgress;
	private TextView mHeaderHint, mHeaderTime, mFooterHint;
	private IXListViewListener mListener;
	private boolean mRefreshEnable = true, mLoadEnable = true, mRefreshing, mLoading;
	private float mLastY = -1, mPulledUp;
	private final int mThreshold;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
	}

	public void setPullRefreshEnable(boolean enable) {
		mRefreshEnable = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/** Ends the refresh and the loading of more items, whichever was running. */
	public void onHeaderRefreshComplete() {
		if (mRefreshing) {
			mHeaderTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
		}
		mRefreshing = false;
		mLoading = false;
		setHeaderHeight(0);
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		mHeaderContent.getLayoutParams().height = Math.max(height, 0);
		mHeaderContent.requestLayout();
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(mThreshold);
		mHeaderArrow.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mLoadEnable || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mRefreshEnable && !mRefreshing && !mLoading && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || dy > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (dy / 1.8f));
				mHeaderHint.setText(getHeaderHeight() > mThreshold ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				setSelection(0);
				return true;
			}
			if (mLoadEnable && !mLoading && getLastVisiblePosition() == getCount() - 1 && dy < 0) {
				mPulledUp -= dy;
				mFooterHint.setText(mPulledUp > mThreshold ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (mRefreshEnable && getHeaderHeight() > mThreshold) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mPulledUp > mThreshold) {
				startLoadMore();
			} else if (!mLoading) {
				mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			}
			mPulledUp = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** Told when the list is pulled down to refresh and when more items are wanted. */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
