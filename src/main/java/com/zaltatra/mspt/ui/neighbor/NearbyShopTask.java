/*
 * A loading task that refreshes the neighbour shop list from the repository, using the saved city
 * and location plus the list's takeaway type and sort mode. compute returns the count from
 * refreshNbsList. The hooks then close the progress dialog if one is showing, end the list's
 * refresh state, update the list mode and, on success, refresh the net filter.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.app.Activity;

import com.zaltatra.core.task.LoadingTask;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.NbsListRepository;

class NearbyShopTask extends LoadingTask {
    final ActNeighborList list;

    NearbyShopTask(ActNeighborList list, Activity activity) {
        super(activity);
        this.list = list;
    }

    @Override
    public final void onFinished() {
        if (this.list.progressDialog != null) {
            this.list.progressDialog.dismiss();
        }
        this.list.listView.refreshComplete();
        this.list.updateListMode();
    }

    @Override
    public final void onSuccess() {
        this.list.refreshNetFilter();
    }

    @Override
    public final int compute() throws Exception {
        // The flag is cleared before the refresh, so it stays false unless something sets it again
        // during the refresh.
        this.list.hasNetShops = false;
        return NbsListRepository.getInstance().refreshNbsList(this.list, AppPrefs.getCityId(), AppPrefs.getMyLat(), AppPrefs.getMyLon(), (byte) this.list.takeawayType, this.list.sortType);
    }
}
