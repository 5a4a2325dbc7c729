/*
 * Defines and versions the schema of weidao.db, which MsptProvider reads and writes. The version
 * comes from the db_version string resource, so raising that value makes onUpgrade run on the next
 * open. A fresh database runs onCreate, which creates ten tables. An upgrade drops those tables
 * and calls onCreate again, so all stored rows are lost and nothing is migrated.
 */
package com.zaltatra.mspt.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zaltatra.mspt.R;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The resource must parse as an int, or Integer.parseInt throws NumberFormatException when
        // the helper is built. For example, "3" gives version 3, and a later build with "4" runs
        // onUpgrade(db, 3, 4).
        super(context, "weidao.db", null, Integer.parseInt(context.getString(R.string.db_version)));
    }

    @Override
    public void onCreate(SQLiteDatabase aDb) {
    	// Each statement uses IF NOT EXISTS, so running onCreate where a table already exists
    	// leaves that table and its rows as they are.
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS version_table (_id TEXT primary key, after INTEGER(8), before INTEGER(8), full INTEGER(1), data1 TEXT);");
    	// The only column, name, is the key, so the provider's replace on an existing name
    	// rewrites that row.
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS place_info (name TEXT PRIMARY KEY );");
    	
    	// Sizes such as INTEGER(8) do not limit values in SQLite; they only give the column
    	// integer affinity.
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS user_profile (_id INTEGER(4) primary key, create_time INTEGER(8),update_time INTEGER(8),weibo_name TEXT, user_name TEXT, user_pic TEXT, user_thumb TEXT, birthday INTEGER(8),sex INTEGER(1), coins INTEGER(4), points INTEGER(4),picture_count INTEGER(4), location TEXT);");
    	
    	/*shop_info*/
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS shop_info (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,type INTEGER(1), referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL,createTime INTEGER(8));");
    	
    	// msgId is declared first, but rows are keyed on _id, the fifth column.
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS food_info (msgId INTEGER(8) , content TEXT, picture TEXT,name TEXT, _id INTEGER(8)   primary key, type INTEGER(1), updateTime INTEGER(8));");
    	
    	// shop_like and shop_denner share one column set: the shop_info columns without type and
    	// createTime.
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS shop_like (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL);");
    	
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS shop_denner (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL);");
    	
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS appList (_id INTEGER(8)  primary key, appName TEXT , appVer TEXT, iconUrl TEXT,downloadLink TEXT , appSum TEXT, appDetail TEXT, sequence INTEGER(4), updateTime INTEGER(8));");
    	// order_info and order_detail have identical columns and differ only in table name.
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS order_info (_id INTEGER(8)  primary key, shopName TEXT,address TEXT, type INTEGER(1), userName TEXT, telephone TEXT, dinnerTime TEXT, persons TEXT, location INTEGER(1), remark TEXT, updateTime INTEGER(8), shopId INTEGER(8),failReason TEXT,shopTel TEXT,price TEXT,createTime INTEGER(8));");
    	
    	aDb.execSQL("CREATE TABLE IF NOT EXISTS order_detail (_id INTEGER(8)  primary key, shopName TEXT,address TEXT, type INTEGER(1), userName TEXT, telephone TEXT, dinnerTime TEXT, persons TEXT, location INTEGER(1), remark TEXT, updateTime INTEGER(8), shopId INTEGER(8),failReason TEXT,shopTel TEXT,price TEXT,createTime INTEGER(8));");
    	
    }

    @Override
    public void onUpgrade(SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
        // Every upgrade takes the same path, whatever the old and new numbers are: log, drop all
        // tables, rebuild.
        Log.w(MsptProvider.TAG, "Upgrading database from version " + aOldVersion + " to "
                        + aNewVersion + ", which will destroy all old data");
        aDb.execSQL("DROP TABLE IF EXISTS shop_info");
        aDb.execSQL("DROP TABLE IF EXISTS version_table");
        aDb.execSQL("DROP TABLE IF EXISTS version_table");
        aDb.execSQL("DROP TABLE IF EXISTS place_info");
        aDb.execSQL("DROP TABLE IF EXISTS user_profile");
        aDb.execSQL("DROP TABLE IF EXISTS shop_info");
        aDb.execSQL("DROP TABLE IF EXISTS food_info");
        aDb.execSQL("DROP TABLE IF EXISTS shop_like");
        aDb.execSQL("DROP TABLE IF EXISTS shop_denner");
        aDb.execSQL("DROP TABLE IF EXISTS appList");
        aDb.execSQL("DROP TABLE IF EXISTS order_info");
        aDb.execSQL("DROP TABLE IF EXISTS order_detail");
        // Rebuilding through onCreate keeps an upgraded schema identical to a fresh install.
        onCreate(aDb);
    }

}
