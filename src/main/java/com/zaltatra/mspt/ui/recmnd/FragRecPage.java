/*
 * Shows the recommender's titles, name and comment for a ShopInfo given through setShop, with the
 * shop name as page title. The left and share buttons both go through RecPageClickListener to the
 * PageActionListener set with setListener.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.widget.CJKVerticalTextView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.ShopInfo;

public class FragRecPage extends Fragment {
	private ShopInfo shop;
	PageActionListener listener;
	private View.OnClickListener clickListener = new RecPageClickListener(this);

	/**
	 * Must be called before onCreateView runs; the shop is not kept in arguments, so without it
	 * the views keep layout defaults.
	 */
	public void setShop(ShopInfo shop) {
		this.shop = shop;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void setListener(PageActionListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.layout_frag_recomment, container, false);
		Button btnLeft = (Button)v.findViewById(R.id.btn_left);
		TextView txtTitle = (TextView)v.findViewById(R.id.tv_title);
		CJKVerticalTextView txtRecmndTitle1 = (CJKVerticalTextView)v.findViewById(R.id.tv_ref_title_1);
		CJKVerticalTextView txtRecmndTitle2 = (CJKVerticalTextView)v.findViewById(R.id.tv_ref_title_2);
		CJKVerticalTextView txtName = (CJKVerticalTextView)v.findViewById(R.id.tv_ref_name);
		Button btnShare = (Button)v.findViewById(R.id.btn_right);
		btnShare.setBackgroundResource(R.drawable.bg_btn_share);
		btnShare.setOnClickListener(clickListener);
		btnLeft.setOnClickListener(clickListener);
		TextView txtComment = (TextView)v.findViewById(R.id.tv_comment);
		if(shop != null) {
			// The reference title holds up to two parts split by '#', shown in reverse: "A#B" puts
			// B in the first title and A in the second, while "A" fills only the second.
			String[] title = shop.getReferenceTitle().split("#");
			if(title.length > 1) {
				txtRecmndTitle1.setText(title[1]);
				txtRecmndTitle2.setText(title[0]);
			}
			else if(title.length > 0) {
				txtRecmndTitle2.setText(title[0]);
			}
			txtTitle.setText(shop.getShopName());
			txtName.setText(shop.getReferenceName());
			// Each space in the comment becomes a line break, so "good food" shows on two lines.
			txtComment.setText(shop.getReferenceComment().replaceAll(" ", "\n"));
		}
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
