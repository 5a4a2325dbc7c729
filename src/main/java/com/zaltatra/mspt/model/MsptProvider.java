/*
 * Exposes a local SQLite store of shops, dishes, orders, payments, addresses and lookup data as a
 * content provider, with one table per URI path. A static UriMatcher turns each path into an
 * integer code, and query, getType, insert, delete and update each switch on that code to pick the
 * table. A new table therefore needs a matcher entry, a case in each switch and a CREATE statement
 * in DatabaseHelper.onCreate. Each method here reaches the database through the per-application
 * DatabaseHelper from getDatabaseHelper, which the provider fetches in onCreate before Android
 * routes any other call to it. Reads register the request URI on the returned cursor, and writes
 * notify the resolver afterwards, so observing cursors reload.
 */
package com.zaltatra.mspt.model;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.zaltatra.core.provider.HotCity;
import com.zaltatra.core.provider.TopRecommend;
import com.zaltatra.core.provider.VersionTable;
import com.zaltatra.mspt.R;

import java.util.ArrayList;

/**
 * Single provider for authority com.zaltatra.mspt, backed by one SQLite file, weidao.db. Every
 * URI names a whole table, and rows are picked only through selection.
 */
public class MsptProvider extends ContentProvider {
    /**
     * Set once in onCreate from the shared helper; query, insert, delete and update all open their
     * database through it.
     */
    private DatabaseHelper dbHelper;

    // LogTag for this class
    private static final String logTag = MsptProvider.class.getSimpleName();

    // URI matcher for ContentProvider
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.zaltatra.mspt", "version_table", 1);
        uriMatcher.addURI("com.zaltatra.mspt", "place_info", 3);
        uriMatcher.addURI("com.zaltatra.mspt", "user_profile", 2);
        uriMatcher.addURI("com.zaltatra.mspt", "shop_info", 4);
        uriMatcher.addURI("com.zaltatra.mspt", "food_info", 5);
        uriMatcher.addURI("com.zaltatra.mspt", "shop_like", 6);
        uriMatcher.addURI("com.zaltatra.mspt", "dinnerhist", 7);
        uriMatcher.addURI("com.zaltatra.mspt", "appList", 8);
        uriMatcher.addURI("com.zaltatra.mspt", "dishes", 13);
        uriMatcher.addURI("com.zaltatra.mspt", "dishtickethist", 12);
        uriMatcher.addURI("com.zaltatra.mspt", "scrambleseathist", 11);
        // This two-segment path reads the dishes table grouped by typeId in query. Insert, delete
        // and update have no case for code 14 and reject it.
        uriMatcher.addURI("com.zaltatra.mspt", "dishes/types", 14);
        uriMatcher.addURI("com.zaltatra.mspt", "ticketdetail", 15);
        uriMatcher.addURI("com.zaltatra.mspt", "neighbor_shop", 16);
        uriMatcher.addURI("com.zaltatra.mspt", "top_recmnd", 17);
        uriMatcher.addURI("com.zaltatra.mspt", "searched_shop", 18);
        uriMatcher.addURI("com.zaltatra.mspt", "new_shopinfo", 19);
        uriMatcher.addURI("com.zaltatra.mspt", "address", 20);
        uriMatcher.addURI("com.zaltatra.mspt", "mypayment", 21);
        uriMatcher.addURI("com.zaltatra.mspt", "hot_city", 22);
    }

    /**
     * Creates and migrates weidao.db. SQLiteOpenHelper opens the file lazily on the first
     * getReadableDatabase or getWritableDatabase call. That call runs onCreate for a fresh file,
     * or onUpgrade when the stored version is lower than the one passed here.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // The schema version comes from the db_version string resource, so raising it there is
            // what triggers onUpgrade. The string must parse as an integer or construction throws
            // NumberFormatException, and SQLiteOpenHelper rejects a version below 1.
            super(context, "weidao.db", null, Integer.parseInt(context
                    .getString(R.string.db_version)));
        }

        /**
         * Every statement uses CREATE TABLE IF NOT EXISTS, so onUpgrade can call this after
         * dropping only some tables. Dropped tables come back empty with the current columns,
         * while untouched ones keep their rows and their old layout.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // version_table is keyed by a TEXT _id and place_info only by name, so rows in these
            // two are matched by string rather than by number.
            db.execSQL("CREATE TABLE IF NOT EXISTS version_table (_id TEXT primary key, after INTEGER(8), before INTEGER(8), full INTEGER(1), data1 TEXT, total INTEGER(8), page INTEGER(8));");
            db.execSQL("CREATE TABLE IF NOT EXISTS place_info (name TEXT PRIMARY KEY );");
            // user_profile and top_recmnd are the only tables declared AUTOINCREMENT. In any
            // table, an insert whose primary key already exists replaces that row, because insert
            // below calls replace.
            db.execSQL("CREATE TABLE IF NOT EXISTS user_profile (_id INTEGER primary key autoincrement, user_id TEXT, create_time INTEGER(8),weibo_name TEXT, user_pic TEXT, sex INTEGER(1), from_sns INTEGER(1), user_tel TEXT, passport_id TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS shop_info (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,type INTEGER(1), referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL,createTime INTEGER(8), publishTime INTEGER(8), menuExist INTEGER(1), weiboName TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS food_info (msgId INTEGER(8) , content TEXT, picture TEXT,name TEXT, _id INTEGER(8)   primary key, type INTEGER(1), updateTime INTEGER(8));");
            db.execSQL("CREATE TABLE IF NOT EXISTS shop_like (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL);");
            db.execSQL("CREATE TABLE IF NOT EXISTS dinnerhist (_id INTEGER(8)  primary key, shopId INTEGER(8), isShow INTEGER(4), shopName TEXT,shopIntro TEXT, telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,frontText TEXT,keyPicture TEXT,keyText TEXT,referenceName TEXT,referenceTitle TEXT,referenceComment TEXT,updateTime INTEGER(8), cityId INTEGER(4), lat REAL,lon REAL,dinnerCreateTime INTEGER(8), publishTime INTEGER(8), createTime INTEGER(8), type INTEGER(1));");
            db.execSQL("CREATE TABLE IF NOT EXISTS appList (_id INTEGER(8)  primary key, appName TEXT , appVer TEXT, iconUrl TEXT,downloadLink TEXT , appSum TEXT, appDetail TEXT, sequence INTEGER(4), updateTime INTEGER(8));");
            // dishes carries both the dish rows and, through typeId, typeName and typeOrder, the
            // category data that the dishes/types URI groups on.
            db.execSQL("CREATE TABLE IF NOT EXISTS dishes (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName\t TEXT, \ttypeId\tINTEGER(4),\ttypeName\t TEXT, \ttypeOrder\tINTEGER(4),\tdishName\t TEXT, \tpicture\t TEXT, \tthumbnail\t TEXT, \tprice\tINTEGER(4),\tpriceOrig\tINTEGER(4),\tcontent\t TEXT, \tdishOrder\tINTEGER(4),\tisShow\tINTEGER(1),\tupdateTime\tINTEGER(8),\tcreateTime\tINTEGER(8), qty INTEGER(4), stars INTEGER(1));");
            db.execSQL("CREATE TABLE IF NOT EXISTS dishtickethist (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,people INTEGER(4),memberTel TEXT,priceTotal INTEGER(4),qtyTotal INTEGER(4),type INTEGER(1),status INTEGER(1),comment TEXT,isShow INTEGER(1),createTime INTEGER(8),payTime INTEGER(8),orderTime INTEGER(8),dishName TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS scrambleseathist (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,frontPicture TEXT,sn TEXT,userTel TEXT,status INTEGER(4),seatCreateTime INTEGER(8),isShow INTEGER(1),actName TEXT, actExplan TEXT, shopAddr TEXT, shopTel TEXT, shopLon REAL, shopLat REAL, snStatus INTEGER(1), snStartTime INTEGER(8), snEndTime INTEGER(8));");
            db.execSQL("CREATE TABLE IF NOT EXISTS ticketdetail (_id INTEGER(8)  primary key, dishId\tINTEGER(8), dishName\t TEXT, \tprice\tINTEGER(4),\tticket_id\tINTEGER(8), qty INTEGER(4));");
            db.execSQL("CREATE TABLE IF NOT EXISTS neighbor_shop (_id INTEGER(8)  primary key, shopName TEXT,address TEXT,averagePrice TEXT,picture TEXT,updateTime INTEGER(8), lat REAL,lon REAL,stars INTEGER(1), menuExist INTEGER(1), messageExist INTEGER(1), tableExist INTEGER(1), messageId INTEGER(8), distance REAL,tableId INTEGER(8), discountExist INTEGER(1),discountContent TEXT, supportTakeaway INTEGER(1), takeawayStartTime INTEGER(4), takeawayEndTime INTEGER(4), takeawayTip INTEGER(4), minMoney INTEGER(4), totalTakeaway INTEGER(4), onoinePaySupport INTEGER(1));");
            db.execSQL("CREATE TABLE IF NOT EXISTS top_recmnd (_id INTEGER primary key autoincrement, picture TEXT, type INTEGER(1), shopId INTEGER(8),messageId INTEGER(8), tableId INTEGER(8), seatId INTEGER(8), keyword TEXT, cityId INTEGER(4), link TEXT, linkTitle TEXT);");
            db.execSQL("CREATE TABLE IF NOT EXISTS searched_shop (_id INTEGER(8)  primary key, shopName TEXT,address TEXT,averagePrice TEXT,picture TEXT,updateTime INTEGER(8), lat REAL,lon REAL,stars INTEGER(1), menuExist INTEGER(1), messageExist INTEGER(1), tableExist INTEGER(1), messageId INTEGER(8), distance REAL,tableId INTEGER(8), discountExist INTEGER(1),discountContent TEXT, supportTakeaway INTEGER(1), takeawayStartTime INTEGER(4), takeawayEndTime INTEGER(4), takeawayTip INTEGER(4), minMoney INTEGER(4), totalTakeaway INTEGER(4), onoinePaySupport INTEGER(1));");
            db.execSQL("CREATE TABLE IF NOT EXISTS new_shopinfo (_id INTEGER(8)  primary key, shopName TEXT,telephone TEXT, address TEXT,averagePrice TEXT,frontPicture TEXT,cityId INTEGER(4), lat REAL,lon REAL,stars INTEGER(1),canSubmit INTEGER(1));");
            // No onUpgrade case drops address, mypayment or hot_city, so a column added to them in
            // this method reaches only a freshly created file.
            db.execSQL("CREATE TABLE IF NOT EXISTS address (_id INTEGER(8) PRIMARY KEY, uid TEXT , name TEXT, tel TEXT, addr TEXT, slted INTEGER(1));");
            db.execSQL("CREATE TABLE IF NOT EXISTS mypayment (_id INTEGER(8)  primary key, shopId INTEGER(8), shopName TEXT,outTradeNo TEXT,subject TEXT,priceTotal INTEGER(4),status INTEGER(1),createTime INTEGER(8));");
            db.execSQL("CREATE TABLE IF NOT EXISTS hot_city (_id INTEGER(8)  primary key, cityName TEXT,lat REAL,lon REAL);");
        }

        /**
         * Drops the tables whose layout changed since oldVersion and lets onCreate rebuild them.
         * Worked case: oldVersion 40 runs the drops under 40, 41 and 42/43 in turn
         * (dishtickethist, neighbor_shop, searched_shop, version_table, dishes, new_shopinfo).
         * onCreate then recreates those six empty and leaves the other tables with their data.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w(logTag, "Upgrading database from version " + oldVersion
                    + " to " + newVersion);

            // Cases fall through: every step from oldVersion on is applied
            switch (oldVersion) {
                // An oldVersion from 1 through 36 falls through every drop below, so only address,
                // mypayment and hot_city survive with their rows.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                    db.execSQL("DROP TABLE IF EXISTS shop_info");
                    db.execSQL("DROP TABLE IF EXISTS version_table");
                    db.execSQL("DROP TABLE IF EXISTS version_table");
                    db.execSQL("DROP TABLE IF EXISTS place_info");
                    db.execSQL("DROP TABLE IF EXISTS user_profile");
                    db.execSQL("DROP TABLE IF EXISTS shop_info");
                    db.execSQL("DROP TABLE IF EXISTS food_info");
                    db.execSQL("DROP TABLE IF EXISTS shop_like");
                    db.execSQL("DROP TABLE IF EXISTS dinnerhist");
                    db.execSQL("DROP TABLE IF EXISTS appList");
                    db.execSQL("DROP TABLE IF EXISTS dishes");
                    db.execSQL("DROP TABLE IF EXISTS dishtickethist");
                    db.execSQL("DROP TABLE IF EXISTS scrambleseathist");
                    db.execSQL("DROP TABLE IF EXISTS ticketdetail");
                    db.execSQL("DROP TABLE IF EXISTS neighbor_shop");
                // Each later label enters the chain further down. An oldVersion above 43 matches
                // no label, drops nothing, and only lets onCreate add tables that are missing.
                case 37:
                    db.execSQL("DROP TABLE IF EXISTS scrambleseathist");
                case 38:
                    db.execSQL("DROP TABLE IF EXISTS version_table");
                    db.execSQL("DROP TABLE IF EXISTS dishes");
                    db.execSQL("DROP TABLE IF EXISTS dishtickethist");
                case 39:
                    db.execSQL("DROP TABLE IF EXISTS top_recmnd");
                case 40:
                    db.execSQL("DROP TABLE IF EXISTS dishtickethist");
                case 41:
                    db.execSQL("DROP TABLE IF EXISTS neighbor_shop");
                    db.execSQL("DROP TABLE IF EXISTS searched_shop");
                // Labels 42 and 43 share one step, so both versions drop the same four tables
                // before onCreate.
                case 42:
                case 43:
                    db.execSQL("DROP TABLE IF EXISTS version_table");
                    db.execSQL("DROP TABLE IF EXISTS dishes");
                    db.execSQL("DROP TABLE IF EXISTS dishtickethist");
                    db.execSQL("DROP TABLE IF EXISTS new_shopinfo");
            }
            // Runs for every oldVersion, including ones no case matches, and recreates the tables
            // dropped above plus any other missing one.
            onCreate(db);
        }
    }

    /**
     * Only fetches the shared helper. No database file is opened until the first read or write, so
     * a bad schema or version string surfaces there rather than here.
     */
    @Override
    public boolean onCreate() {
        dbHelper = getDatabaseHelper(getContext());
        return true;
    }

    /**
     * Process-wide helper handed out by getDatabaseHelper and guarded by the class lock of that
     * synchronized method.
     */
    private static DatabaseHelper sharedHelper;
    /**
     * Application context the shared helper was built with. Receiving a different application
     * context makes getDatabaseHelper build a new helper.
     */
    private static Context sharedContext;

    /**
     * The one helper of weidao.db for the application, shared by this provider and the
     * repositories and syncs that write with raw SQL.
     */
    public static synchronized DatabaseHelper getDatabaseHelper(Context context) {
        // Keying on the application context rather than the caller's keeps one helper whether an
        // activity, a service or this provider asks. It also keeps the helper from holding a
        // shorter-lived context.
        Context app = context.getApplicationContext();
        // Because the method is synchronized, two threads arriving together get the same instance
        // instead of each building one.
        if (sharedHelper == null || sharedContext != app) {
            sharedHelper = new DatabaseHelper(app);
            sharedContext = app;
        }
        return sharedHelper;
    }

    /**
     * Builds a SELECT over the one table named by the URI's code and passes the caller's
     * projection, selection, arguments and order straight through. A null projection returns all
     * columns and a null order leaves row order to SQLite. An unknown URI throws before the
     * database is opened.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String select, String[] selectArgs,
                        String order) {
        SQLiteQueryBuilder sqlBuilder = new SQLiteQueryBuilder();
        // Stays null for every code except 14.
        String groupBy = null;
        switch (uriMatcher.match(uri)) {
            case 1:
                sqlBuilder.setTables("version_table");
                break;
            case 2:
                sqlBuilder.setTables("user_profile");
                break;
            case 3:
                sqlBuilder.setTables("place_info");
                break;
            case 4:
                sqlBuilder.setTables("shop_info");
                break;
            case 5:
                sqlBuilder.setTables("food_info");
                break;
            case 6:
                sqlBuilder.setTables("shop_like");
                break;
            case 7:
                sqlBuilder.setTables("dinnerhist");
                break;
            case 8:
                sqlBuilder.setTables("appList");
                break;
            case 11:
                sqlBuilder.setTables("scrambleseathist");
                break;
            case 12:
                sqlBuilder.setTables("dishtickethist");
                break;
            case 13:
                sqlBuilder.setTables("dishes");
                break;
            case 14:
                // Dish types: one row per typeId
                sqlBuilder.setTables("dishes");
                // With GROUP BY typeId, each category yields one row. Columns outside the group
                // key, such as dishName or price, come from one row of that group as SQLite picks
                // it, so only the type columns are meaningful per row.
                groupBy = "typeId";
                break;
            case 15:
                sqlBuilder.setTables("ticketdetail");
                break;
            case 16:
                sqlBuilder.setTables("neighbor_shop");
                break;
            case 17:
                sqlBuilder.setTables("top_recmnd");
                break;
            case 18:
                sqlBuilder.setTables("searched_shop");
                break;
            case 19:
                sqlBuilder.setTables("new_shopinfo");
                break;
            case 20:
                sqlBuilder.setTables("address");
                break;
            case 21:
                sqlBuilder.setTables("mypayment");
                break;
            case 22:
                sqlBuilder.setTables("hot_city");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The first call may create or upgrade the file, so the first query can run onCreate or
        // onUpgrade before returning.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String orderBy;
        orderBy = order;

        // Get the database and run the query
        Cursor c = sqlBuilder.query(db, projection, select, selectArgs, groupBy,
                null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data
        // changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        // The caller owns the returned cursor and must close it.
        return c;
    }

    /**
     * Returns the MIME type constant from the matched table's class. dishes/types returns the same
     * constant as dishes because it reads the same table. Unmatched URIs leave the switch without
     * returning and reach the throw.
     */
    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
                return VersionTable.CONTENT_TYPE_DIR;
            case 2:
                return UserProfile.dirMimeType;
            case 3:
                return PlaceInfo.dirMimeType;
            case 4:
                return ShopInfo.dirMimeType;
            case 5:
                return FoodInfo.dirMimeType;
            case 6:
                return ShopLike.dirMimeType2;
            case 7:
                return DinnerHistory.dirMimeType;
            case 8:
                return AppInfo.dirMimeType;
            case 11:
                return ScrambleSeatHistory.dirMimeType;
            case 12:
                return DishTicketHistory.dirMimeType;
            case 13:
                return Dish.dirMimeType;
            case 14:
                return Dish.dirMimeType;
            case 15:
                return TicketDetail.dirMimeType;
            case 16:
                return NeighborShop.dirMimeType;
            case 17:
                return TopRecommend.CONTENT_TYPE_DIR;
            case 18:
                return SearchedShop.dirMimeType;
            case 19:
                return NewShopInfo.dirMimeType;
            case 20:
                return Address.dirMimeType;
            case 21:
                return MyPayment.dirMimeType;
            case 22:
                return HotCity.CONTENT_TYPE_DIR;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * Maps the code to a table and to the base URI used to build the returned row URI. Example: a
     * hot_city row stored with rowid 7 returns HotCity.CONTENT_URI with 7 appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;

        Uri baseUri;

        switch (uriMatcher.match(uri)) {
            case 1:
                table = "version_table";
                baseUri = VersionTable.CONTENT_URI;
                break;
            case 2:
                table = "user_profile";
                baseUri = UserProfile.contentUri;
                break;
            case 3:
                table = "place_info";
                baseUri = PlaceInfo.contentUri;
                break;
            case 4:
                table = "shop_info";
                baseUri = ShopInfo.contentUri;
                break;
            case 5:
                table = "food_info";
                baseUri = FoodInfo.contentUri;
                break;
            case 6:
                table = "shop_like";
                baseUri = ShopLike.contentUri2;
                break;
            case 7:
                table = "dinnerhist";
                baseUri = DinnerHistory.contentUri;
                break;
            case 8:
                table = "appList";
                baseUri = AppInfo.contentUri;
                break;
            case 11:
                table = "scrambleseathist";
                baseUri = ScrambleSeatHistory.contentUri;
                break;
            case 12:
                table = "dishtickethist";
                baseUri = DishTicketHistory.contentUri;
                break;
            case 13:
                table = "dishes";
                baseUri = Dish.contentUri;
                break;
            case 15:
                table = "ticketdetail";
                baseUri = TicketDetail.contentUri;
                break;
            case 16:
                table = "neighbor_shop";
                baseUri = NeighborShop.contentUri;
                break;
            case 17:
                table = "top_recmnd";
                baseUri = TopRecommend.CONTENT_URI;
                break;
            case 18:
                table = "searched_shop";
                baseUri = SearchedShop.contentUri;
                break;
            case 19:
                table = "new_shopinfo";
                baseUri = NewShopInfo.contentUri;
                break;
            case 20:
                table = "address";
                baseUri = Address.contentUri;
                break;
            case 21:
                table = "mypayment";
                baseUri = MyPayment.contentUri;
                break;
            case 22:
                table = "hot_city";
                baseUri = HotCity.CONTENT_URI;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Null values become an empty set instead of being handed to replace as null, and the
        // caller's object is copied rather than written through.
        ContentValues actualValues;
        if (values != null) {
            actualValues = new ContentValues(values);
        } else {
            actualValues = new ContentValues();
        }

        // The writable database is opened only after the URI has matched, unlike delete and
        // update, which open it first.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // replace runs INSERT OR REPLACE. A row with the same primary key, such as the same
        // place_info name, is deleted and the new row inserted, so columns absent from values take
        // their defaults instead of keeping old data. replace returns -1 on error.
        long rowId = db.replace(table, null, actualValues);
        // A failed write notifies nobody and returns null, so callers must check for null rather
        // than expect an exception.
        if (rowId > 0) {
            Uri versionUri = ContentUris.withAppendedId(
                    baseUri, rowId);
            // The notification goes to the row URI built from baseUri, not to the URI the caller
            // passed.
            getContext().getContentResolver().notifyChange(versionUri, null);
            return versionUri;
        }
        return null;
    }

    /**
     * Deletes the rows of the matched table that fit the selection; a null selection deletes every
     * row of that table. Code 14 (dishes/types) has no case and throws.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Opened before the URI is checked, so an unknown URI still opens, and possibly upgrades,
        // the file before throwing.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.delete("version_table", selection, selectionArgs);
                break;
            case 2:
                count = db.delete("user_profile", selection,
                        selectionArgs);
                break;
            case 3:
                count = db.delete("place_info", selection, selectionArgs);
                break;
            case 4:
                count = db.delete("shop_info", selection, selectionArgs);
                break;
            case 5:
                count = db.delete("food_info", selection, selectionArgs);
                break;
            case 6:
                count = db.delete("shop_like", selection, selectionArgs);
                break;
            case 7:
                count = db.delete("dinnerhist", selection, selectionArgs);
                break;
            case 8:
                count = db.delete("appList", selection, selectionArgs);
                break;
            case 11:
                count = db.delete("scrambleseathist", selection, selectionArgs);
                break;
            case 12:
                count = db.delete("dishtickethist", selection, selectionArgs);
                break;
            case 13:
                count = db.delete("dishes", selection, selectionArgs);
                break;
            case 15:
                count = db.delete("ticketdetail", selection, selectionArgs);
                break;
            case 16:
                count = db.delete("neighbor_shop", selection, selectionArgs);
                break;
            case 17:
                count = db.delete("top_recmnd", selection, selectionArgs);
                break;
            case 18:
                count = db.delete("searched_shop", selection, selectionArgs);
                break;
            case 19:
                count = db.delete("new_shopinfo", selection, selectionArgs);
                break;
            case 20:
                count = db.delete("address", selection, selectionArgs);
                break;
            case 21:
                count = db.delete("mypayment", selection, selectionArgs);
                break;
            case 22:
                count = db.delete("hot_city", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Fires even when count is 0, on the caller's URI with no row id appended.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * Applies values to every row of the matched table that fits the selection, with null meaning
     * all rows, and returns how many changed. Like delete, it rejects code 14 and opens the
     * writable database before checking the URI.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
            case 1:
                count = db.update("version_table", values, selection,
                        selectionArgs);
                break;
            case 2:
                count = db.update("user_profile", values, selection,
                        selectionArgs);
                break;
            case 3:
                count = db.update("place_info", values, selection,
                        selectionArgs);
                break;
            case 4:
                count = db.update("shop_info", values, selection,
                        selectionArgs);
                break;
            case 5:
                count = db.update("food_info", values, selection,
                        selectionArgs);
                break;
            case 6:
                count = db.update("shop_like", values, selection,
                        selectionArgs);
                break;
            case 7:
                count = db.update("dinnerhist", values, selection,
                        selectionArgs);
                break;
            case 8:
                count = db.update("appList", values, selection,
                        selectionArgs);
                break;
            case 11:
                count = db.update("scrambleseathist", values, selection,
                        selectionArgs);
                break;
            case 12:
                count = db.update("dishtickethist", values, selection,
                        selectionArgs);
                break;
            case 13:
                count = db.update("dishes", values, selection,
                        selectionArgs);
                break;
            case 15:
                count = db.update("ticketdetail", values, selection,
                        selectionArgs);
                break;
            case 16:
                count = db.update("neighbor_shop", values, selection,
                        selectionArgs);
                break;
            case 17:
                count = db.update("top_recmnd", values, selection,
                        selectionArgs);
                break;
            case 18:
                count = db.update("searched_shop", values, selection,
                        selectionArgs);
                break;
            case 19:
                count = db.update("new_shopinfo", values, selection,
                        selectionArgs);
                break;
            case 20:
                count = db.update("address", values, selection,
                        selectionArgs);
                break;
            case 21:
                count = db.update("mypayment", values, selection,
                        selectionArgs);
                break;
            case 22:
                count = db.update("hot_city", values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Sent after the write completes, so an observing cursor that requeries sees the new
        // values. It fires even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /**
     * Delegates to the default ContentProvider behaviour. That runs each operation in list order
     * through the insert, update and delete methods above and collects their results, and later
     * operations can back-reference results of earlier ones.
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        return super.applyBatch(operations);
    }


}
