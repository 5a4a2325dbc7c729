package com.zaltatra.mspt.provider;

import android.content.Context;

import com.zaltatra.core.data.PageStateDao;
import com.zaltatra.core.provider.VersionTable;

/**
 * Whether every page of order_info is stored: the page state row "order_info" marked full.
 */
public class OrderDataState {
	private static PageStateDao dao;

	public static void prepare() {
		if (dao == null) {
			dao = PageStateDao.getInstance();
		}
	}

	public static boolean isDataReady(Context context) {
		VersionTable state = dao.queryState(context, "order_info");
		return state != null && state.getFull() == 1;
	}
}
