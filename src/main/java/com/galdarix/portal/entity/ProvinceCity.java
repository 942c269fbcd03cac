/*
 * Maps one row of province, city and region data, with field names in snake_case so they line up
 * with the JSON keys. Unlike the fastjson-annotated beans, it has a no-argument constructor and a
 * setter for every field, so a JSON binder can create an empty instance and fill the fields one by
 * one. The thirteen-argument constructor builds a full row in one call instead. Every value,
 * including the codes and update_time, is a String stored as received.
 */
package com.galdarix.portal.entity;

/**
 * 省市对应关系实体类
 * 属性与json保持一致
 *
 */
public class ProvinceCity {

	private String region_code;
	private String city_code;
	private String city;
	private String province;
	private String area_no;
	private String pro_code;
	private String row_id;
	private String area_code;
	/**
	 * Kept as raw text. No date parsing or format check happens here, so whatever format the
	 * source sends is stored unchanged.
	 */
	private String update_time;
	private String admin_code;
	private String post_code;
	private String region_name;
	private String country;

	/**
	 * Leaves every field null. It is needed by any binder that creates the object first and then
	 * calls the setters.
	 */
	public ProvinceCity() {
	}
	
	/**
	 * Parameters come in the same order as the fields are declared. Since all thirteen are
	 * Strings, swapping two arguments compiles without error and silently stores values in the
	 * wrong fields.
	 */
	public ProvinceCity(String region_code, String city_code, String city,
            String province, String area_no, String pro_code, String row_id,
            String area_code, String update_time, String admin_code,
            String post_code, String region_name, String country) {
        super();
        this.region_code = region_code;
        this.city_code = city_code;
        this.city = city;
        this.province = province;
        this.area_no = area_no;
        this.pro_code = pro_code;
        this.row_id = row_id;
        this.area_code = area_code;
        this.update_time = update_time;
        this.admin_code = admin_code;
        this.post_code = post_code;
        this.region_name = region_name;
        this.country = country;
    }

    public String getRegion_code() {
		return region_code;
	}

	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getArea_no() {
		return area_no;
	}

	public void setArea_no(String area_no) {
		this.area_no = area_no;
	}

	public String getPro_code() {
		return pro_code;
	}

	public void setPro_code(String pro_code) {
		this.pro_code = pro_code;
	}

	public String getRow_id() {
		return row_id;
	}

	public void setRow_id(String row_id) {
		this.row_id = row_id;
	}

	public String getArea_code() {
		return area_code;
	}

	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getAdmin_code() {
		return admin_code;
	}

	public void setAdmin_code(String admin_code) {
		this.admin_code = admin_code;
	}

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

}
