/*
 * Declares what a paged drag-and-drop grid needs from its data source: page, row and column
 * counts, per-page item counts and widths, and the items and their views. It also declares the
 * edits the grid requests (swapping two items, moving one to the adjacent page, deleting one) and
 * flags for the remove drop zone and zoom animations.
 */
package com.galdarix.portal.widget.dragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {
	public static final int TOP         = 1;
	public static final int BOTTOM      = 2;
	public static final int AUTOMATIC   = -1;
	
	public int pageCount();
	public int rowCount();
	public int columnCount();
	public int itemCountInPage(int page);
	public int getPageWidth(int page);
	public Object getItemAt(int page, int index);
	public View view(int page, int index);
	public int deleteDropZoneLocation();
	public boolean showRemoveDropZone();
	public void swapItems(int page, int index1, int index2);
	public void moveItemToPreviousPage(int page, int index);
	public void moveItemToNextPage(int page, int index);
	public void deleteItem(int page, int index);
	public void printLayout();
	public boolean disableZoomAnimationsOnChangePage();
}
