/*
 * Carries one reservation between screens: eleven values fixed at construction, as SubmitOrderTask
 * fills them from the order form, plus a status pair that only setStatus changes, both parts
 * together. Being Serializable lets it travel whole in an Intent extra, as DetailClickListener
 * sends it under "OrderInfo".
 */
package com.zaltatra.mspt.model.order;

import java.io.Serializable;

/**
 * A table reservation as the order screens show it: the form's values, the shop, and the state
 * the server reports (status; statusText is its reason when the shop turned the order down).
 */
public class OrderDetailContract implements Serializable {
	/**
	 * The server's orderDishId for this reservation; ItemRepository takes the largest of a user's
	 * ids as the newest.
	 */
	private final long orderId;
	private final long userId;
	private final long shopId;
	private final String shopName;
	private final String shopAddress;
	private final String contact;
	private final String phone;
	private final String address;
	/**
	 * 1 to 4 for the form's four seat boxes; SubmitOrderTask stores 1 when none of the second to
	 * fourth box is checked.
	 */
	private final int seatType;
	private final String note;
	/**
	 * Kept as the text that SubmitOrderTask parsed with the pattern yyyy-M-d H:mm, not as a
	 * timestamp.
	 */
	private final String orderTime;
	/**
	 * Stays 0 until setStatus runs; LoadOrderTask stores the server's status here, with 5 turned
	 * into -1.
	 */
	private int status;
	private String statusText;

	public OrderDetailContract(long orderId, long userId, long shopId, String shopName, String shopAddress,
			String contact, String phone, String address, int seatType, String note, String orderTime) {
		this.orderId = orderId;
		this.userId = userId;
		this.shopId = shopId;
		this.shopName = shopName;
		this.shopAddress = shopAddress;
		this.contact = contact;
		this.phone = phone;
		this.address = address;
		this.seatType = seatType;
		this.note = note;
		this.orderTime = orderTime;
	}

	public long getOrderId() {
		return orderId;
	}

	public long getUserId() {
		return userId;
	}

	public long getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public String getContact() {
		return contact;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public int getSeatType() {
		return seatType;
	}

	public String getNote() {
		return note;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	/**
	 * Replaces both values at once; LoadOrderTask passes null text, which clears any earlier
	 * reason.
	 */
	public void setStatus(int status, String statusText) {
		this.status = status;
		this.statusText = statusText;
	}
}
