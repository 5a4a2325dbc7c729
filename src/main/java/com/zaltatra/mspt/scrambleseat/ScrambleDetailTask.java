/*
 * Loads a shop's scramble detail through ScrambleSync.fetchDetail for the given shopId and passes
 * the JSON to ActScrambleDetail.fillFromJson.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.ScrambleSync;

import org.json.JSONObject;

class ScrambleDetailTask extends ResultTask {

	final ActScrambleDetail detail;
	final long shopId;

	ScrambleDetailTask(ActScrambleDetail detail, Activity activity, long shopId) {
		super(activity);
		this.detail = detail;
		this.shopId = shopId;
	}

	@Override
	protected void onResult(Exception e, Object result) {
		onDetailLoaded(e, (JSONObject) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return fetchDetail();
	}

	protected JSONObject fetchDetail() throws Exception {
		return ScrambleSync.getInstance().fetchDetail(detail, shopId);
	}

	protected void onDetailLoaded(Exception e, JSONObject json) {
		// The progress dialog closes whatever the outcome. After an error or a null result, the
		// screen keeps what it already shows.
		detail.progressDialog.dismiss();
		if(e == null && json != null) {
			detail.fillFromJson(json);
		}
	}
}
