/*
 * Shows the must-know details for one item id held in the arguments under "index": a top image,
 * status text, and the item name in a title and a vertical text view, all from the item
 * repository. updateIcons checks the favorites provider for the same id and switches two icons
 * between a checked, non-clickable state and a plus state. It runs once when the view is built and
 * again each time the page becomes visible. The buttons and the content block are handled by two
 * listeners built with this fragment.
 */
package com.zaltatra.mspt.ui.main;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.ItemRepository;
import com.zaltatra.mspt.db.model.ItemContract;
import com.zaltatra.mspt.db.model.ItemInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.mspt.utils.ImageUtils;
import com.zaltatra.mspt.utils.LayoutUtils;
import com.zaltatra.mspt.widget.CJKVerticalTextView;
import com.zaltatra.mspt.widget.LoadableImageView;

public class FragMustKnow extends Fragment {

	FragmentListener callback;
	ActionListener host;
	private TextView statusView;

	ItemInfo item;

	ImageView firstIcon;
	ImageView secondIcon;

	/**
	 * getArguments() is used without a check, so the fragment must come from newInstance; a bundle
	 * without the key yields -1.
	 */
	private long getIndex() {
		final Bundle bundle = this.getArguments();

		final long index = bundle.getLong("index", -1L);

		return index;
	}

	public static FragMustKnow newInstance(long index) {
		final FragMustKnow frag = new FragMustKnow();

		final Bundle bundle = new Bundle();
		bundle.putLong("index", index);
		frag.setArguments(bundle);

		return frag;
	}

	private View.OnClickListener layoutClickListener = new MustKnowLayoutClickListener(
			this);

	private View.OnClickListener iconClickListener = new MustKnowIconClickListener(
			this);

	/**
	 * Exactly one row with this _id counts as stored; zero rows, several rows or a null cursor
	 * show the plus state. The cursor is closed even when the icons are not bound yet.
	 */
	private void updateIcons(long id) {
		final Cursor cursor = getActivity().getContentResolver().query(ItemContract.FAVORITE_URI, null,
				"_id=?", new String[] { String.valueOf(id) }, null);

		if (firstIcon != null && secondIcon != null) {
			// already stored: show the checked state and disable adding
			if (cursor != null && cursor.getCount() == 1) {
				firstIcon.setImageResource(R.drawable.ico_mustknow_checked);
				firstIcon.setVisibility(View.INVISIBLE);
				secondIcon.setImageResource(R.drawable.ico_mustknow_checked);
				firstIcon.setClickable(false);
			} else {
				secondIcon.setImageResource(R.drawable.ico_mustknow_plus);

				firstIcon.setVisibility(View.VISIBLE);
				firstIcon.setImageResource(R.drawable.ico_mustknow_plus);

				firstIcon.setClickable(true);

			}
		}
		if (cursor != null) {
			cursor.close();
		}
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
		final View rootView = inflater.inflate(R.layout.frag_doctor,
				container, false);

		final LinearLayout rootLayout = (LinearLayout) rootView
				.findViewById(R.id.block_all);
		LayoutUtils.adjust(rootLayout);

		LinearLayout blockMust = (LinearLayout) rootView
				.findViewById(R.id.block_content);

		final TextView textTitle = (TextView) rootView
				.findViewById(R.id.text_item_title);
		final CJKVerticalTextView textName = (CJKVerticalTextView) rootView
				.findViewById(R.id.text_item_name);
		final LoadableImageView top = (LoadableImageView) rootView
				.findViewById(R.id.image_top);

		this.statusView = (TextView) rootView
				.findViewById(R.id.text_status_repropose);

		ImageButton imageAlarm = (ImageButton) rootView
				.findViewById(R.id.image_btn_share);
		this.firstIcon = (ImageView) rootView
				.findViewById(R.id.image_btn_favorite);
		this.secondIcon = (ImageView) rootView
				.findViewById(R.id.image_btn_feedback);

		ImageButton imageMap = (ImageButton) rootView
				.findViewById(R.id.image_btn_addr);

		// secondIcon gets no listener; it only reflects the stored state.
		imageAlarm.setOnClickListener(this.iconClickListener);
		firstIcon.setOnClickListener(iconClickListener);
		imageMap.setOnClickListener(this.iconClickListener);

		final long index = this.getIndex();

		// The icon state depends only on the id, so it is set before and independently of the item
		// lookup.
		this.updateIcons(index);

		item = ItemRepository.getInstance().getItem(this.getActivity(), index);

		// With no record the texts and image keep their inflated content.
		if (item != null) {
			top.loadImage(ImageUtils.toUrl(item.getMustKnowImage()));

			statusView.setText(item.getMustKnowText());

			textTitle.setText(item.getName());
			textName.setText(item.getName());
		}

		blockMust.setClickable(true);
		blockMust.setOnClickListener(layoutClickListener);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// The icon null checks keep this from running before onCreateView has bound them.
		if (isVisibleToUser && firstIcon != null && secondIcon != null) {
			updateIcons(this.getIndex());
		}
	}

}
