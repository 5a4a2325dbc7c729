/*
 * Lists stored addresses through a CursorLoader on Address.contentUri that feeds
 * AdapterTakeawayAddr, so any notifyChange on that URI re-runs the query and redraws the rows. On
 * creation it also starts LoadAddressesTask to sync addresses through the repository. The right
 * header button switches edit mode on both this activity and the adapter, the footer opens
 * ActEditAddress for a new entry, and tapping a row stores that address as the selected one.
 */
package com.zaltatra.mspt.ui.takeaway;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;

public class ActTakeawayAddress extends FragmentActivity {
	private ListView addressList;
	/**
	 * Package-visible so AddressLoaderCallbacks can swap cursors into it and the click listener
	 * can switch its mode.
	 */
	AdapterTakeawayAddr adapter;
	
	private View footerView = null;
	/**
	 * Mirrors the adapter's own flag; TakeawayAddressClickListener must flip both together or the
	 * icon and the rows disagree.
	 */
	boolean editMode = false;
	private View.OnClickListener clickListener = new TakeawayAddressClickListener(this);
	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new AddressLoaderCallbacks(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.takeaway_address);
		
		TextView tv_title = ((TextView)findViewById(R.id.tv_title));
		tv_title.setText(R.string.address_manager);
		findViewById(R.id.btn_left).setOnClickListener(clickListener);
		Button btnEdit = ((Button)findViewById(R.id.btn_right));
		btnEdit.setBackgroundResource(R.drawable.bg_edit);
		btnEdit.setOnClickListener(clickListener);
		
        addressList = (ListView)findViewById(R.id.lv_address);
        this.footerView = LayoutInflater.from(this).inflate(R.layout.footer_add_address, null);
        // The footer is added as not selectable, so tapping it never reaches the item click
        // listener; its own tv_add_new_addr listener handles the tap.
        this.addressList.addFooterView(footerView, null, false);
        footerView.findViewById(R.id.tv_add_new_addr).setOnClickListener(clickListener);
        
        // Starts with no cursor, so the list stays empty until the loader delivers its first
        // result.
        this.adapter = new AdapterTakeawayAddr(this);
        this.addressList.setAdapter(adapter);

        
      	// Must come after setAdapter, because the callbacks swap cursors into activity.adapter.
      	getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
      	this.addressList.setOnItemClickListener(new TakeawayAddressItemClickListener(this));

		// Runs alongside the local query; LoadAddressesTask ignores its result.
		loadAddresses();
	}
	
	private void loadAddresses() {
        new LoadAddressesTask(this, this).execute();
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
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		close();
	}
	
	protected void close() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
