/*
 * Handles taps on the picture grid. The last cell, the null add cell that ActDisclose keeps at the
 * end, opens the picture chooser; any other cell opens a DeletePicDialog for that picture and
 * position.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zaltatra.mspt.R;

class GridItemClickListener implements OnItemClickListener {
	final ActDisclose disclose;

	GridItemClickListener(ActDisclose disclose) {
		this.disclose = disclose;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int count = disclose.picAdapter.getCount();
		// With pictures [p1, p2] the adapter holds [p1, p2, null] and count is 3, so only position
		// 2 opens the chooser.
		if (position == count - 1) {
			disclose.showPickDialog();
		} else {
			String picUrl = (String) parent.getAdapter().getItem(position);
			DeletePicDialog dialog = new DeletePicDialog(this, disclose, picUrl, position);
			dialog.showOkCancelDialog(disclose.getString(R.string.delete_pic), "", disclose.getString(R.string.confirm),
			        disclose.getString(R.string.cancel));
		}
	}
}
