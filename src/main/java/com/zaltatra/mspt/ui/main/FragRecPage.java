/*
 * Shows the recommendation page for one item given through setItem. The page holds the item name
 * as title, up to two titles split from a '#'-separated string into vertical text views, and the
 * additional info as a third vertical text. It also holds the recommendation text with each space
 * turned into a line break. The content block gets a click listener built with this fragment, and
 * with no item every view keeps its inflated text.
 */
package com.zaltatra.mspt.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.model.ItemInfo;
import com.zaltatra.mspt.ui.ActionListener;
import com.zaltatra.mspt.ui.FragmentListener;
import com.zaltatra.mspt.utils.LayoutUtils;
import com.zaltatra.mspt.widget.CJKVerticalTextView;

public class FragRecPage extends Fragment {

	FragmentListener callback;
	ActionListener host;
	
	private ItemInfo item;
	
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
	
	private View.OnClickListener layoutClickListener = new RecLayoutClickListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// create view
		final View rootView = inflater.inflate(R.layout.frag_rec,
				container, false);
		
		
		final LinearLayout rootLayout = (LinearLayout) rootView
				.findViewById(R.id.block_all);
		LayoutUtils.adjust(rootLayout);
	
		final LinearLayout blockRec = (LinearLayout) rootView
				.findViewById(R.id.block_content);
	
		final TextView textTitle = (TextView) rootView
				.findViewById(R.id.text_item_title);
		
		final CJKVerticalTextView titleFirst = (CJKVerticalTextView) rootView
				.findViewById(R.id.text_mname_1);
		final CJKVerticalTextView titleSecond = (CJKVerticalTextView) rootView
				.findViewById(R.id.text_mname_2);
		final CJKVerticalTextView titleThird = (CJKVerticalTextView) rootView
				.findViewById(R.id.text_rec_subtitle);
		
		blockRec.setClickable(true);
		blockRec.setOnClickListener(layoutClickListener);
		
		final TextView textSubtitle = (TextView) rootView
				.findViewById(R.id.text_rec_text);
		
		if (this.item != null) {
			// titles are stored '#'-separated
			final String title = item.getRecTitles();
			// String.split drops trailing empty strings. "A#B#C" fills the first two views and
			// ignores C, "A" fills only the first, "#B" gives an empty first view and B in the
			// second, and "##" gives no parts, so nothing is set. getRecTitles must not return
			// null here.
			final String[] splits = title.split("#");
			
			if (splits.length > 1){
				titleFirst.setText(splits[0]);
				titleSecond.setText(splits[1]);
			}else if(splits.length > 0)
				titleFirst.setText(splits[0]);
			
			textTitle.setText(item.getName());
			
			titleThird.setText(item.getAdditionalInfo());

			
			// Every single space becomes its own line break, so "fresh local fish" shows as three
			// lines and two spaces in a row give an empty line.
			textSubtitle.setText(item.getRecText().replaceAll(" ", "\n"));

		}
		

		return rootView;
	}



	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
}
