/*
 * Opens ActFoodFullScreen when the food image is tapped and a food is loaded, passing its content
 * and picture URL as the "food_content" and "food_img_url" extras.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

class FoodImageClickListener implements View.OnClickListener {
	final FragFood owner;
	FoodImageClickListener(FragFood food) {
		owner = food;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if(v.getId() == R.id.img_food) {
			if(owner.food != null) {
				intent.setClass(owner.getActivity(), ActFoodFullScreen.class);
				intent.putExtra("food_content", owner.food.getContent());
				intent.putExtra("food_img_url", owner.food.getPicture());
				owner.getActivity().startActivity(intent);
			}
		}
	}
}
