/*
 * Shows the cover page for one item id: image, date, name and additional info read from the item
 * repository, plus an extra image when AppConfig enables it. On resume it plays a pop-up animation
 * on one text view the first time, and again after setItemId changes the id. Other resumes only
 * make sure the bottom bar is visible. Click, touch and animation-end handling goes through
 * listener objects built with this fragment.
 */
package com.zaltatra.mspt.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppConfig;
import com.zaltatra.mspt.data.ItemRepository;
import com.zaltatra.mspt.db.model.ItemInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.mspt.utils.ImageUtils;
import com.zaltatra.mspt.widget.LoadableImageView;
import com.zaltatra.mspt.widget.MyDateView;

public class FragMainPage extends Fragment {

	FragmentListener callback;
	ActionListener host;

	// play the pop-up animation on the next resume
	private boolean animatePending = true;

	private long itemId;

	private View.OnClickListener dateClickListener = new DateClickListener(
			this);

	public static FragMainPage newInstance(long itemId) {
		final FragMainPage result = new FragMainPage();

		result.setItemId(itemId);

		return result;
	}

	/**
	 * Because animatePending starts true, this only re-arms it when the id actually changes; for
	 * example, setItemId(7) followed by another setItemId(7) leaves the flag as it was.
	 */
	public final void setItemId(long itemId) {
		if (this.itemId != itemId)
			this.animatePending = true;

		this.itemId = itemId;
	}

	public final void setCallback(FragmentListener callback) {
		this.callback = callback;
	}

	public final void setHost(ActionListener host) {
		this.host = host;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// create view
		final View rootView = inflater.inflate(R.layout.frag_vhall,
				container, false);

		if (AppConfig.isExtraImageEnabled()) {
			ImageView imageFav = (ImageView) rootView
					.findViewById(R.id.image_extra);
			imageFav.setVisibility(View.VISIBLE);
			imageFav.setOnTouchListener(new ImageTouchListener(this));
		}

		final TextView nameView = (TextView) rootView
				.findViewById(R.id.text_vhall_name);
		
		final TextView extraView = (TextView) rootView
				.findViewById(R.id.text_item_type);
		
		final LoadableImageView image = (LoadableImageView) rootView
				.findViewById(R.id.image_vhall);
		
		final MyDateView dateView = (MyDateView) rootView
				.findViewById(R.id.dateview);

		// If the repository returns null, the views keep their inflated content, but the date
		// click listener is still attached.
		final ItemInfo info = ItemRepository.getInstance().getItem(getActivity(), itemId);

		if (info != null) {
			image.loadImage(ImageUtils.toUrl(info.getImage()));
			dateView.setDate(info.getDate());

			nameView.setText(info.getName());
			// The additional info is followed directly by a fixed suffix from the info_additional
			// resource.
			extraView.setText(info.getAdditionalInfo() + this.getActivity().getString(R.string.info_additional));
		}
		dateView.setOnClickListener(dateClickListener);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Relies on onViewCreated having already set animatedView and bottomBar; in the fragment
		// lifecycle it runs before onResume.
		if (this.animatePending) {
			Animation pop = AnimationUtils.loadAnimation(
					getActivity(), R.anim.pop_up);
			pop.setAnimationListener(animationListener);

			animatedView.startAnimation(pop);

			// Cleared so that later resumes take the other branch until setItemId supplies a
			// different id.
			this.animatePending = false;
		} else {
			// Only resumes that do not animate force the bar to be visible.
			if (bottomBar.getVisibility() != View.VISIBLE)
				bottomBar.setVisibility(View.VISIBLE);

		}
	}

	RelativeLayout bottomBar = null;

	private TextView animatedView = null;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Both views are bound here rather than in onCreateView; onResume dereferences them
		// without null checks.
		bottomBar = (RelativeLayout) view
				.findViewById(R.id.block_bar_bottom);
		bottomBar.setOnClickListener(new BottomBarClickListener(this));
		animatedView = (TextView) view.findViewById(R.id.button_additional);
	}

	private Animation.AnimationListener animationListener = new AnimationEndListener(
			this);

}
