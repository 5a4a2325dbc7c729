/*
 * A task that asks the repository for one more page of neighbour shops using the list's current
 * city, location, takeaway type and sort mode. When it finishes it updates the list mode, and on
 * success it refreshes the net filter.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.app.Activity;

import com.zaltatra.core.task.IntTask;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.NbsListRepository;

class ShopFetchTask extends IntTask {
    final ActNeighborList list;

    ShopFetchTask(ActNeighborList list, Activity activity) {
        super(activity);
        this.list = list;
    }

    @Override
    protected final void onFinished() {
        this.list.updateListMode();
    }

    @Override
    protected final void onSuccess() {
        this.list.refreshNetFilter();
    }

    @Override
    protected final int compute() throws Exception {
        // Uses loadNbsPage rather than refreshNbsList, so it fetches one more page instead of a
        // full refresh.
        return NbsListRepository.getInstance().loadNbsPage(this.list, AppPrefs.getCityId(), AppPrefs.getMyLat(), AppPrefs.getMyLon(), (byte) this.list.takeawayType, this.list.sortType);
    }
}
