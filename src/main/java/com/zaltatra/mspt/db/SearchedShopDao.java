/*
 * Caches shop search results in the searched_shop table, using the same 24-column layout and
 * model-to-column mapping as the neighbor_shop writer. deleteAll empties the table and insertAll
 * adds each result through insert. Clearing first replaces the previous result set instead of
 * merging with it.
 */
package com.zaltatra.mspt.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.mspt.model.SearchedShop;

import java.util.ArrayList;

public class SearchedShopDao {
	private static SearchedShopDao instance = new SearchedShopDao();

	public static SearchedShopDao getInstance() {
		return instance;
	}

	/**
	 * The delete takes no filter, so every cached search result is removed.
	 */
	public void deleteAll(SQLiteDatabase db) {
		SQLiteStatement delete = db.compileStatement(" delete from searched_shop");

		delete.execute();
		delete.close();

	}
	
	public void insertAll(SQLiteDatabase db, ArrayList<SearchedShop> searchedShops) {
		int size = searchedShops.size();
		for (SearchedShop searchShop : searchedShops) {
			insert(db, searchShop);
		}
	}

	public void insert(SQLiteDatabase db, SearchedShop searchShop) {
		// INSERT OR REPLACE lets a shop whose _id is already present overwrite its row, so when
		// one list holds duplicates the last one written is kept. Bind indexes start at 1 and must
		// follow the column list exactly.
		SQLiteStatement stmt = db.compileStatement("INSERT OR REPLACE INTO searched_shop (_id  , shopName  , address  , averagePrice  , picture  , updateTime  , lat  , lon  , stars  , menuExist , "
				+ "messageExist , tableExist , messageId , tableId , distance , discountExist , discountContent , "
				+ "supportTakeaway , takeawayStartTime , takeawayEndTime , takeawayTip , minMoney , totalTakeaway , onoinePaySupport"
				+ ") Values (?,?,?,?,?, ?, ?,?,?,?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ,? );");
		int i = 1;
		stmt.bindLong(i++, searchShop.getShopId());
		// Null strings are bound as empty text because bindString rejects null.
		stmt.bindString(i++, searchShop.getShopName() != null ? searchShop.getShopName() : "");
		stmt.bindString(i++, searchShop.getAddress() != null ? searchShop.getAddress() : "");
		stmt.bindString(i++, searchShop.getAveragePrice() != null ? searchShop.getAveragePrice() : "");
		stmt.bindString(i++, searchShop.getPicture() != null ? searchShop.getPicture() : "");
		stmt.bindLong(i++, searchShop.getUpdateTime());
		stmt.bindDouble(i++, searchShop.getLat());
		stmt.bindDouble(i++, searchShop.getLon());
		stmt.bindLong(i++, searchShop.getStars());
		stmt.bindLong(i++, searchShop.getMenuExist());
		stmt.bindLong(i++, searchShop.getMessageExist());
		stmt.bindLong(i++, searchShop.getTableExist());
		stmt.bindLong(i++, searchShop.getMessageId());
		// tableId is filled from getExtraId. The takeaway fields that follow come from getters
		// with other names, such as getShipFee for takeawayTip and getPriceLimit for minMoney.
		stmt.bindLong(i++, searchShop.getExtraId());
		stmt.bindDouble(i++, searchShop.getDistance());
		stmt.bindLong(i++, searchShop.getDiscountExist());
		stmt.bindString(i++, searchShop.getDiscountInfo() != null ? searchShop.getDiscountInfo() : "");
		stmt.bindLong(i++, searchShop.getTakeawayExist());
		stmt.bindString(i++, searchShop.getShipStart() != null ? searchShop.getShipStart() : "");
		stmt.bindString(i++, searchShop.getShipEnd() != null ? searchShop.getShipEnd() : "");
		stmt.bindLong(i++, searchShop.getShipFee());
		stmt.bindLong(i++, searchShop.getPriceLimit());
		stmt.bindLong(i++, searchShop.getSalesCount());
		stmt.bindLong(i++, searchShop.getOnlinePayment());
		stmt.execute();
		stmt.close();
	}
}
