package com.zaltatra.mspt.ui.recmnd;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.zaltatra.core.ui.ActSSOShare;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.mspt.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Loads data for the "msg_id" extra behind a progress dialog and hosts FragMain in content_frame.
 */
public class ActShopRecmnd extends ActSSOShare {

	long msgId = 0;
	
	FragMain recmndFragment;
	
	CustomProgressDialog progressDialog = null;
	
	
	private AsyncTask<Void, Void, Integer> loadTask = null;
	
	private PageActionListener callback = new ShopRecmndActionListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The pages keep their shop, ids and listener in fields only, and the story is loaded
		// again below, so fragments saved by an earlier instance are not restored.
		super.onCreate(null);
		setContentView(R.layout.neighbor_recmnd_main);
		Intent aIntent = getIntent();
		// A missing extra gives 0, and that value is still loaded.
		msgId = aIntent.getLongExtra("msg_id", 0);
		loadData(msgId);
	}

	/**
	 * A new fragment is created only when none exists.
	 */
	final void showRecmndFragment() {
		if(recmndFragment == null){
			recmndFragment = FragMain.newInstance(callback, msgId);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, recmndFragment).commit();
	}
	
	/**
	 * Any earlier load is cancelled first, so only the newest ShopRecmndTask is kept. Each call
	 * shows a new progress dialog.
	 */
	private void loadData(long msgId) {
		progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
		progressDialog.show();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		
		loadTask = new ShopRecmndTask(this, this, msgId);
		loadTask.execute();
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
	protected void onDestroy() {
		super.onDestroy();
		// A pending load is cancelled once the activity is destroyed.
		if(loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
}
