package com.galdarix.portal.entity;

/**
 * 营销活动列表的分页信息（页面未使用其中字段）
 */
public class ProductEventListPaged {
}
