package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

/**
 * Click handler for the search screen. Tapping the dish total or the dish count opens the ticket
 * screen for this shop with a fade and closes search, while the done button closes search with its
 * own animation.
 */
class SearchDishClick implements View.OnClickListener {
	private final ActSearchDish searchDish;

	SearchDishClick(ActSearchDish searchDish) {
		super();
		this.searchDish = searchDish;
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.rl_dish_total:
		case R.id.tv_num_dishes:
			i = new Intent();
			i.setClass(searchDish, ActDishTicket.class);
			i.putExtra("shop_id", searchDish.shopId);
			i.putExtra("shop_name", searchDish.shopName);
			searchDish.startActivity(i);
			searchDish.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
			searchDish.finish();
			break;
		case R.id.bt_done:
			searchDish.closeWithAnim();
			break;
		}
	}

}
