package com.galdarix.portal.widget.dragdropgrid;

/**
 * 首页模块：id、类型（0 固定，1 可钉选，2 "更多"）、图标
 */
public class Item {
	private int id;
	private int type;
	private int drawable;

	public Item(int id, int type, int drawable) {
		this.id = id;
		this.type = type;
		this.drawable = drawable;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getDrawable() {
		return drawable;
	}
}
