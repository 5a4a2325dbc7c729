/*
 * Shows the address details of one item passed in through setItem: name, extra text, address, a
 * rating summary and a favorite star that is filled when the favorites provider holds a row with
 * the item's id. The share, favorite and address buttons and the action and item blocks share one
 * click listener. Tapping the content block opens showDialog, a bottom dialog that repeats the
 * address and whose row gets its own listener holding the dialog. The star is checked again each
 * time the page becomes visible.
 */
package com.zaltatra.mspt.ui.main;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.model.ItemContract;
import com.zaltatra.mspt.db.model.ItemInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.mspt.utils.LayoutUtils;

public class FragAddrPage extends Fragment {

	FragmentListener callback;
	ActionListener host;

	/**
	 * Bound in onCreateView and null before then, which setUserVisibleHint checks before touching
	 * it.
	 */
	ImageButton favoriteButton;

	ItemInfo item;

	/**
	 * A single instance serves five views and is built with this fragment so it can reach the
	 * fragment's fields.
	 */
	private View.OnClickListener actionClickListener = new ActionClickListener(
			this);

	private View.OnClickListener dialogClickListener = new DialogClickListener(
			this);
	TextView nameView;

	/**
	 * Kept as a field because showDialog copies its current text.
	 */
	private TextView addressView;

	/**
	 * Reads addressView, so it can only run after onCreateView; the copied address is trimmed of
	 * surrounding whitespace.
	 */
	protected final void showDialog() {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.Theme_CustomDialog);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View dialogView = inflater.inflate(R.layout.dialog_addr, null);
		final LinearLayout dialogItem = (LinearLayout) dialogView
				.findViewById(R.id.block_dialog_item);
		final TextView addressTextView = (TextView) dialogView.findViewById(R.id.text_addr);

		addressTextView.setText(this.addressView.getText().toString().trim());

		dialog.setContentView(dialogView);
		dialog.show();

		// full screen width, half as high, docked at the bottom
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = display.getWidth();
		// Height follows the width, not the display height: a display 1080 px wide gives a dialog
		// 1080 by 540 px.
		lp.height = lp.width/2;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);

		// The row's listener receives this dialog instance along with the fragment.
		dialogItem.setOnClickListener(new AddrDialogClickListener(this, dialog));
	}

	public final void setItem(ItemInfo item) {
		this.item = item;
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
		View rootView = inflater.inflate(R.layout.frag_info, container, false);

		LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.block_all);
		LayoutUtils.adjust(rootLayout);
		
		
		ImageButton imageShare = (ImageButton) rootView
				.findViewById(R.id.image_btn_share);
		this.favoriteButton = (ImageButton) rootView
				.findViewById(R.id.image_btn_favorite);
		ImageButton imageFeedback = (ImageButton) rootView
				.findViewById(R.id.image_btn_addr);
		final LinearLayout blockAddr = (LinearLayout) rootView
				.findViewById(R.id.block_content);
		final LinearLayout blockAction = (LinearLayout) rootView
				.findViewById(R.id.block_action);
		final LinearLayout blockTel = (LinearLayout) rootView
				.findViewById(R.id.block_dialog_item);

		final TextView textTitle = (TextView) rootView.findViewById(R.id.text_item_title);
		
		nameView = (TextView) rootView.findViewById(R.id.text_item_name);
		final TextView extraView = (TextView) rootView
				.findViewById(R.id.text_item_extra);
		addressView = (TextView) rootView
				.findViewById(R.id.text_item_addr);
		final TextView summaryView = (TextView) rootView
				.findViewById(R.id.text_summary);
		
		textTitle.setText(getString(R.string.info_address));

		imageShare.setOnClickListener(actionClickListener);
		favoriteButton.setOnClickListener(actionClickListener);
		imageFeedback.setOnClickListener(actionClickListener);
		blockAction.setOnClickListener(actionClickListener);
		blockTel.setOnClickListener(actionClickListener);
		blockAddr.setOnClickListener(dialogClickListener);

		// With no item the text views keep their inflated content, but every click listener is
		// still attached.
		if (item != null){
			nameView.setText(item.getName());
			extraView.setText(item.getExtra());

			addressView.setText(item.getAddress());
			// The rating is formatted into the info_rating string resource.
			summaryView.setText(getString(R.string.info_rating, item.getRating()));
			
			// mark as favorite if the item is stored
			long id = item.getId();
			// Any row in the favorites provider whose _id equals the item id counts as a favorite;
			// only the filled star is set here, and the other case keeps the inflated image.
			Cursor cursor = getActivity().getContentResolver().query(ItemContract.FAVORITE_URI,
					null, "_id=?", new String[]{String.valueOf(id)}, null);
	
			if (cursor != null && cursor.getCount() > 0) {
				this.favoriteButton.setImageResource(R.drawable.ico_star_filled);
			}
			// The cursor is closed whether it matched or not; a null cursor is treated as no
			// match.
			if (cursor != null) {
				cursor.close();
			}
		}

		return rootView;

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Runs only once the page is visible, the view exists and an item is set. Unlike
		// onCreateView, it also resets the star to the plain image when no row matches, so a
		// favorite removed elsewhere shows as removed when the user returns.
		if (isVisibleToUser && this.favoriteButton != null && this.item != null) {
			final Cursor cursor = getActivity().getContentResolver().query(ItemContract.FAVORITE_URI,
					null, "_id=?", new String[]{String.valueOf(this.item.getId())}, null);

			if (cursor != null && cursor.getCount() > 0) {
				this.favoriteButton.setImageResource(R.drawable.ico_star_filled);
			} else		
				this.favoriteButton.setImageResource(R.drawable.ico_star);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
