package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.view.View;

import com.zaltatra.mspt.R;

/**
 * Click handler that opens the dish detail screen for one list row. The price, original price,
 * name, content and picture captured at construction are passed as extras, so the detail screen
 * shows those values rather than rereading the row, and the new screen slides in from the right.
 */
class DishItemClick implements View.OnClickListener {
	private final AdapterDishes dishes;
	private final int price;
	private final int priceOrig;
	private final String dishName;
	private final String content;
	private final String pic;

	DishItemClick(AdapterDishes dishes, int price, int priceOrig, String dishName, String content, String pic) {
		super();
		this.dishes = dishes;
		this.price = price;
		this.priceOrig = priceOrig;
		this.dishName = dishName;
		this.content = content;
		this.pic = pic;
	}

	public void onClick(View v) {
		Intent i = new Intent();
		i.putExtra("price", price);
		i.putExtra("priceOrig", priceOrig);
		i.putExtra("dishName", dishName);
		i.putExtra("content", content);
		i.putExtra("pic", pic);
		i.setClass(dishes.activity, ActDishDetail.class);
		dishes.activity.startActivity(i);
		dishes.activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
}
