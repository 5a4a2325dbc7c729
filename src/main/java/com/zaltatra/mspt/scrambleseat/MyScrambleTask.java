/*
 * Syncs newer scramble records for ActMyScramble. compute clears hasBinding and returns the value
 * from ScrambleSync.fetchNewer. onSuccess runs the binding check, and onFinished ends the list's
 * refresh indicator and updates the list state.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;

import com.zaltatra.core.task.LoadingTask;
import com.zaltatra.mspt.data.ScrambleSync;

class MyScrambleTask extends LoadingTask {

	final ActMyScramble scramble;

	MyScrambleTask(ActMyScramble scramble, Activity activity) {
		super(activity);
		this.scramble = scramble;
	}

	@Override
	public void onSuccess() {
		scramble.checkBinding();
	}

	@Override
	public void onFinished() {
		scramble.listView.refreshComplete();
		scramble.updateListState();
	}

	@Override
	public int compute() throws Exception {
		scramble.hasBinding = false;
		return ScrambleSync.getInstance().fetchNewer(scramble);
	}
}
