/*
 * A background task that refreshes the neighbour list from the repository and receives the shop
 * count it returns. When the result comes back it closes any progress dialog. If the net filter
 * found no shops, it checks the near button so the list moves to the nearby filter.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.app.Activity;
import android.widget.RadioButton;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.NbsListRepository;

class ShopCountTask extends ResultTask {
    final ActNeighborList list;

    ShopCountTask(ActNeighborList list, Activity activity) {
        super(activity);
        this.list = list;
    }

    @Override
    protected void onResult(Exception exception, Object obj) {
        // The result object is the Integer built in queryCount.
        onCountLoaded(exception, (Integer) obj);
    }

    @Override
    protected final Object runTask() throws Exception {
        return queryCount();
    }

    protected Integer queryCount() throws Exception {
        // The count is the int returned by refreshNbsList for the saved city and location and the
        // list's current takeaway type and sort mode.
        return Integer.valueOf(NbsListRepository.getInstance().refreshNbsList(this.list, AppPrefs.getCityId(), AppPrefs.getMyLat(), AppPrefs.getMyLon(), (byte) this.list.takeawayType, this.list.sortType));
    }

    protected void onCountLoaded(Exception e, Integer shopCount) {
        if (this.list.progressDialog != null) {
            this.list.progressDialog.dismiss();
        }
        // Returns early only when an exception came with no count; otherwise the count is read
        // below.
        if (e != null && shopCount == null) {
            return;
        }
        // no shops for the net filter: switch to the nearby filter
        if (shopCount.intValue() == 0 && this.list.sortType == 1) {
            ((RadioButton) this.list.findViewById(R.id.rb_shop_near)).setChecked(true);
        }
    }
}
