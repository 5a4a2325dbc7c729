/*
 * Shows one food entry passed to newInstance: its name in three views, its description, and its
 * image loaded from a URL built from the stored image value. The food's item id fetches the full
 * item record into detail and drives updateIcons, which queries the favorites provider. That call
 * switches the two icons between a checked, non-clickable state and a plus state. The icons are
 * checked again whenever the page becomes visible, and with a null food all content setup is
 * skipped.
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
import com.zaltatra.mspt.db.model.FoodInfo;
import com.zaltatra.mspt.db.model.ItemContract;
import com.zaltatra.mspt.db.model.ItemInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.mspt.utils.ImageUtils;
import com.zaltatra.mspt.utils.LayoutUtils;
import com.zaltatra.mspt.widget.LoadableImageView;

public class FragFood extends Fragment {

	ActionListener host;
	FragmentListener callback;

	FoodInfo food;

	ImageView primaryIcon;
	ImageView secondaryIcon;
	private TextView nameView;

	ItemInfo detail;

	private View.OnClickListener layoutClickListener = new FoodLayoutClickListener(
			this);

	private View.OnClickListener iconClickListener = new FoodIconClickListener(
			this);

	public static FragFood newInstance(FoodInfo food) {
		final FragFood result = new FragFood();

		// The food is held only in this field, not in the arguments bundle.
		result.food = food;

		return result;
	}

	

	/**
	 * The query runs before the icons are checked, and the cursor is closed at the end in every
	 * case. Exactly one matching row counts as stored; zero rows, more than one row, or a null
	 * cursor fall to the plus state.
	 */
	private void updateIcons(long id) {
		final Cursor cursor = getActivity().getContentResolver().query(ItemContract.FAVORITE_URI, null,
				"_id=?", new String[] { String.valueOf(id) }, null);

		if (primaryIcon != null && secondaryIcon != null) {
			// already stored: show the checked state and disable adding
			if (cursor != null && cursor.getCount() == 1) {
				primaryIcon.setImageResource(R.drawable.ico_mustknow_checked);
				// In the stored state the primary icon is hidden and made non-clickable, and only
				// the secondary icon shows the check.
				primaryIcon.setVisibility(View.INVISIBLE);
				secondaryIcon.setImageResource(R.drawable.ico_mustknow_checked);
				primaryIcon.setClickable(false);
			} else {
				secondaryIcon.setImageResource(R.drawable.ico_mustknow_plus);

				// Visibility and clickability are restored so that an item removed from favorites
				// can be added again.
				primaryIcon.setVisibility(View.VISIBLE);
				primaryIcon.setImageResource(R.drawable.ico_mustknow_plus);

				primaryIcon.setClickable(true);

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
		final View rootView = inflater.inflate(R.layout.frag_cle, container,
				false);

		final LinearLayout rootLayout = (LinearLayout) rootView
				.findViewById(R.id.block_all);
		LayoutUtils.adjust(rootLayout);

		LinearLayout blockFood = (LinearLayout) rootView
				.findViewById(R.id.block_content);

		blockFood.setClickable(true);
		blockFood.setOnClickListener(layoutClickListener);

		ImageButton imageShare = (ImageButton) rootView
				.findViewById(R.id.image_btn_share);
		this.primaryIcon = (ImageView) rootView
				.findViewById(R.id.image_btn_favorite);
		// The primary icon shares one listener with the share and address buttons and the image.
		this.primaryIcon.setOnClickListener(iconClickListener);
		this.secondaryIcon = (ImageView) rootView
				.findViewById(R.id.image_btn_feedback);

		ImageButton imageAddr = (ImageButton) rootView
				.findViewById(R.id.image_btn_addr);
		final TextView titleView = (TextView) rootView
				.findViewById(R.id.text_item_title);
		
		final LoadableImageView imageView = (LoadableImageView) rootView
				.findViewById(R.id.image_biz);

		TextView textName1 = (TextView) rootView
				.findViewById(R.id.text_fname_1);
		TextView textName2 = (TextView) rootView
				.findViewById(R.id.text_fname_2);
		this.nameView = (TextView) rootView.findViewById(R.id.text_fname);

		if (food != null) {
			textName1.setText(food.getName());
			textName2.setText(food.getName());
			titleView.setText(food.getName());
			// nameView receives the description, while the three other views all show the food
			// name.
			this.nameView.setText(food.getDescription());
			
			imageView.loadImage(ImageUtils.toUrl(food.getImage()));

			final long id = food.getItemId();
			// detail is only assigned when food is set, so it stays null otherwise.
			this.detail = ItemRepository.getInstance().getItem(getActivity(), id);
			updateIcons(id);
		}

		imageShare.setOnClickListener(iconClickListener);
		imageAddr.setOnClickListener(iconClickListener);
		imageView.setOnClickListener(iconClickListener);
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// All three checks keep the refresh from running before onCreateView has bound the icons.
		if (isVisibleToUser && primaryIcon != null && secondaryIcon != null && food != null) {
			updateIcons(food.getItemId());
		}
	}

}
