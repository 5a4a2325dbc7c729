/*
 * Shows one food item full screen. The "food_img_url" extra is mapped to a local picture URI and
 * loaded into a LocalLoadableImageView, and the "food_content" text is shown with it. Taps on
 * either view go to FoodFullScreenClickListener, and pause and resume are reported to Umeng
 * analytics.
 */
package com.zaltatra.mspt.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.utils.ImageUtils;
import com.zaltatra.mspt.widget.LocalLoadableImageView;
import com.umeng.analytics.MobclickAgent;

public class ActFoodFullScreen extends FragmentActivity {
	
	private String content;
	private String imgUrl;
	
	private View.OnClickListener clickListener = new FoodFullScreenClickListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		// Both extras are read before setContentView; a missing extra leaves its field null.
		if(intent.hasExtra("food_content"))
			content = intent.getStringExtra("food_content");
		
		if(intent.hasExtra("food_img_url"))
			imgUrl = intent.getStringExtra("food_img_url");
		
		setContentView(R.layout.act_food_full_screen);
		
		LocalLoadableImageView imageView = (LocalLoadableImageView) findViewById(R.id.food_image);
		String picUri = ImageUtils.getPicUri(imgUrl);
		imageView.setLocalImage(picUri);
		
		TextView textView = (TextView) findViewById(R.id.text);
		textView.setText(content);
		
		textView.setOnClickListener(clickListener);
		imageView.setOnClickListener(clickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
