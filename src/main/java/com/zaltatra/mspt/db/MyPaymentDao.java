/*
 * Writes payment records into the mypayment table through one shared instance. insertAll calls
 * insert once for each list element, and each insert compiles, binds, runs and closes its own
 * statement.
 */
package com.zaltatra.mspt.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.MyPayment;

import java.util.ArrayList;

public class MyPaymentDao {
	private static MyPaymentDao instance = new MyPaymentDao();

	public static MyPaymentDao getInstance() {
		return instance;
	}

	public void insertAll(SQLiteDatabase db, ArrayList<MyPayment> myPayments) {
		int size = myPayments.size();
		for (MyPayment myPayment : myPayments) {
			insert(db, myPayment);
		}
	}

	public void insert(SQLiteDatabase db, MyPayment myPayment) {
		// INSERT OR REPLACE makes a payment whose id already exists as _id overwrite that row.
		// Bind positions start at 1 and follow the column list, so _id takes getPaymentId and
		// priceTotal takes getTotalFee.
		SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO mypayment (_id  , shopId  , shopName  , outTradeNo  , subject ,"
				+ "priceTotal ,status ,createTime )Values (?, ?, ?, ?, ?, ?, ?, ?);");
		int i = 1;
		stmt.bindLong(i++, myPayment.getPaymentId());
		stmt.bindLong(i++, myPayment.getShopId());
		// Null strings are stored as empty text because bindString rejects null.
		stmt.bindString(i++, myPayment.getShopName() != null ? myPayment.getShopName() : "");
		stmt.bindString(i++, myPayment.getOutTradeNo() != null ? myPayment.getOutTradeNo() : "");
		stmt.bindString(i++, myPayment.getSubject() != null ? myPayment.getSubject() : "");
		stmt.bindLong(i++, myPayment.getTotalFee());
		stmt.bindLong(i++, myPayment.getStatus());
		stmt.bindLong(i++, myPayment.getCreateTime());
		stmt.execute();
		stmt.close();
	}
}
