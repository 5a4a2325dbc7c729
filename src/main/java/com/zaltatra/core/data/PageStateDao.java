/*
 * Saves and reads VersionTable rows through the ContentResolver at VersionTable.CONTENT_URI, so
 * how they are stored is up to the provider registered there.
 */
package com.zaltatra.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zaltatra.core.provider.VersionTable;

public class PageStateDao {
  private static PageStateDao instance = new PageStateDao();

  public static PageStateDao getInstance() {
    return instance;
  }

  private PageStateDao() {
  }

  /**
   * Returns true when the provider hands back a Uri for the inserted row, and false when it
   * returns null.
   */
  public boolean saveState(Context context, VersionTable entity) {
      ContentValues values = VersionTable.toContentValues(entity);
      return context.getContentResolver().insert(VersionTable.CONTENT_URI, values) != null;
  }

  /**
   * Reads the row whose _id equals rowId and copies its columns into a new VersionTable. It
   * returns null when no row matches or when reading throws, since the exception is only printed.
   * The full column is read as an int and narrowed to byte.
   */
  public VersionTable queryState(Context context, String rowId) {
      VersionTable entity = null;
      Cursor cursor = null;
      String[] whereCondition = {rowId};
      cursor = context.getContentResolver().query(VersionTable.CONTENT_URI, null,
              "_id = ?", whereCondition, null);
      try {
          if (cursor.moveToFirst()) {
              entity = new VersionTable();
              entity.setRowId(cursor.getString(cursor.getColumnIndex("_id")));

              entity.setAfter(cursor.getLong(cursor.getColumnIndex("after")));

              entity.setBefore(cursor.getLong(cursor.getColumnIndex("before")));

              entity.setFull((byte) cursor.getInt(cursor.getColumnIndex("full")));

              entity.setData1(cursor.getString(cursor.getColumnIndex("data1")));

              entity.setPage(cursor.getLong(cursor.getColumnIndex("page")));

              entity.setTotal(cursor.getLong(cursor.getColumnIndex("total")));
          }

      } catch (Exception e) {
          e.printStackTrace();
      } finally
      // 最后关闭游标
      {
          if (cursor != null) {
              cursor.close();
          }
      }
      return entity;
  }
}
