/*
 * Shows the address page for a shop, filling the name, address, telephone and average price from a
 * ShopInfo given through setShop before the view is built. The address and telephone rows share
 * one click listener, and the two title-bar buttons share another. showTelDialog opens a bottom
 * dialog with the shown phone number and hands that dialog to CallDialogListener.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.ShopInfo;

public class FragAddrPage extends Fragment {
	
	PageActionListener callback;
	
	ShopInfo shop;

	TextView shopNameView;
	
	private TextView telView;

	/**
	 * Attached to both the address row and the telephone row, despite its name.
	 */
	private View.OnClickListener telClickListener = new AddrClickListener(this);
	
	private View.OnClickListener addrClickListener = new AddrActionClickListener(this);
	
	public void setShop(ShopInfo aShop){
		this.shop = aShop;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View result = inflater.inflate(R.layout.taste_addr_page, container, false);
		
		LinearLayout addrView = (LinearLayout) result.findViewById(R.id.ll_addr);
		// This local is the telephone row layout and shadows the field of the same name, which
		// holds the number text set below.
		LinearLayout telView = (LinearLayout) result.findViewById(R.id.ll_tel);
		
		((TextView) result.findViewById(R.id.tv_title)).setText(getString(R.string.shop_info));
		
		shopNameView = (TextView) result.findViewById(R.id.tv_shop_name);
		TextView shopAddrView = (TextView) result.findViewById(R.id.tv_shop_addr);
		this.telView = (TextView) result.findViewById(R.id.tv_shop_tel);
		TextView ppView = (TextView) result.findViewById(R.id.tv_av_price);
		
		addrView.setOnClickListener(telClickListener);
		telView.setOnClickListener(telClickListener);
		result.findViewById(R.id.btn_left).setOnClickListener(addrClickListener);
		// Without a shop, the views keep the text from the layout.
		if(shop != null){
			shopNameView.setText(shop.getShopName());
			shopAddrView.setText(shop.getAddress());
			this.telView.setText(shop.getTelephone());
			// The price is formatted through the average_price string resource.
			ppView.setText(getString(R.string.average_price, shop.getAveragePrice()));
		}
		
		Button facebookButton = (Button) result.findViewById(R.id.btn_right);
		facebookButton.setBackgroundResource(R.drawable.bg_btn_share);
		facebookButton.setOnClickListener(addrClickListener);
		return result;
	}

	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	protected void showTelDialog() {
		final Dialog dialog = new Dialog(getActivity(),R.style.myDialogTheme);
		dialog.setCanceledOnTouchOutside(true);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_tel,null);
		LinearLayout dialogView = (LinearLayout) view.findViewById(R.id.ll_tel);

		((TextView) view.findViewById(R.id.tv_dialog)).setText(telView.getText().toString().trim());
		
		dialog.setContentView(view);
		dialog.show();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams parames = dialog.getWindow().getAttributes();
		// The dialog takes the full display width and half of that as its height; a
		// 1080-pixel-wide display gives a 1080 by 540 dialog at the bottom.
		parames.width = display.getWidth();
		parames.height = parames.width/2;
		dialog.getWindow().setAttributes(parames);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialogView.setOnClickListener(new CallDialogListener(this,dialog));
		}
	
	public void setCallback(PageActionListener mCallBack) {
		this.callback = mCallBack;
	}
	
}
