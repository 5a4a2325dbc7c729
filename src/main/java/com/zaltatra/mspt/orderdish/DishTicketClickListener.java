/*
 * Dispatches taps on the dish-ticket screen, switching on the view id, to actions on the ticket
 * activity. The submit button's meaning depends on the ticket's status: 0 submits, 1 or 2 opens
 * the refund dialog, 3 submits with 4, and any other status does nothing. Save-temp either returns
 * to the history list when an existing ticket is being edited or submits with 0. Other entries
 * share, dial, map the shop, toggle the shop-info panel, or open the phone-binding or
 * takeaway-address screens.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActBoundTel;
import com.zaltatra.mspt.ui.takeaway.ActTakeawayAddress;

class DishTicketClickListener implements View.OnClickListener {

	final ActDishTicket ticket;

	DishTicketClickListener(ActDishTicket ticket) {
		this.ticket = ticket;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.btn_left) {
			ticket.finishWithAnim();
		}
		
		else if (id == R.id.bt_savetemp) {
			if(ticket.isModify){

				// The ticket screen is finished before the history screen starts; pay_time 0 is
				// passed to the history screen.
				ticket.finish();
				Intent intent=new Intent();
				intent.setClass(ticket, ActMyDishTicketHist.class);
				intent.putExtra("pay_time", 0);
				ticket.startActivity(intent);

				ticket.overridePendingTransition(R.anim.right_in, R.anim.left_out);	
			}else{

				ticket.submitTicket(0);
			}
		}
		
		else if (id == R.id.bt_submit) {
			// Status 3 submits with 4, while statuses 1 and 2 go through the refund dialog for
			// this ticket id instead of submitting.
			if (ticket.status == 0){
				ticket.submitTicket(1);
			}else if (ticket.status == 1 || ticket.status == 2) {
				ticket.showRefundDialog(ticket.ticketId, ticket.status);
				
			}else if (ticket.status == 3) {
				ticket.submitTicket(4);
				
			}
		}
		
		else if (id == R.id.btn_right) {
			// The share text is filled in with the shop's name from the string resource's format
			// argument.
			String shareText = ticket.getString(R.string.txt_share_dish_ticket, ticket.shopName);
			ticket.shareHelper.setContent(shareText);
			ticket.shareHelper.share(ticket, false);
		}
		
		else if (id == R.id.rl_shop_tel) {
			// Dialing is skipped while the shop is still null.
			if (ticket.shop != null) {
				Uri uri = Uri.parse("tel:" + ticket.shop.getTelephone());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				ticket.startActivity(intent);
			}
		}
		
		else if (id == R.id.tv_value_tel){
			Intent intent = new Intent();
			intent.setClass(ticket.getBaseContext(), ActBoundTel.class);
			// Request code 18 matches BindTelDialog, so the screen gets the same result for both
			// ways of binding a phone.
			ticket.startActivityForResult(intent, 18);
			ticket.overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}
		
		else if (id == R.id.rl_shop_addr) {
			if (ticket.shop != null) {
				try {
					// Uses the same geo URI form as the menu screen: shop coordinates as the
					// centre, then the same coordinates with the shop name as the query label.
					Uri uri = Uri.parse("geo:" + ticket.shop.getLat() + "," + ticket.shop.getLon() + "?q=" + ticket.shop.getLat() + ","
							+ ticket.shop.getLon() + "(" + ticket.shopName + ")");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					ticket.startActivity(intent);
				} catch (Exception e) {
					// Shown when starting the map intent throws, for example when no app handles
					// geo URIs.
					Toast.makeText(ticket, "您没有安装任务地图APP哦~", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}

		else if (id == R.id.tv_title) {
			TextView tv = (TextView) ((ActDishTicket) ticket).findViewById(R.id.tv_title);
			// selectedFlag records whether the shop-info panel is shown. INVISIBLE keeps the
			// panel's space in the layout.
			if (ticket.selectedFlag){
				// 隐藏信息
				((ActDishTicket) ticket).findViewById(R.id.ll_shop_info).setVisibility(View.INVISIBLE);
				ticket.selectedFlag = false;
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_expand, 0);
				
			}else{
				// 显示信息
				((ActDishTicket) ticket).findViewById(R.id.ll_shop_info).setVisibility(View.VISIBLE);
				ticket.selectedFlag = true;
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_collapse, 0);
				
			}
		}
		
		else if (id == R.id.rl_address){
			Intent intent = new Intent();
			intent.setClass(ticket, ActTakeawayAddress.class);
			ticket.startActivity(intent);
		}
		
	}

}
