package com.zaltatra.mspt.ui.recmnd;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.FoodListRepository;

/**
 * Syncs the food list for one recommendation message in the background, then refreshes the
 * adapter.
 */
class MainTask extends ResultTask {
	final FragMain owner;
	final long msgId;

	MainTask(FragMain fragMain, Activity parent, long msgId) {
		super(parent);
		owner = fragMain;
		this.msgId = msgId;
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
		return FoodListRepository.getInstance().syncFoodList(owner.getActivity(), msgId);
	}

	protected void handleResult(Exception ex, Integer result) {
		// Runs whether the sync failed or not, so the adapter shows whatever is stored locally for
		// msgId.
		owner.adapter.setMsgId(msgId);
		owner.adapter.notifyDataSetChanged();
	}
}
