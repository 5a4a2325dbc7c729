/*
 * Toggles the tapped fan in the owner's fansMap and selectedNames together, then asks the owner to
 * refresh the names it shows and the list to redraw its checks.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * A tap on a fan selects or unselects it for the @-list.
 */
class FansItemClickListener implements AdapterView.OnItemClickListener {
	final ActFansList owner;

	FansItemClickListener(ActFansList owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FansItem fans = (FansItem) owner.fansList.get(position);
		// A non-null result from remove means the fan was already selected. Otherwise the fan is
		// added to both collections: the map keyed by uniname, the names list by nick.
		if (owner.fansMap.remove(fans.uniname) != null) {
			owner.selectedNames.remove(fans.nick);
		} else {
			owner.fansMap.put(fans.uniname, fans);
			owner.selectedNames.add(fans.nick);
		}
		owner.refreshSelectedNames();
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
