package com.zaltatra.mspt.data;

import android.content.Context;

import com.zaltatra.mspt.model.order.OrderDetailContract;

/**
 * Order lookups by user over the reservations of OrderStore.
 */
public class ItemRepository {
	private static final ItemRepository instance = new ItemRepository();

	public static ItemRepository getInstance() {
		return instance;
	}

	/**
	 * The newest reservation id of the user, 0 when there is none.
	 */
	public static long queryOrderId(Context context, long userId) {
		long orderId = 0;
		for (OrderDetailContract order : OrderStore.all()) {
			if (order.getUserId() == userId) {
				orderId = Math.max(orderId, order.getOrderId());
			}
		}
		return orderId;
	}
}
