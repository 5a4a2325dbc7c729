/*
 * Shows one shop's cover image, name and recommender, loaded from ShopInfoDao by the index given
 * through newInstance or setIndex. Taps on the text block go to MainPageTextClickListener, which
 * hands them to the PageActionListener set with setListener. On resume the sidebar plays an entry
 * animation once per new index, and MainPageAnimListener then reveals and animates the text block
 * through the shared txtContainer field. Views are looked up in onViewCreated, which the fragment
 * lifecycle runs before onResume uses them.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.StoragePaths;
import com.zaltatra.core.widget.LoadableImageView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.model.ShopInfo;

public class FragMainPage extends Fragment {
	private long index;
	/**
	 * True until the entry animation has started for the current index; it starts true so the
	 * first resume always animates.
	 */
	private boolean needsAnimation = true;
	PageActionListener listener;
	private View.OnClickListener clickListener = new MainPageClickListener(this);
	RelativeLayout txtContainer = null;
	private TextView sidebar = null;
	private Animation.AnimationListener animListener = new MainPageAnimListener(this);

	/**
	 * Re-arms the animation only when the index really changes: 3 to 5 sets needsAnimation, 3 to 3
	 * leaves it as it was.
	 */
	public void setIndex(long index) {
		if (this.index != index) {
			needsAnimation = true;
		}
		this.index = index;
	}

	public static FragMainPage newInstance(long index) {
		FragMainPage fragment = new FragMainPage();
		fragment.setIndex(index);
		return fragment;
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
		View view = inflater.inflate(R.layout.taste_main_page, container, false);

		TextView shopNameView = (TextView) view.findViewById(R.id.tv_shopname);
		TextView recommenderView = (TextView) view.findViewById(R.id.tv_shop_recommneder);
		LoadableImageView fontImageView = (LoadableImageView) view.findViewById(R.id.liv_font);
		// The index is held only in a field; if no shop matches it, the views keep their layout
		// defaults.
		ShopInfo shop = ShopInfoDao.getInstance().findById(getActivity(),  index);

		if (shop != null) {
			fontImageView.setImageUrl(StoragePaths.resolvePath(shop.getFrontPicture()));
			shopNameView.setText(shop.getShopName());
			recommenderView.setText(shop.getReferenceName() + getActivity().getString(R.string.tag_recommned));
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		txtContainer = (RelativeLayout)view.findViewById(R.id.rl_txt_container);
		txtContainer.setOnClickListener(new MainPageTextClickListener(this));

		sidebar = (TextView)view.findViewById(R.id.tv_sidebar);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared right after starting so returning to this page does not replay the
		// animation; the else branch just makes sure the text block is showing.
		if(needsAnimation) {
			Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.ani_trans_sidebar);
			anim.setAnimationListener(animListener);
			sidebar.startAnimation(anim);
			needsAnimation = false;
		}
		else {
			if(txtContainer.getVisibility() != View.VISIBLE) {
				txtContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
