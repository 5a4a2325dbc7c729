/*
 * Syncs addresses through AddressRepository.syncAddresses in the background when the address
 * screen opens. It uses the one-argument ResultTask constructor, and onResult ignores both the
 * result and any exception.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.app.Activity;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.AddressRepository;

class LoadAddressesTask extends ResultTask<Integer> {
	final ActTakeawayAddress owner;

	LoadAddressesTask(ActTakeawayAddress owner, final Activity context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected Integer runTask() throws Exception {		
		return AddressRepository.getInstance().syncAddresses(owner);
	}

	@Override
	protected void onResult(final Exception ex, final Integer error) {
		
	}
}
