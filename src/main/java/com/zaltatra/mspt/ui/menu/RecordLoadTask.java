/*
 * runTask looks up the stored message id for shopId through ShopInfoDao, using the adapter's
 * activity as the context. onResult receives that id and opens ActShopRecmnd with it as the msg_id
 * extra.
 */
package com.zaltatra.mspt.ui.menu;

import android.app.Activity;
import android.content.Intent;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.ui.recmnd.ActShopRecmnd;

/**
 * Looks up the stored recommendation of a shop and opens it.
 */
class RecordLoadTask extends ResultTask<Long> {
	final AdapterRecord adapter;
	final long shopId;

	RecordLoadTask(AdapterRecord adapter, Activity activity, long shopId) {
		super(activity);
		this.adapter = adapter;
		this.shopId = shopId;
	}

	@Override
	protected Long runTask() throws Exception {
		return ShopInfoDao.getInstance().findIdByShopId(adapter.activity, shopId);
	}

	@Override
	protected void onResult(Exception ex, Long msgId) {
		// A null id opens nothing. ex is never read, so only the id decides whether a screen
		// starts.
		if (msgId != null) {
			Intent intent = new Intent(adapter.activity, ActShopRecmnd.class);
			intent.putExtra("msg_id", msgId.longValue());
			adapter.activity.startActivity(intent);
		}
	}
}
