package com.galdarix.portal.entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * Product tile bound by fastjson through the annotated constructor.
 */
public class Product {

	private String id;
	private String pic;
	private String chnldesc;
	private String url;

	/**
	 * chnldesc is filled from the JSON key "proName". The field name never appears in the input,
	 * so renaming only the field keeps binding intact.
	 */
	@JSONCreator
	public Product(@JSONField(name = "id") String id, 
			       @JSONField(name = "pic") String pic,
			       @JSONField(name = "proName") String chnldesc, 
			       @JSONField(name = "url") String url) {
		this.id = id;
		this.pic = pic;
		this.chnldesc = chnldesc;
		this.url = url;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the pic
	 */
	public String getPic() {
		return pic;
	}

	/**
	 * @param pic
	 *            the pic to set
	 */
	public void setPic(String pic) {
		this.pic = pic;
	}

	/**
	 * @return the chnldesc
	 */
	public String getChnldesc() {
		return chnldesc;
	}

	/**
	 * @param chnldesc
	 *            the chnldesc to set
	 */
	public void setChnldesc(String chnldesc) {
		this.chnldesc = chnldesc;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
