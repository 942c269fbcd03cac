/*
 * Reuses the service-network map screen but supplies a single point, built from the name, address
 * and phone extras of the tapped list entry.
 */
package com.galdarix.portal.activity.appliance;

import com.galdarix.portal.entity.ServiceNetworkList;

import java.util.ArrayList;
import java.util.List;

/**
 * 专卖网点地图：与服务网点地图相同，只显示列表传来的这一家（name、address、phone）
 */
public class MonopolyNetworkDetailsAcitivty extends ServiceNetworkDetailsAcitivty {

	@Override
	protected List<ServiceNetworkList> getPoints() {
		ServiceNetworkList store = new ServiceNetworkList();
		store.setName(getIntent().getStringExtra("name"));
		store.setAddress(getIntent().getStringExtra("address"));
		store.setPhone(getIntent().getStringExtra("phone"));
		List<ServiceNetworkList> points = new ArrayList<ServiceNetworkList>();
		points.add(store);
		return points;
	}
}
