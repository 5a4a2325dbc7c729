/*
 * Handles the map screen's buttons. The left button leaves through the map's own exitActivity. The
 * list button opens the neighbour list in the same takeaway mode and finishes the map. Any other
 * view id is ignored.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

class MapClickListener implements View.OnClickListener {
    final ActNeighborMap map;

    MapClickListener(ActNeighborMap actNeighborMap) {
        this.map = actNeighborMap;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.btn_left:
                this.map.exitActivity();
                return;
            case R.id.btn_list:
                // Passes the current takeaway mode on, so the list opens in the same shop or
                // takeaway mode the map was showing.
                intent.putExtra("takeaway", this.map.takeawayMode);
                intent.setClass(this.map, ActNeighborList.class);
                // FLAG_ACTIVITY_CLEAR_TOP plus finish() swaps back to the list instead
                // of stacking a new screen on the map.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.map.startActivity(intent);
                this.map.finish();
                return;
            default:
                return;
        }
    }
}
