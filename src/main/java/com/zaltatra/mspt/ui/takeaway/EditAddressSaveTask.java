/*
 * Saves an address in the background for ActEditAddress, using the three field values captured
 * when saveAddress ran. runTask reads owner.addressId at run time: zero adds a new address, and
 * any other value updates that id. onResult closes the screen when an Integer comes back with no
 * exception; otherwise it shows the exception message in a toast.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.app.Activity;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.AddressRepository;

class EditAddressSaveTask extends ResultTask<Integer> {
	final ActEditAddress owner;
	final String addressName;
	final String tel;
	final String addr;

	EditAddressSaveTask(ActEditAddress owner, final Activity context, final int titleRes, final int errorMessageRes, final boolean showErrorToast, final boolean showProgress, final boolean playSound, final String addressName, final String tel, final String addr) {
		super(context, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.owner = owner;
		this.addressName = addressName;
		this.tel = tel;
		this.addr = addr;
	}

	@Override
	protected Integer runTask() throws Exception {				
		// The owner activity serves as the repository's context in both branches.
		if (owner.addressId == 0) {
			return AddressRepository.getInstance().addAddress(owner, addressName, tel, addr);
		} else {
			return AddressRepository.getInstance().updateAddress(owner, owner.addressId, addressName, tel, addr);
		}
	}

	@Override
	protected void onResult(final Exception ex, final Integer error) {
		if (error == null || ex != null) {
			Toast.makeText(owner, ex.getMessage(), Toast.LENGTH_LONG).show();
		} else {
			owner.close();
		}
	}
}
