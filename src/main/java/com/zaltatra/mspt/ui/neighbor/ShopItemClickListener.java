/*
 * Opens the shop detail screen for a tapped shop. It reads the shop's id, message id and existence
 * flags from the tapped cursor row, turns the flags into intent extras, and starts ActShopDetail
 * in the list's takeaway mode with a custom slide transition.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.zaltatra.mspt.R;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final ActNeighborList list;

    ShopItemClickListener(ActNeighborList list) {
        this.list = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's item is the cursor moved to the tapped row, so all reads below come from
        // that shop.
        Cursor cursor = (Cursor) adapterView.getAdapter().getItem(position);
        byte menuExist = (byte) cursor.getInt(cursor.getColumnIndex("menuExist"));
        byte messageExist = (byte) cursor.getInt(cursor.getColumnIndex("messageExist"));
        byte tableExist = (byte) cursor.getInt(cursor.getColumnIndex("tableExist"));
        byte discountExist = (byte) cursor.getInt(cursor.getColumnIndex("discountExist"));
        long shopId = cursor.getLong(cursor.getColumnIndex("_id"));
        long messageId = cursor.getLong(cursor.getColumnIndex("messageId"));
        Intent intent = new Intent();
        intent.setClass(this.list, ActShopDetail.class);
        intent.putExtra("takeaway", this.list.takeawayType);
        intent.putExtra("shop_id", shopId);
        // Only a stored value of exactly 1 becomes true; 0 or any other number is sent as false,
        // and each of these flags is always set.
        if (menuExist == 1) {
            intent.putExtra("MenuExist", true);
        } else {
            intent.putExtra("MenuExist", false);
        }
        // msg_id is added only when a message exists, so the detail screen gets no message id
        // otherwise.
        if (messageExist == 1) {
            intent.putExtra("MsgExist", true);
            intent.putExtra("msg_id", messageId);
        } else {
            intent.putExtra("MsgExist", false);
        }
        if (tableExist == 1) {
            intent.putExtra("TableExist", true);
        } else {
            intent.putExtra("TableExist", false);
        }
        // discountContent is read and sent only when the flag is 1; otherwise the intent has no
        // such extra.
        if (discountExist == 1) {
            intent.putExtra("discountContent", cursor.getString(cursor.getColumnIndex("discountContent")));
        }
        this.list.startActivity(intent);
        // Replaces the default activity animation with the app's own enter and exit animations.
        this.list.overridePendingTransition(R.anim.flingright, R.anim.left_out);
    }
}
