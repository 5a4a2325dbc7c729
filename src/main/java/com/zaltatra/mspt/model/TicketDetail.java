/*
 * Represents one ordered dish line, read from a JSON object with the owning order's id passed in
 * separately. Once built, its values are exposed read-only through getters.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class TicketDetail implements BaseColumns, Serializable {
    public static final Uri contentUri = Uri
            .parse("content://com.zaltatra.mspt/ticketdetail");
    public static final Uri typesUri = Uri
            .parse("content://com.zaltatra.mspt/ticketdetail/types");
    public static final String dirMimeType = "vnd.android.cursor.dir/"
            + TicketDetail.class.getName();
    public static final String itemMimeType = "vnd.android.cursor.item/"
            + TicketDetail.class.getName();
    private long dishId;
    private long orderId;
    private long itemId;
    private int price;
    private String dishName;
    private int qty;

    /**
     * This leaves every id and count at 0 and dishName null. Since there are no setters, such an
     * instance keeps those values.
     */
    public TicketDetail() {
        super();
    }
    
    /**
     * orderId comes from the caller, not from the JSON, so the JSON needs no order key. The five
     * other keys are required, and a missing one throws JSONException.
     */
    public TicketDetail(JSONObject o, long orderId) throws Exception{
        this.itemId = o.getLong("itemId");
        this.orderId = orderId;
        this.price = o.getInt("price");
        this.dishName = o.getString("dishName");
        this.dishId = o.getLong("dishId");
        this.qty = o.getInt("qty");
    }

    /**
	 * @return the dishId
	 */
	public long getDishId() {
		return dishId;
	}

	/**
	 * @return the orderId
	 */
	public long getOrderId() {
		return orderId;
	}

	/**
	 * @return the itemId
	 */
	public long getItemId() {
		return itemId;
	}

	/**
	 * @return the price
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * @return the dishName
	 */
	public String getDishName() {
		return dishName;
	}

	/**
	 * @return the qty
	 */
	public int getQty() {
		return qty;
	}
}
