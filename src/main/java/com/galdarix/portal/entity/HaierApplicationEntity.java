/*
 * Data holder for one app entry: title, info text, image address, a page url and a separate
 * download url. No constructor sets them, so each is null until its setter is called.
 */
package com.galdarix.portal.entity;

/**
 * 应用中心的应用
 */
public class HaierApplicationEntity {
	private String title;
	private String info;
	private String image;
	private String url;
	private String downloadUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
