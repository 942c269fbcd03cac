/*
 * Callback telling a paged grid's listener which page is now shown.
 */
package com.galdarix.portal.widget.dragdropgrid;

public interface OnPageChangedListener {
	public void onPageChanged(PagedDragDropGrid parent, int newPage);
}
