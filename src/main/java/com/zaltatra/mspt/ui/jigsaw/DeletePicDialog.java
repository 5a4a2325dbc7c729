/*
 * Confirm dialog for removing one grid picture. On confirm it drops the picture from the adapter
 * by its URI string, and from localPics and picUrls by its grid position, so all three lists must
 * share one order.
 */
package com.zaltatra.mspt.ui.jigsaw;

import android.content.Context;

import com.zaltatra.core.utils.MyDialogUtil;

class DeletePicDialog extends MyDialogUtil {
	final GridItemClickListener parent;
	final String picPath;
	final int position;

	DeletePicDialog(GridItemClickListener parent, Context ctx, String picPath, int position) {
		super(ctx);
		this.parent = parent;
		this.picPath = picPath;
		this.position = position;
	}

	@Override
	public void onConfirm() {
		parent.disclose.picAdapter.remove(picPath);
		parent.disclose.picAdapter.notifyDataSetChanged();
		// position is an int, so List.remove(int) is chosen over remove(Object) and the entry at
		// that index is removed.
		parent.disclose.localPics.remove(position);
		parent.disclose.picUrls.remove(position);
	}

	@Override
	public void onCancel() {
	}
}
