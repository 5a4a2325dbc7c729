/*
 * Runs a nearby shop search as a background ResultTask. It calls the searched-list sync with the
 * saved city id, the user's saved coordinates and the activity's takeaway mode, then closes the
 * search progress dialog when the task finishes.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.SearchedListSync;

import org.json.JSONObject;

class SearchShopTask extends ResultTask {
	
	final ActSearchNeighbor searchActivity;
	final String keyword;
	final String tag;
	
	SearchShopTask(ActSearchNeighbor activity, Activity dialoger, String keyword, String tag){
		super(dialoger);
		this.searchActivity = activity;
		this.keyword = keyword;
		this.tag = tag;
	}

	@Override
	protected Object runTask() throws Exception {
		return this.requestShops();
	}

	protected JSONObject requestShops() throws Exception {
		int cityID = AppPrefs.getCityId();
		
		// A non-empty keyword takes priority and the tag is used otherwise; e.g. keyword "noodle"
		// with tag "hotpot" searches by keyword only.
		if(!StringUtils.isEmpty(this.keyword)){
			SearchedListSync.getInstance().fetchNearbyByKeyword(this.searchActivity, 
					cityID, AppPrefs.getMyLat(), AppPrefs.getMyLon(), keyword, (byte) this.searchActivity.takeawayMode); 
		}
		else{
			SearchedListSync.getInstance().fetchNearbyByTag(this.searchActivity, 
					cityID, AppPrefs.getMyLat(), AppPrefs.getMyLon(), tag, (byte) this.searchActivity.takeawayMode); 
		}

		// The result is always null, so onResult receives null and only closes the dialog; a fetch
		// that throws still reaches dismissDialog.
		return null;
	}

	@Override
	protected void onResult(Exception e, Object r) {
		this.dismissDialog(e, (JSONObject)r);
	}
	
	protected void dismissDialog(Exception e, JSONObject r){
		if(this.searchActivity.progressDialog != null)
			this.searchActivity.progressDialog.dismiss();
	}
}
