/*
 * Holds one payment record with shop, trade number, total fee, status, subject and creation time,
 * read from server JSON. It carries content-provider constants for its table and exposes only
 * getters. All eight keys are required.
 */
package com.zaltatra.mspt.model;

import android.net.Uri;
import android.provider.BaseColumns;

import java.io.Serializable;

import org.json.JSONObject;

public class MyPayment implements BaseColumns, Serializable{

	public static final Uri contentUri = Uri.parse("content://com.zaltatra.mspt/mypayment");
	
	public static final String itemMimeType = "vnd.android.cursor.item/" + MyPayment.class.getName();
	public static final String dirMimeType = "vnd.android.cursor.dir/" + MyPayment.class.getName();
	
	private long paymentId;
	private long shopId;
	private String shopName;
	private String outTradeNo;
	private int totalFee;
	private byte status;
	private String subject;
	private long createTime;
	
	public MyPayment(JSONObject jsonObj) throws Exception {
		this.paymentId = jsonObj.getLong("paymentId");
		this.shopId = jsonObj.getLong("shopId");
		this.shopName = jsonObj.getString("shopName");
		this.outTradeNo = jsonObj.getString("outTradeNo");
		this.totalFee = jsonObj.getInt("totalFee");
		this.status = (byte)jsonObj.getInt("status");
		this.subject = jsonObj.getString("subject");
		// createTime is multiplied by 1000 while parsing, so 1500 in the JSON is stored and
		// returned as 1500000. The other models here keep their times unscaled.
		this.createTime = jsonObj.getLong("createTime")*1000L;
	}

	public MyPayment() {
		
	}

	public long getPaymentId() {
		return paymentId;
	}

	public long getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public int getTotalFee() {
		return totalFee;
	}

	/**
	 * status is stored as a byte but returned widened to int, so a value that wrapped on the byte
	 * cast, such as 200 becoming -56, comes back negative.
	 */
	public int getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public long getCreateTime() {
		return createTime;
	}
	
	
}
