/*
 * Handles the shop detail screen's buttons by view id. Back exits, and the phone and address rows
 * hand the shop's number or coordinates to the dialer or a map app. The order and recommendation
 * buttons open their screens with the shop id or the message id.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.orderdish.ActOrderdish;
import com.zaltatra.mspt.ui.recmnd.ActShopRecmnd;

class ShopDetailClickListener implements View.OnClickListener {
	
	private final ActShopDetail activity;
	
	ShopDetailClickListener(ActShopDetail activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch(v.getId()){
			case R.id.btn_back:
				this.activity.exitActivity();
				break;
			case R.id.rl_shop_tel:
				// The phone and map actions do nothing until a shop has been loaded into the
				// activity.
				if(this.activity.shop != null){
					Uri uri = Uri.parse("tel:"+this.activity.shop.getTelephone());
					Intent mIntent = new Intent(Intent.ACTION_DIAL,uri);
					this.activity.startActivity(mIntent);
				}
				break;
			case R.id.rl_shop_addr:
				
				if(this.activity.shop != null){
					try{
						// With lat 31.2, lon 121.4 this gives
						// "geo:31.2,121.4?q=31.2,121.4(name)".
						String uri = "geo:" + this.activity.shop.getLat() + "," + this.activity.shop.getLon() +"?q=" + this.activity.shop.getLat() + "," + this.activity.shop.getLon() + "(" + this.activity.shopName + ")";
						Intent geoIntent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
						this.activity.startActivity(geoIntent);
					}catch(Exception e){
						Toast.makeText(this.activity, "您没有安装任何地图APP哦！", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}
				}
				break;
			case R.id.bt_orderdish:
				intent.putExtra("shop_id",this.activity.shopId);
				intent.putExtra("takeaway",this.activity.takeawayMode);
				intent.setClass(this.activity, ActOrderdish.class);
				// The ordering screen is started for a result with request code 22, so the
				// activity can receive what it returns.
				this.activity.startActivityForResult(intent,22);
				this.activity.overridePendingTransition(R.anim.flingright,
						R.anim.left_out);
				break;
			case R.id.bt_line_up:
				break;
			case R.id.bt_recommend:
				intent.putExtra("msg_id", this.activity.msgId);
				intent.setClass(this.activity, ActShopRecmnd.class);
				this.activity.startActivity(intent);
				this.activity.overridePendingTransition(R.anim.flingright,
						R.anim.left_out);
				break;
		}
	}

}
