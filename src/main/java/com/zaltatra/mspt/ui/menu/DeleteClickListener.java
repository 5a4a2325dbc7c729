/*
 * Deletes the liked shop whose _id equals shopId through the content resolver of the adapter's
 * activity; each row's button gets its own listener holding that row's shop id.
 */
package com.zaltatra.mspt.ui.menu;

import android.view.View;

import com.zaltatra.mspt.model.ShopLike;

/**
 * Removes one liked shop; the list's cursor follows the change.
 */
class DeleteClickListener implements View.OnClickListener {
	final AdapterRecord adapter;
	final long shopId;

	DeleteClickListener(AdapterRecord adapter, long shopId) {
		this.adapter = adapter;
		this.shopId = shopId;
	}

	public void onClick(View v) {
		adapter.activity.getContentResolver().delete(ShopLike.contentUri2, "_id = ?",
				new String[] { String.valueOf(shopId) });
	}
}
