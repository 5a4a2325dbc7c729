/*
 * Routes taps on the dish-menu screen's views to actions on the owning activity, switching on the
 * tapped view's id. It reads and flips shared display flags kept on the owner, such as picture
 * mode, shop-info visibility and selected-list visibility, so each toggle depends on the flag's
 * current value. The done button either opens the ticket screen for a fresh order or, when editing
 * an existing ticket, hands the selected dishes back to the caller. The phone and map entries do
 * nothing until the owner's shop has loaded.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.DishDao;

import org.json.JSONArray;
import org.json.JSONException;

class DishClickListener implements View.OnClickListener {
	
	final ActOrderdish owner;
	
	DishClickListener(ActOrderdish owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		if (id == R.id.bt_select_done) {
			Intent intent = new Intent();
			intent.setClass(owner, ActDishTicket.class);
			
			// A ticketId of -1 marks a fresh order: the ticket screen is opened with request code
			// 23 and gets shop, table and takeaway details. Any other id means an existing ticket
			// is being changed, so the dishes are returned to the caller instead.
			if (owner.ticketId == -1) {
				// 非重复下单
				intent.putExtra("shop_id", owner.shopId);
				intent.putExtra("shop_name", owner.shopName);
				intent.putExtra("table_id", owner.tableId);
				intent.putExtra("takeaway", owner.takeaway);
				owner.startActivityForResult(intent, 23);
				owner.overridePendingTransition(R.anim.right_in, R.anim.left_out);
				
			} else {
				JSONArray orderDishes;
				try {
					// The selected items for this shop are serialised to JSON and returned with
					// isModify set, so the caller can tell this result is an edit of the given
					// ticket.
					orderDishes = DishDao.getInstance().buildOrderItemsJson(owner, owner.shopId);
                    Intent result = new Intent();
                    String orderDishList = orderDishes.toString();
                    result.putExtra("dishList", orderDishes.toString());
                    result.putExtra("ticket_id", owner.ticketId);
                    result.putExtra("isModify", true);
					owner.setResult(Activity.RESULT_OK, result);
					owner.finish();
					owner.overridePendingTransition(R.anim.left_in, R.anim.right_out);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		else if (id == R.id.btn_back) {
			owner.exitActivity();
		}
		
		else if (id == R.id.ll_search) {
			Intent intent = new Intent();
			intent.setClass(owner, ActSearchDish.class);
			intent.putExtra("shop_id", owner.shopId);
			intent.putExtra("shop_name", owner.shopName);
			// The search screen gets the current picture mode so it lists dishes in the same
			// style.
			intent.putExtra("disp_pic", owner.showingDishes);
			owner.startActivity(intent);
			owner.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		
		else if (id == R.id.btn_switch_disp) { //BTN 切换显示图片或无图,
			// The button's background shows the mode a tap will switch to: bg_disp_pic while
			// pictures are hidden and bg_nopic while they are shown.
			if (owner.showingDishes){
				owner.dishesAdapter.setNoPicture(true);
				owner.showingDishes = false;
				owner.switchButton.setBackgroundResource(R.drawable.bg_disp_pic);
			}else {
				owner.dishesAdapter.setNoPicture(false);
				owner.showingDishes = true;
				owner.switchButton.setBackgroundResource(R.drawable.bg_nopic);
			}
			// Changing the adapter's mode does not redraw rows already on screen; this forces them
			// to rebind.
			owner.dishesAdapter.notifyDataSetChanged();
		}
		
		else if (id == R.id.tv_blank_fill || id == R.id.tv_title){
			TextView tv = (TextView) owner.findViewById(R.id.tv_title);
			// INVISIBLE hides the shop-info panel but keeps its layout space, so the views below
			// it do not move; the arrow icon on the title flips between expand and collapse.
			if (owner.showingShopInfo){
				// 隐藏信息
				owner.findViewById(R.id.ll_shop_info).setVisibility(View.INVISIBLE);
				owner.showingShopInfo = false;
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_expand, 0);
				
			}else{
				// 显示信息
				owner.findViewById(R.id.ll_shop_info).setVisibility(View.VISIBLE);
				owner.showingShopInfo = true;
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bg_collapse, 0);
				
			}
		}
		
		else if (id == R.id.rl_shop_tel) {
			// The shop is null until its details have loaded, and in that case the tap does
			// nothing.
			if (owner.shop != null) {
				Uri uri = Uri.parse("tel:" + owner.shop.getTelephone());
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				owner.startActivity(intent);
			}
		}
		
		else if (id == R.id.rl_shop_addr) {
			if (owner.shop != null) {
				try {
					// Builds a geo URI that centres on the shop and labels it, for example lat
					// 31.2, lon 121.4 and name A give "geo:31.2,121.4?q=31.2,121.4(A)".
					Uri uri = Uri.parse("geo:" + owner.shop.getLat() + "," + owner.shop.getLon() + "?q=" + owner.shop.getLat() + ","
							+ owner.shop.getLon() + "(" + owner.shopName + ")");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					owner.startActivity(intent);
				} catch (Exception e) {
					// Reached when starting the view intent throws, for example when no installed
					// app can handle a geo URI.
					Toast.makeText(owner, "您没有安装任何地图APP哦！", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}
		}
		
		else if (id == R.id.ll_dish_total || id == R.id.bt_dish_selected){
			Button button = (Button) owner.findViewById(R.id.bt_dish_selected);
			// The showingSearch flag tracks whether the selected-dishes list is shown; GONE
			// removes the list from layout, and the triangle icon flips to match.
			if (owner.showingSearch){
				// 隐藏列表
				owner.selectedList.setVisibility(View.GONE);
				owner.showingSearch = false;
				button.setBackgroundResource(R.drawable.bg_triangle);
				
			}else{
				// 显示列表
				owner.selectedList.setVisibility(View.VISIBLE);
				owner.showingSearch = true;
				button.setBackgroundResource(R.drawable.bg_triangle_rvs);
				
			}
		}
		
	}

}
