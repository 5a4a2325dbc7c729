/*
 * Dispatches clicks on the search screen by view id. Back exits, the search button and tag views
 * hide the full tag panel and start a search, and tapping the search field shows the tag panel
 * again.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;

class SearchNeighborClickListener implements View.OnClickListener {
	private final ActSearchNeighbor activity;
	
	SearchNeighborClickListener(ActSearchNeighbor activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		
		switch(v.getId()){
		case R.id.btn_back:
			this.activity.exitActivity();
			break;
		case R.id.btn_search:
			this.activity.tagsContainerFull.setVisibility(View.INVISIBLE);
			String key = this.activity.searchInput.getText().toString();
			// A blank keyword starts no search, although the tag panel has already been hidden.
			if(!StringUtils.isEmpty(key)){
				this.activity.startSearch(true, null, key);
			}
			break;
		case R.id.tv_tag:
			this.activity.tagsContainerFull.setVisibility(View.INVISIBLE);
			String tag = ((TextView)v).getText().toString();
			// Tag searches pass the tag with a null keyword, and keyword searches do the reverse.
			this.activity.startSearch(true, tag, null);
			break;
		case R.id.et_search_key:
			this.activity.tagsContainerFull.setVisibility(View.VISIBLE);
			break;
		}
	}
}
