package com.galdarix.portal.widget.dragdropgrid;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.galdarix.portal.R;

/**
 * Grid of the adapter's items, one page per screen width, paged by swiping. A long press on an item starts
 * dragging it (and is reported to the grid's own OnLongClickListener): over another item of the page the two
 * swap, at the left or right edge it moves to the previous or next page, and dropped on the remove zone it is
 * deleted. Every change goes through the adapter.
 */
public class PagedDragDropGrid extends HorizontalScrollView {
	private PagedDragDropGridAdapter adapter;
	private OnClickListener clickListener;
	private OnPageChangedListener pageChangedListener;
	private final FrameLayout container;
	private final TextView deleteZone;
	private int page;
	private int dragIndex = -1;
	private View dragView;

	public PagedDragDropGrid(Context context) {
		this(context, null);
	}

	public PagedDragDropGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new FrameLayout(context);
		addView(container);
		deleteZone = new TextView(context);
		deleteZone.setText(R.string.removeItem);
		deleteZone.setTextColor(Color.WHITE);
		deleteZone.setBackgroundColor(0xCCD03030);
		deleteZone.setGravity(Gravity.CENTER);
		deleteZone.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_home_delete, 0, 0, 0);
	}

	public void setAdapter(PagedDragDropGridAdapter adapter) {
		this.adapter = adapter;
		notifyDataSetChanged();
	}

	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
		notifyDataSetChanged();
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		pageChangedListener = listener;
	}

	public int currentPage() {
		return page;
	}

	public void scrollToPage(int page) {
		this.page = page;
		smoothScrollTo(pageLeft(page), 0);
		if (pageChangedListener != null) {
			pageChangedListener.onPageChanged(this, page);
		}
	}

	/** Builds the item views again from the adapter, page after page. */
	public void notifyDataSetChanged() {
		container.removeAllViews();
		dragView = null;
		if (adapter == null || getWidth() == 0) {
			return;
		}
		int columns = adapter.columnCount();
		int height = getHeight() / adapter.rowCount();
		page = Math.min(page, adapter.pageCount() - 1);
		for (int p = 0; p < adapter.pageCount(); p++) {
			int width = pageWidth(p) / columns;
			for (int i = 0; i < adapter.itemCountInPage(p); i++) {
				final View view = adapter.view(p, i);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
				lp.leftMargin = pageLeft(p) + i % columns * width;
				lp.topMargin = i / columns * height;
				container.addView(view, lp);
				view.setOnClickListener(clickListener);
				final int itemPage = p, index = i;
				view.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						page = itemPage;
						dragIndex = index;
						notifyDataSetChanged();
						return performLongClick();
					}
				});
				if (dragIndex == i && page == p) {
					dragView = view;
					view.setAlpha(0.6f);
				}
			}
		}
		container.setMinimumWidth(pageLeft(adapter.pageCount()));
		if (dragView != null) {
			dragView.bringToFront();
			if (adapter.showRemoveDropZone()) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(pageWidth(page), height / 2);
				lp.leftMargin = pageLeft(page);
				lp.topMargin = adapter.deleteDropZoneLocation() == PagedDragDropGridAdapter.BOTTOM ? getHeight() - height / 2 : 0;
				container.addView(deleteZone, lp);
			}
		}
	}

	private int pageWidth(int p) {
		int width = adapter.getPageWidth(p);
		return width > 0 ? width : getWidth();
	}

	private int pageLeft(int p) {
		int left = 0;
		for (int i = 0; i < p; i++) {
			left += pageWidth(i);
		}
		return left;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		post(new Runnable() {
			public void run() {
				notifyDataSetChanged();
				scrollTo(pageLeft(page), 0);
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragView != null || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (dragView == null) {
			boolean handled = super.onTouchEvent(ev);
			if (adapter != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
				int moved = getScrollX() - pageLeft(page);
				int target = moved > getWidth() / 5 ? page + 1 : moved < -getWidth() / 5 ? page - 1 : page;
				scrollToPage(Math.max(0, Math.min(adapter.pageCount() - 1, target)));
			}
			return handled;
		}
		float x = ev.getX(), y = ev.getY();
		int width = pageWidth(page);
		FrameLayout.LayoutParams zone = (FrameLayout.LayoutParams) deleteZone.getLayoutParams();
		boolean overZone = deleteZone.getParent() != null && y >= zone.topMargin && y < zone.topMargin + zone.height;
		if (action == MotionEvent.ACTION_MOVE) {
			dragView.setX(pageLeft(page) + x - dragView.getWidth() / 2f);
			dragView.setY(y - dragView.getHeight() / 2f);
			if (x < width / 10f && page > 0) {
				adapter.moveItemToPreviousPage(page, dragIndex);
				endDrag(page - 1);
			} else if (x > width * 9 / 10f && page < adapter.pageCount() - 1) {
				adapter.moveItemToNextPage(page, dragIndex);
				endDrag(page + 1);
			} else if (!overZone) {
				int columns = adapter.columnCount();
				int target = (int) (y / (getHeight() / adapter.rowCount())) * columns + (int) (x / (width / columns));
				if (target != dragIndex && target < adapter.itemCountInPage(page)) {
					adapter.swapItems(page, dragIndex, target);
					dragIndex = target;
					notifyDataSetChanged();
				}
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (overZone && action == MotionEvent.ACTION_UP) {
				adapter.deleteItem(page, dragIndex);
			}
			endDrag(page);
		}
		return true;
	}

	private void endDrag(int toPage) {
		dragIndex = -1;
		dragView = null;
		notifyDataSetChanged();
		scrollToPage(Math.min(toPage, adapter.pageCount() - 1));
	}
}
