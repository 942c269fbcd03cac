/*
 * setParameters stores the page count, current page and page width, then jumps to that page. After
 * each finger lift or cancel, onTouchEvent lets the normal scroll handling run first, then snaps
 * to the nearest page and reports the total and current page to the presenter.
 */
package com.galdarix.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 按页滚动的横向滚动视图：手指抬起时停在最近的一页，并把页码报告给presenter
 */
public class DrawerHScrollView extends HorizontalScrollView {

	private IDrawerPresenter presenter;
	private int totalPages;
	private int currentPage;
	private int pageWidth;

	public DrawerHScrollView(Context context) {
		super(context);
	}

	public DrawerHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPresenter(IDrawerPresenter presenter) {
		this.presenter = presenter;
	}

	public void setParameters(int totalPages, int currentPage, int pageWidth) {
		this.totalPages = totalPages;
		this.currentPage = currentPage;
		this.pageWidth = pageWidth;
		scrollTo(currentPage * pageWidth, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pageWidth > 0) {
			// Adding half a page rounds to the nearest page: with width 300, scroll 450 gives page
			// 2 and scroll 440 gives page 1.
			int page = (getScrollX() + pageWidth / 2) / pageWidth;
			// Clamped to the range 0 to totalPages-1; when totalPages is 0 the result is 0.
			currentPage = Math.max(0, Math.min(page, totalPages - 1));
			smoothScrollTo(currentPage * pageWidth, 0);
			if (presenter != null) {
				presenter.dispatchEvent(totalPages, currentPage);
			}
		}
		return handled;
	}

}
