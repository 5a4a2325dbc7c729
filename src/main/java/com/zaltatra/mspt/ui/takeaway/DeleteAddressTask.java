/*
 * Deletes one address in the background through AddressRepository, using the adapter's context.
 * The constructor passes the title, error message and three display flags to ResultTask. onResult
 * toasts the exception message when an exception occurred or the result is null; a successful
 * delete gets no handling here.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.AddressRepository;

class DeleteAddressTask extends ResultTask<Integer> {
	final AdapterTakeawayAddr owner;
	final long addressId;

	DeleteAddressTask(AdapterTakeawayAddr owner, final Activity context, final int titleRes, final int errorMessageRes, final boolean showErrorToast, final boolean showProgress, final boolean playSound, final long addressId) {
		super(context, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.owner = owner;
		this.addressId = addressId;
	}

	@Override
	protected Integer runTask() throws Exception {				
		return AddressRepository.getInstance().deleteAddress(owner.context, addressId);
	}

	@Override
	protected void onResult(final Exception ex, final Integer ret) {
		if (ret == null || ex != null) {
			Toast.makeText(owner.context, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
