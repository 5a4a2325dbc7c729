/*
 * Fetches shop info for the ticket in the background, dismisses the ticket's progress dialog, and
 * on success reads the shop back from the local database and binds it into the ticket screen.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.InfoSync;
import com.zaltatra.mspt.db.NewShopInfoDao;

class LoadShopTask extends ResultTask {
	
	final ActDishTicket ticket;
	
	LoadShopTask(ActDishTicket ticket, Activity activity) {
		super(activity);
		this.ticket = ticket;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		onShopLoaded(ex, (Integer) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return fetchShop();
	}
	
	protected Integer fetchShop() throws Exception {
		return InfoSync.getInstance().fetchInfo(ticket, ticket.shopId);
	}
	
	protected void onShopLoaded(Exception ex, Integer result) {
		// The dialog is dismissed even when the fetch failed.
		if (ticket.progressDialog != null)
			ticket.progressDialog.dismiss();
		
		// The Integer result only signals success; the shop itself is re-read from local storage
		// by id, and nothing is bound if it is not found.
		if (ex == null && result != null) {
			ticket.shop = NewShopInfoDao.getInstance().findById(ticket.getBaseContext(), ticket.shopId);
			if (ticket.shop != null) {
				ticket.bindShopInfo();
			}
			
		}
	}
	
}
