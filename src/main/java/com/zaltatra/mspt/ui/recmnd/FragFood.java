/*
 * Shows one recommended food: its name in the title, name and subtitle views, its content text,
 * and its picture loaded from the path that StoragePaths.resolvePath gives. The FoodInfo arrives
 * through newInstance and is held only in a field. The two title buttons share one listener, and
 * the image has its own.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.FoodInfo;

public class FragFood extends Fragment {
	
	/**
	 * Set by setFood and not stored in the arguments. It is null when the fragment is created any
	 * other way, and the views then keep the layout's text.
	 */
	FoodInfo food;
	
	/**
	 * Kept in a field, unlike the other views, so that it stays reachable after onCreateView.
	 */
	private TextView contentView;
	
	private View.OnClickListener buttonClickListener = new FoodClickListener(this);
	
	private View.OnClickListener imageClickListener = new FoodImageClickListener(this);
	
	
	PageActionListener callback;
	
	public void setFood(FoodInfo aFood) {
		
		this.food = aFood;
	}
	
	public static FragFood newInstance(FoodInfo aFood){
		FragFood foodPage = new FragFood();
		foodPage.setFood(aFood);
		return foodPage;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void setCallback(PageActionListener callback) {
		this.callback = callback;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.taste_3rd_page_rcmnd_food, container, false);
		result.findViewById(R.id.btn_left).setOnClickListener(buttonClickListener);
		TextView titleView = (TextView) result.findViewById(R.id.tv_title);
		
		LoadableImageView aFoodImage = (LoadableImageView) result.findViewById(R.id.img_food);
		TextView aFoodName = (TextView) result.findViewById(R.id.tv_food_name);
		TextView subtitleView = (TextView) result.findViewById(R.id.tv_food_line);
		contentView = (TextView) result.findViewById(R.id.tv_food_context);
		if(food != null){
			aFoodName.setText(food.getName());
			subtitleView.setText(food.getName());
			titleView.setText(food.getName());
			contentView.setText(food.getContent());
			aFoodImage.setImageUrl(StoragePaths.resolvePath(food.getPicture()));
		}
		
		// This right button gets the share background and the same listener as the left button.
		Button facebookButton = (Button) result.findViewById(R.id.btn_right);
		facebookButton.setBackgroundResource(R.drawable.bg_btn_share);
		facebookButton.setOnClickListener(buttonClickListener);
		aFoodImage.setOnClickListener(imageClickListener);
		return result;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	
}
