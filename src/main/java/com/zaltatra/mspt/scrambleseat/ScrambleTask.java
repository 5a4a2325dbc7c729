/*
 * Fetches older scramble records through ScrambleSync.fetchOlder for ActMyScramble. It runs the
 * binding check on success and updates the list state when it finishes.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;

import com.zaltatra.core.task.IntTask;
import com.zaltatra.mspt.data.ScrambleSync;

class ScrambleTask extends IntTask {
	final ActMyScramble scramble;

	ScrambleTask(ActMyScramble scramble, Activity activity) {
		super(activity);
		this.scramble = scramble;
	}

	@Override
	protected void onFinished() {
		scramble.updateListState();
	}

	@Override
	protected void onSuccess() {
		scramble.checkBinding();
	}

	@Override
	protected int compute() throws Exception {
		return ScrambleSync.getInstance().fetchOlder(scramble);
	}

}
