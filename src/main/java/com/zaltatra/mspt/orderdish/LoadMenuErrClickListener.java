/*
 * Handles the menu-load error screen: back closes it, retry relaunches the order screen for the
 * same shop and closes this one, and the network button opens system settings.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.zaltatra.mspt.R;

class LoadMenuErrClickListener implements View.OnClickListener {

	final ActLoadMenuErr owner;
	
	LoadMenuErrClickListener(ActLoadMenuErr owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.btn_back) {
			owner.finishWithAnim();
		}
		
		else if (id == R.id.btn_retry){
			Intent intent = new Intent();
			intent.setClass(owner, ActOrderdish.class);
			// Only shop_id is passed, so the relaunched order screen gets no table, shop-name or
			// takeaway extras.
			intent.putExtra("shop_id", owner.shopId);
			owner.startActivity(intent);
			owner.finishWithAnim();
		}
		
		else if (id == R.id.btn_check_net){
			// From API 11 (HONEYCOMB) the general settings screen opens; on older versions the
			// wireless settings screen opens.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				owner.startActivity(new Intent(Settings.ACTION_SETTINGS));
		    }else{
				owner.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
		    }
		}
		
	}
	
	

}
