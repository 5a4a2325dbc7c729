/*
 * Handles the neighbour list's toolbar buttons. The address label replaces the list with the map
 * screen in the same takeaway mode, and search opens the search screen on top of the list. Refresh
 * starts locating unless a location run is already active, and replays the spinning animation
 * either way. QR opens the capture screen with a slide transition, and back leaves through the
 * list's animated exit. Any other id is ignored.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.orderdish.MyCaptureActivity;

class ToolbarClickListener implements View.OnClickListener {
    final ActNeighborList list;

    ToolbarClickListener(ActNeighborList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_myaddr:
                intent.putExtra("takeaway", this.list.takeawayType);
                intent.setClass(this.list, ActNeighborMap.class);
                // Together with finish(), FLAG_ACTIVITY_CLEAR_TOP makes the map screen replace this
                // list instead of stacking on top of it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.list.startActivity(intent);
                this.list.finish();
                return;
            // finish() is not called here, so going back from search returns to this list.
            case R.id.btn_search:
                intent.putExtra("takeaway", this.list.takeawayType);
                intent.setClass(this.list, ActSearchNeighbor.class);
                this.list.startActivity(intent);
                return;
            // The locating flag keeps a second tap from starting another location run while one is
            // active; the tap only replays the refresh animation.
            case R.id.btn_refresh:
                if (this.list.locating) {
                    Animation refreshAnim = AnimationUtils.loadAnimation(this.list, R.anim.refreshing_loc);
                    this.list.refreshButton.startAnimation(refreshAnim);
                    return;
                }
                this.list.startLocating();
                Animation refreshAnim = AnimationUtils.loadAnimation(this.list, R.anim.refreshing_loc);
                this.list.refreshButton.startAnimation(refreshAnim);
                return;
            // Opens the capture screen with a right-in, left-out slide instead of the default
            // transition.
            case R.id.btn_qr:
                intent.setClass(this.list, MyCaptureActivity.class);
                this.list.startActivity(intent);
                this.list.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                return;
            // Leaves through the list's own exitWithAnimation instead of a plain finish().
            case R.id.btn_back:
                this.list.exitWithAnimation();
                return;
            default:
                return;
        }
    }
}
