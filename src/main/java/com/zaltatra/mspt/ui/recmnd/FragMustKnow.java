/*
 * Shows a shop's key picture, key text and name, loading the shop from ShopInfoDao by the index
 * stored in the fragment's arguments. The left and share buttons share one MustKnowClickListener,
 * which forwards clicks to the PageActionListener given through setListener, so that listener
 * tells them apart by view id.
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
import com.zaltatra.core.widget.CJKVerticalTextView;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;

public class FragMustKnow extends Fragment {
	PageActionListener listener;
	private TextView mustKnowText;
	private ShopInfo shop;
	private View.OnClickListener clickListener = new MustKnowClickListener(this);

	public static FragMustKnow newInstance(long index) {
		FragMustKnow fragment = new FragMustKnow();
		// Keeping the index in the arguments bundle lets it come back when the system recreates
		// the fragment.
		Bundle args = new Bundle();
		args.putLong("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Reads the index that newInstance stored under "index"; returns -1 if the key is absent, and
	 * needs arguments to have been set, as newInstance does.
	 */
	public long getIndex() {
		return getArguments().getLong("index", -1);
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
		View v = inflater.inflate(R.layout.taste_2nd_page_must_know, container, false);

		Button btnLeft = (Button) v.findViewById(R.id.btn_left);
		TextView txtTitle = (TextView) v.findViewById(R.id.tv_title);
		CJKVerticalTextView txtName = (CJKVerticalTextView) v.findViewById(R.id.tv_shop_name);
		LoadableImageView imgShop = (LoadableImageView) v.findViewById(R.id.img_shop);
		mustKnowText = (TextView) v.findViewById(R.id.tv_mustknow_text);
		Button btnShare = (Button)v.findViewById(R.id.btn_right);
		// The share button reuses the layout's right title button with a share background.
		btnShare.setBackgroundResource(R.drawable.bg_btn_share);
		btnShare.setOnClickListener(clickListener);

		long index = getIndex();
		shop = ShopInfoDao.getInstance().findById(getActivity(),index);
		// If no shop matches, the image and texts keep their layout defaults.
		if(shop != null) {
			imgShop.setImageUrl(StoragePaths.resolvePath(shop.getKeyPicture()));
			mustKnowText.setText(shop.getKeyText());
			txtTitle.setText(shop.getShopName());
			txtName.setText(shop.getShopName());
		}

		btnLeft.setOnClickListener(clickListener);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
