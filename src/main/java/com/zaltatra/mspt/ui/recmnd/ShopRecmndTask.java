/*
 * Fetches records for shopId through RecordSync, then decides from the outcome whether
 * ActShopRecmnd shows its recommendation pages or closes.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.RecordSync;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;

class ShopRecmndTask extends ResultTask {
	final ActShopRecmnd owner;
	final long shopId;
	ShopRecmndTask(ActShopRecmnd recmnd, Activity parent, long id) {
		super(parent);
		owner = recmnd;
		shopId = id;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		handleResult(ex, (Integer)result);
	}

	@Override
	protected Object runTask() throws Exception {
		return fetchRecmnd();
	}

	protected Integer fetchRecmnd() throws Exception {
		return RecordSync.getInstance().fetchRecords(owner,shopId);
	}

	protected void handleResult(Exception ex, Integer result) {
		// The progress dialog is dismissed first so it closes on every outcome.
		owner.progressDialog.dismiss();
		// Order of checks: an exception shows its message and a null count shows the network
		// error, and in both cases the activity finishes with its animation.
		if(ex != null) {
			Toast.makeText(owner, ex.getMessage(), Toast.LENGTH_LONG).show();
			owner.finishWithAnim();
		}
		else if(result == null) {
			Toast.makeText(owner, owner.getString(R.string.network_error), Toast.LENGTH_LONG).show();
			owner.finishWithAnim();
		}
		else {
			// Success still needs the shop row under owner.msgId to exist locally; if it is
			// missing, the same network error is shown and the activity closes.
			ShopInfo shop = ShopInfoDao.getInstance().findById(owner.getBaseContext(), owner.msgId);
			if(shop == null) {
				Toast.makeText(owner, owner.getString(R.string.network_error), Toast.LENGTH_LONG).show();
				owner.finishWithAnim();
			}
			else {
				owner.showRecmndFragment();
			}
		}
	}
}
