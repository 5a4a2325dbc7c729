/*
 * Shows one food item full screen. The text and the image location arrive as intent extras, and
 * the image location goes through StoragePaths.resolvePath before loading. One shared click
 * listener is attached to both the text and the image, and the Umeng analytics calls are paired
 * with onResume and onPause.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.LocalLoadableImageView;
import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;

public class ActFoodFullScreen extends FragmentActivity {

	private String foodContent;
	private String foodImgUrl;
	private View.OnClickListener clickListener = new FullScreenClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra may be absent, which leaves its field null, and that null is passed on
		// unchanged to resolvePath and setText.
		Intent aIntent = getIntent();
		if (aIntent.hasExtra("food_content")) {
			foodContent = aIntent.getStringExtra("food_content");
		}

		if (aIntent.hasExtra("food_img_url")) {
			foodImgUrl = aIntent.getStringExtra("food_img_url");
		}

		setContentView(R.layout.layout_food_full_scr);
		LocalLoadableImageView foodImg = (LocalLoadableImageView) findViewById(R.id.img_food);
		String resolvePath = StoragePaths.resolvePath(foodImgUrl);
		foodImg.setUrl(resolvePath);

		TextView contentTV = (TextView) findViewById(R.id.tv_food_content);
		contentTV.setText(foodContent);
		contentTV.setOnClickListener(clickListener);
		foodImg.setOnClickListener(clickListener);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
