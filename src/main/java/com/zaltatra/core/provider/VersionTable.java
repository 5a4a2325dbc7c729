/*
 * Describes one row of a version table, with a string row id, after and before values, total,
 * page, a byte flag and a text field, each with a getter and setter. equals and hashCode compare
 * only the row id, after, before, full and data1, while toContentValues maps every field to a
 * ContentValues keyed by column name.
 */
package com.zaltatra.core.provider;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.BaseColumns;

public class VersionTable implements BaseColumns {
	public static final Uri CONTENT_URI = Uri.parse("content://com.zaltatra.mspt/version_table");
	public static final String CONTENT_TYPE_DIR = "vnd.android.cursor.dir/" + VersionTable.class.getName();
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/" + VersionTable.class.getName();

	/**
	 * Written to the BaseColumns _ID column by toContentValues, so the row key is this string.
	 */
	private String rowId;
	private long after;
	private long before;
	private long total;
	private long page;
	private byte full;
	private String data1;

	public VersionTable() {
	}

	public VersionTable(String rowId) {
		this.rowId = rowId;
	}

	public String getRowId() {
		return rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public long getAfter() {
		return after;
	}

	public void setAfter(long after) {
		this.after = after;
	}

	public long getBefore() {
		return before;
	}

	public void setBefore(long before) {
		this.before = before;
	}

	public byte getFull() {
		return full;
	}

	public void setFull(byte full) {
		this.full = full;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getTotal() {
		return total;
	}

	public void setPage(long page) {
		this.page = page;
	}

	public long getPage() {
		return page;
	}

	public String getData1() {
		return data1;
	}

	public void setData1(String data1) {
		this.data1 = data1;
	}

	/**
	 * Built from the same five fields equals compares, so equal objects hash alike; total and page
	 * are left out, so two rows differing only there count as equal. Each long is folded to an int
	 * by XOR of its halves, e.g. after = 2^32 + 5 gives 1 ^ 5 = 4.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (after ^ (after >>> 32));
		result = prime * result + full;
		result = prime * result + (int) (before ^ (before >>> 32));
		result = prime * result + ((data1 == null) ? 0 : data1.hashCode());
		result = prime * result + ((rowId == null) ? 0 : rowId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VersionTable other = (VersionTable) obj;
		if (after != other.after)
			return false;
		if (full != other.full)
			return false;
		if (before != other.before)
			return false;
		if (data1 == null) {
			if (other.data1 != null)
				return false;
		} else if (!data1.equals(other.data1))
			return false;
		if (rowId == null) {
			if (other.rowId != null)
				return false;
		} else if (!rowId.equals(other.rowId))
			return false;
		return true;
	}

	/**
	 * Copies every field, total and page included, under the columns _id, after, before, full,
	 * data1, total and page; a null version throws NullPointerException at the first getter.
	 */
	public static ContentValues toContentValues(VersionTable version) {
		ContentValues values = new ContentValues();
		values.put(_ID, version.getRowId());
		values.put("after", version.getAfter());
		values.put("before", version.getBefore());
		values.put("full", version.getFull());
		values.put("data1", version.getData1());
		values.put("total", version.getTotal());
		values.put("page", version.getPage());
		return values;
	}
}
