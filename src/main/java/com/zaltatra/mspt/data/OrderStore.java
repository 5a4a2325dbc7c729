/*
 * Keeps reservations in one static HashMap keyed by shop message id, so they last only as long as
 * the process, and a later putOrder for the same message id replaces the earlier order.
 */
package com.zaltatra.mspt.data;

import android.content.Context;

import com.zaltatra.mspt.model.order.OrderDetailContract;

import java.util.HashMap;
import java.util.Map;

/**
 * The reservations made in this run, by the shop message they were made from.
 */
public class OrderStore {
	private static final OrderStore instance = new OrderStore();
	private static final Map<Long, OrderDetailContract> orders = new HashMap<Long, OrderDetailContract>();

	public static OrderStore getInstance() {
		return instance;
	}

	/**
	 * Returns null for a message id that has no stored order.
	 */
	public static OrderDetailContract getOrder(Context context, long msgId) {
		return orders.get(msgId);
	}

	public static void putOrder(long msgId, OrderDetailContract order) {
		orders.put(msgId, order);
	}

	/**
	 * The map's live values view, which ItemRepository scans to find a user's orders.
	 */
	static Iterable<OrderDetailContract> all() {
		return orders.values();
	}
}
