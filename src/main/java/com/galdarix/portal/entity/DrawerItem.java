/*
 * Immutable item whose picture address, name and detail-page address are set once in the
 * constructor; DrawerListAdapter shows the first two.
 */
package com.galdarix.portal.entity;

/**
 * 产品展示抽屉中的一项：图片、名称、详情页地址
 */
public class DrawerItem {

	private String pic;
	private String name;
	private String url;

	public DrawerItem(String pic, String name, String url) {
		this.pic = pic;
		this.name = name;
		this.url = url;
	}

	public String getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

}
