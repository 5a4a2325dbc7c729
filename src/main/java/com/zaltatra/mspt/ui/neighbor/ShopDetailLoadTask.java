/*
 * Fetches a shop's details in the background through InfoSync, then reads the stored shop back
 * from NewShopInfoDao and binds it into the detail screen.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.InfoSync;
import com.zaltatra.mspt.db.NewShopInfoDao;

class ShopDetailLoadTask extends ResultTask {
	final ActShopDetail detail;
	
	ShopDetailLoadTask(ActShopDetail detail, Activity dialoger){
		super(dialoger);
		
		this.detail = detail;
	}

	@Override
	protected Object runTask() throws Exception {
		return this.loadShop();
	}

	protected Integer loadShop() throws Exception {
		return InfoSync.getInstance().fetchInfo(this.detail, this.detail.shopId);
	}

	@Override
	protected void onResult(Exception e, Object r) {
		this.onShopLoaded(e, (Integer)r);
	}
	
	protected void onShopLoaded(Exception e, Integer r){
		if(this.detail.progressDialog != null)
			this.detail.progressDialog.dismiss();
		
		// Binding happens only when the fetch threw nothing, returned a non-null value, and the
		// shop row is found; the dialog is closed in every case.
		if(e == null && r != null){
			this.detail.shop = NewShopInfoDao.getInstance().findById(this.detail.getBaseContext(), this.detail.shopId);
			if(this.detail.shop != null)
		    	this.detail.bindShopInfo();
		}
	}

}
