package com.zaltatra.mspt.ui.recmnd;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.FoodListRepository;

/**
 * Syncs the food list for one shop in the background, then refreshes the adapter.
 */
class MainTask extends ResultTask {
	final FragMain owner;
	final long shopId;

	MainTask(FragMain fragMain, Activity parent, long shopId) {
		super(parent);
		owner = fragMain;
		this.shopId = shopId;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		handleResult(ex, (Integer) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return fetchRecmnd();
	}

	protected Integer fetchRecmnd() throws Exception {
		return FoodListRepository.getInstance().syncFoodList(owner.getActivity(), shopId);
	}

	protected void handleResult(Exception ex, Integer result) {
		// Runs whether the sync failed or not, so the adapter shows whatever is stored locally for
		// shopId.
		owner.adapter.setMsgId(shopId);
		owner.adapter.notifyDataSetChanged();
	}
}
