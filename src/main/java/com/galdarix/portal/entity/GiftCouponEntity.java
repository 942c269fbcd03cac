/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.galdarix.portal.entity;

import java.io.Serializable;

/**
 * 礼券
 */
public class GiftCouponEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
