/*
 * Handles a change of the filter radio group on the neighbour list. For either known button it
 * records the sort mode on the list, asks the list to reload its shops, and restarts the shop
 * loader with a bundle whose "filter" value matches the mode. ShopLoaderCallbacks reads that value
 * into timeFilter. Any other checked id is ignored.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.zaltatra.mspt.R;

class FilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ActNeighborList list;

    FilterCheckedListener(ActNeighborList list) {
        this.list = list;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Bundle bundle = new Bundle();
        // The net button means mode 1 and the near button means mode 2; sortType is set before
        // loadShops so the reload uses the new mode.
        if (checkedId == R.id.rb_shop_net) {
            bundle.putInt("filter", 1);
            this.list.sortType = 1;
            this.list.loadShops(true);
            this.list.getSupportLoaderManager().restartLoader(ActNeighborList.LOADER_ID, bundle, new ShopLoaderCallbacks(this.list));
        } else if (checkedId == R.id.rb_shop_near) {
            bundle.putInt("filter", 2);
            this.list.sortType = 2;
            this.list.loadShops(true);
            this.list.getSupportLoaderManager().restartLoader(ActNeighborList.LOADER_ID, bundle, new ShopLoaderCallbacks(this.list));
        }
    }
}
