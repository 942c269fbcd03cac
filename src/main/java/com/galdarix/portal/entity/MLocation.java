package com.galdarix.portal.entity;

/**
 * 网点坐标（地图页只建了它的空列表，未读写任何成员）
 */
public class MLocation {
}
