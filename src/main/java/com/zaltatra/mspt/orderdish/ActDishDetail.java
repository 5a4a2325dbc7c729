/*
 * Shows one dish read-only, using only values passed in the launching intent: its name, its
 * description, the original and current price, and a picture. A zero price shows the unknown-price
 * prompt. The current price and its separator appear only when the current price differs from the
 * original. The back button uses a listener built with this activity, and resume and pause are
 * reported to the analytics agent.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

public class ActDishDetail extends ActAuthBase{
	private View.OnClickListener backClickListener = new DishDetailBackClick(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdish_dish_detail);
		LayoutTileHelper.setupTile((LinearLayout)this.findViewById(R.id.ll_tile));
		
		Intent intent = this.getIntent();
		String dishName = intent.hasExtra("dishName") ? intent.getStringExtra("dishName") : null;
		String content = intent.hasExtra("content") ? intent.getStringExtra("content") : null;
		// A missing price extra reads as 0, which below shows the unknown-price prompt rather than
		// a price of zero.
		int price = intent.hasExtra("price") ? intent.getIntExtra("price", 0) : 0;
		int priceOrig = intent.hasExtra("priceOrig") ? intent.getIntExtra("priceOrig", 0) : 0;
		String pic = intent.hasExtra("pic") ? intent.getStringExtra("pic") : null;
		
		
		TextView title = (TextView)this.findViewById(R.id.tv_title);
		title.setText(getString(R.string.tag_dish_detail));
		
		this.findViewById(R.id.btn_back).setOnClickListener(this.backClickListener);
		
		((TextView)this.findViewById(R.id.tv_dish_name)).setText(dishName);
		((TextView)this.findViewById(R.id.tv_content)).setText(content);
		TextView priceOrigView = (TextView)findViewById(R.id.tv_value_price_orig);
		if(priceOrig==0)
			priceOrigView.setText(R.string.prompts_price_unknown);
		else{
			// Non-zero prices are shown as the currency unit string followed by
			// StringUtils.formatPrice of the stored int.
			priceOrigView.setText(getString(R.string.unit_rmb) + StringUtils.formatPrice(priceOrig));
		}
		
		TextView priceView = (TextView)findViewById(R.id.tv_value_price);
		if(price==0)
			priceView.setText(R.string.prompts_price_unknown);
		else{
			priceView.setText(getString(R.string.unit_rmb) + StringUtils.formatPrice(price));
		}
		
		TextView priceSeperateView = (TextView)findViewById(R.id.tv_value_price_seperate);
		// Example: priceOrig 1200 and price 1000 show both prices with the separator. Equal values
		// hide the current price and separator, leaving only the original. INVISIBLE keeps their
		// space in the layout, which GONE would not.
		if(price!=priceOrig){
			priceSeperateView.setVisibility(TextView.VISIBLE);
			priceView.setVisibility(TextView.VISIBLE);			
		}
		else{
			priceSeperateView.setVisibility(TextView.INVISIBLE);
			priceView.setVisibility(TextView.INVISIBLE);
		}

		LoadableImageView dishPic = (LoadableImageView)findViewById(R.id.liv_dish);
		// pic is null when the extra is absent, and it is passed to resolvePath as it is.
		dishPic.setImageUrl(StoragePaths.resolvePath(pic));
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; it pairs with MobclickAgent.onPause in
		// onPause.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
