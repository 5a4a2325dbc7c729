/*
 * Adds a new delivery address or edits a stored one, chosen by the "addr_id" long extra: zero
 * means add, and any other value loads that address and fills the three fields with it. The header
 * buttons go through EditAddressClickListener: the left one calls close, the right one calls
 * saveAddress. saveAddress checks the fields and starts EditAddressSaveTask. That task reads
 * addressId to pick add or update, and calls close back on this activity when it succeeds.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.AddressDao;
import com.zaltatra.mspt.model.Address;
import com.umeng.analytics.MobclickAgent;

public class ActEditAddress extends FragmentActivity {
	/**
	 * Zero means add mode. It is package-visible because EditAddressSaveTask reads it when it runs
	 * to choose between addAddress and updateAddress.
	 */
	long addressId = 0L;
	/**
	 * Stays null in add mode, which the unchanged-form check in saveAddress relies on.
	 */
	private Address address = null;

	private View.OnClickListener clickListener = new EditAddressClickListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.edit_address);
		findViewById(R.id.btn_left).setOnClickListener(clickListener);
		findViewById(R.id.btn_right).setOnClickListener(clickListener);
		((Button)findViewById(R.id.btn_right)).setBackgroundResource(R.drawable.btn_ok);
		
		// A missing extra gives 0, so opening the screen with no extra starts it in add mode.
		addressId = getIntent().getLongExtra("addr_id", 0);
		if (addressId != 0) {
			address = AddressDao.getInstance().queryById(this, addressId);
		}		
		TextView tv_title = (TextView)findViewById(R.id.tv_title);
		if (addressId == 0) {
			tv_title.setText(R.string.add_address);
		} else {
			tv_title.setText(R.string.modify_address);
			((EditText)findViewById(R.id.et_name)).setText(address.getReceiver());
			((EditText)findViewById(R.id.et_tel)).setText(address.getPhoneMob());
			((EditText)findViewById(R.id.et_address)).setText(address.getAddress());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	final void saveAddress() {
		String name = ((EditText)findViewById(R.id.et_name)).getText().toString();
		String tel = ((EditText)findViewById(R.id.et_tel)).getText().toString();
		String addr = ((EditText)findViewById(R.id.et_address)).getText().toString();
		
		// Checks run in order (name, then phone, then address), and only the first empty field
		// gets a toast; nothing is saved until all three are non-empty.
		if (StringUtils.isEmpty(name)) {
			Toast.makeText(this, "名字不能为空", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(tel)) {
			Toast.makeText(this, "电话不能为空", Toast.LENGTH_LONG).show();
		} else if (StringUtils.isEmpty(addr)) {
			Toast.makeText(this, "地址不能为空", Toast.LENGTH_LONG).show();
		} else if (address != null && name.equals(address.getReceiver()) && addr.equals(address.getAddress()) && tel.equals(address.getPhoneMob())) {
			// nothing changed, no need to save
			close();
		} else {
	        // Reached for any new address, or when at least one field differs from the loaded one.
	        // The task writes in the background and closes the screen only when it gets back a
	        // non-null result and no exception.
	        new EditAddressSaveTask(this, this, R.string.saving_address, R.string.save_address_failed, true, true, false, name, tel, addr).execute();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		close();
	}
	
	/**
	 * Every exit uses this, so the slide-out animation stays the same: back, the left header
	 * button, an unchanged save, and a successful save task.
	 */
	protected void close() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
