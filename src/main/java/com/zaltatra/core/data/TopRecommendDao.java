/*
 * Stores top-recommendation rows in the top_recmnd table and reads them back. Writes and deletes
 * go straight to a SQLiteDatabase the caller passes in, while queryTopRecommend reads through the
 * ContentResolver at TopRecommend.CONTENT_URI. Both paths must reach the same table for a written
 * row to be readable. Several entity fields sit in columns with other names, and insert and query
 * use the same mapping.
 */
package com.zaltatra.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.zaltatra.core.provider.TopRecommend;

import java.util.ArrayList;

public class TopRecommendDao 
{
    private static TopRecommendDao instance = new TopRecommendDao();

    public static TopRecommendDao getInstance() 
    {
        return instance;
    }
    
    private TopRecommendDao() {
    }

    /**
     * Removes every row whose cityId column equals mCityId. That column holds the value
     * insertTopRecommend takes from getPageIndex.
     */
    public void deleteTopRecommend(SQLiteDatabase db, int mCityId)
    {
        SQLiteStatement sql = db.compileStatement(" delete from top_recmnd where cityId = ?");

        try
        {
            sql.bindLong(1, mCityId);
            sql.execute();
        } finally
        {
            sql.close();
        }

    }
    
    public void insertTopRecommends(SQLiteDatabase db, ArrayList<TopRecommend> entities) 
    {
        for (TopRecommend entity : entities)
            insertTopRecommend(db, entity);
    }
    
    /**
     * Returns the row with the given _id mapped into a TopRecommend, or null when no row matches
     * or reading fails. The exception is only printed, and the cursor is closed in finally.
     */
    public TopRecommend queryTopRecommend(Context context, long id)
    {
        TopRecommend entity = null;
        Cursor cursor = null;
        String[] whereCondition = {""+ id };
        cursor = context.getContentResolver().query(TopRecommend.CONTENT_URI, null,
                "_id = ?", whereCondition, null);
        try 
        {
            if (cursor.moveToFirst()) 
            {
                entity = new TopRecommend();
                entity.setPosition((long) cursor.getInt(cursor.getColumnIndex("_id")));

                entity.setMessageId(cursor.getLong(cursor.getColumnIndex("messageId")));

                // updateTime lives in seatId and createTime lives in tableId, mirroring bind
                // positions 6 and 5 of insertTopRecommend.
                entity.setUpdateTime(cursor.getLong(cursor.getColumnIndex("seatId")));

                entity.setShopId(cursor.getLong(cursor.getColumnIndex("shopId")));

                entity.setCreateTime(cursor.getLong(cursor.getColumnIndex("tableId")));

                entity.setType((byte) cursor.getInt(cursor.getColumnIndex("type")));

                entity.setPicture(cursor.getString(cursor.getColumnIndex("picture")));

                // pageIndex lives in the cityId column, which is the column deleteTopRecommend
                // filters on.
                entity.setPageIndex(cursor.getInt(cursor.getColumnIndex("cityId")));

                entity.setKeyword(cursor.getString(cursor.getColumnIndex("keyword")));

                entity.setLink(cursor.getString(cursor.getColumnIndex("link")));

                entity.setLinkTitle(cursor.getString(cursor.getColumnIndex("linkTitle")));
            }
        } catch (Exception e) 
        {
            e.printStackTrace();
        } finally
        // 最后关闭游标
        {
            if (cursor != null) 
            {
                cursor.close();
            }
        }

        return entity;
    }

    /**
     * No _id is bound, and OR REPLACE only replaces a row when a unique key defined on the table
     * collides. A null picture, keyword, link or linkTitle is stored as an empty string, which a
     * later query returns as "" rather than null.
     */
    public void insertTopRecommend(SQLiteDatabase db, TopRecommend entity) 
    {
        SQLiteStatement sql = db
                .compileStatement("INSERT OR REPLACE INTO top_recmnd (picture  , type  , shopId  , messageId  , tableId  , seatId  , keyword  , cityId  , link  , linkTitle ) Values (?, ?,?, ?,  ?,?, ?, ? ,?,?);");

        try
        {
        sql.bindString(1, entity.getPicture() == null ? "" : entity.getPicture());
        sql.bindLong(2, entity.getType());
        sql.bindLong(3, entity.getShopId());
        sql.bindLong(4, entity.getMessageId());
        sql.bindLong(5, entity.getCreateTime());
        sql.bindLong(6, entity.getUpdateTime());
        sql.bindString(7, entity.getKeyword() == null ? "" : entity.getKeyword());
        sql.bindLong(8, entity.getPageIndex());
        sql.bindString(9, entity.getLink() == null ? "" : entity.getLink());
        sql.bindString(10, entity.getLinkTitle() == null ? "" : entity.getLinkTitle());

        sql.execute();
        } finally
        {
            sql.close();
        }
    }

}
