package com.galdarix.portal.widget.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * The buttons revealed when a row of a SwipeMenuListView is swiped left, filled by a SwipeMenuCreator.
 */
public class SwipeMenu {
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
