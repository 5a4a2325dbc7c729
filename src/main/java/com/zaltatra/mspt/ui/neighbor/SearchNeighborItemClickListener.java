/*
 * Opens the shop detail screen for a tapped search result. It reads the shop's flags and ids from
 * the adapter's cursor row, passes them as intent extras, and then plays a slide transition.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zaltatra.mspt.R;

class SearchNeighborItemClickListener implements AdapterView.OnItemClickListener {
	private final ActSearchNeighbor activity;
	
	SearchNeighborItemClickListener(ActSearchNeighbor activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// The adapter item is cast to a Cursor positioned on the tapped row, so the column reads
		// below refer to that shop.
		Cursor shop = (Cursor) adapter.getItem(position);
		byte isMenuExist = (byte) shop.getInt(shop.getColumnIndex("menuExist"));
		byte isMessageExist = (byte) shop.getInt(shop.getColumnIndex("messageExist"));
		byte isTableExist = (byte) shop.getInt(shop.getColumnIndex("tableExist"));
		byte isDiscountExist = (byte) shop.getInt(shop.getColumnIndex("discountExist"));
		long shopID = shop.getLong(shop.getColumnIndex("_id"));
		long messageID = shop.getLong(shop.getColumnIndex("messageId"));
		
		Intent intent = new Intent();
		intent.setClass(activity, ActShopDetail.class);
		intent.putExtra("takeaway", activity.takeawayMode);
		intent.putExtra("shop_id",shopID);

		// Each flag counts as true only when it equals exactly 1, so 0 or any other value sends
		// false.
		if(isMenuExist == 1)
			intent.putExtra("MenuExist", true);
		else
			intent.putExtra("MenuExist", false);
		// msg_id is added only when a message exists, and discountContent only when discountExist
		// is 1, so either extra can be absent from the intent.
		if(isMessageExist == 1){
			intent.putExtra("MsgExist", true);
			intent.putExtra("msg_id",messageID);
		}
		else
			intent.putExtra("MsgExist", false);
		if(isTableExist == 1)
			intent.putExtra("TableExist", true);
		else
			intent.putExtra("TableExist", false);
		if(isDiscountExist == 1)
			intent.putExtra("discountContent", shop.getString(shop.getColumnIndex("discountContent")));
			
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.flingright,
				R.anim.left_out);
	}

}
