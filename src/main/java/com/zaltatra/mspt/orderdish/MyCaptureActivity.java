/*
 * Scanner screen that turns a decoded QR string into an ordering action. The launching intent sets
 * qrMode, and in mode 1 also the shop and the ticket that a table scan will be submitted against.
 * Accepted codes either open the menu for a shop or start CaptureQueryTask, which may in turn call
 * submitOrder to run CaptureSubmitTask. Rejected codes toast a message and restart the preview,
 * and the login and shop-mismatch dialogs also restart it on confirm.
 */
package com.zaltatra.mspt.orderdish;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.client.android.CaptureActivity;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public final class MyCaptureActivity extends CaptureActivity {

	/**
	 * Set from the "qr_opt" extra. Only value 1 changes behaviour here: it loads shopId and
	 * ticketId from the intent and makes a table scan submit the order instead of opening the
	 * menu.
	 */
	int qrMode = 0;
	long shopId = 0;
	long ticketId = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Intent i = this.getIntent();
		qrMode = i.getIntExtra("qr_opt", 0);
		if (qrMode == 1) {
			shopId = i.getLongExtra("shop_id", 0);
			ticketId = i.getLongExtra("ticket_id", 0);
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

	@Override
	public boolean a(String rawResult) {
		if (StringUtils.isEmpty(rawResult)) {
			Toast.makeText(this, "非示例应用二维码", Toast.LENGTH_LONG).show();
			restartPreviewAfterDelay(0);
			return false;
		}

		String MAGIC_PREFIX = this.getString(R.string.dish_qr_magic_prefix);
		String MAGIC_SUFFIX = this.getString(R.string.dish_qr_magic_suffix);

		String MAGIC_PREFIX_NEW = this.getString(R.string.dish_qr_magic_prefix_new);
		
		// Old format: prefix + shop id + suffix
		 if (rawResult.startsWith(MAGIC_PREFIX) && rawResult.endsWith(MAGIC_SUFFIX)) {
			// At least one character must sit between prefix and suffix, and it must parse as a
			// long or the code is rejected. For example, with prefix "P" and suffix "S", "P42S" gives
			// shop 42 and "PS" is rejected.
			if (rawResult.indexOf(MAGIC_SUFFIX) > MAGIC_PREFIX.length()) {
				try {
					long shopId = Long.parseLong(rawResult.substring(MAGIC_PREFIX.length(), rawResult.indexOf(MAGIC_SUFFIX)));
					openDishOrder(shopId);
					return true;
				} catch (NumberFormatException e) {
					// Not a shop id; rejected below.
				}
			}
		} else if(rawResult.startsWith(MAGIC_PREFIX_NEW)) {
			// New format: URL with either a table "code" or "sid"/"act" query parameters
			Uri u = Uri.parse(rawResult);
			if (u.getQueryParameter("code") != null) {
				String code = u.getQueryParameter("code");
				// A table code needs a signed-in user, so without a user id the login prompt shows
				// instead of the query.
				if (StringUtils.isEmpty(AppPrefs.getUserIdStr())) { 
					showLoginPrompt();
					return true;
				}
				queryCode(code);
				return true;
			} else if (u.getQueryParameter("sid") != null && u.getQueryParameter("act") != null) {
				// Only act 1 opens the menu. Other values are rejected like an unknown code.
				try {
					Long act = Long.parseLong(u.getQueryParameter("act"));
					if(act==1){
						// Long.valueOf also throws NumberFormatException on a non-numeric sid, and
						// the catch turns that into a rejection.
						long shopId = Long.valueOf(u.getQueryParameter("sid"));
						openDishOrder(shopId);
						return true;
					}
				} catch (NumberFormatException e) {
					// Not numeric; rejected below.
				}
			}
		}
		
		Toast.makeText(this, "非示例应用二维码", Toast.LENGTH_LONG).show();
		restartPreviewAfterDelay(0);
		
		return false;
	}

	protected void openDishOrder(long shopId) {
		Intent i = new Intent();
		i.setClass(this, ActOrderdish.class);
		i.putExtra("shop_id", shopId);
		this.startActivity(i);
		finish();
	}

	protected void showLoginPrompt() {
		new CaptureLoginDialog(this, this).showOkDialog(getString(R.string.notice), getString(R.string.prompts_not_login),
				getString(R.string.confirm));
	}

	protected void showShopMismatch() {
		new CaptureShopMismatchDialog(this, this).showOkDialog(getString(R.string.notice),
				getString(R.string.prompts_shop_mismatch), getString(R.string.confirm));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void queryCode(String code) {
		ResultTask<JSONObject> queryTask = new CaptureQueryTask(this, this, R.string.query_code_infor,
				R.string.query_code_infor_failed, true, true, false, code);
		// Newer platforms run the task on the thread pool so it does not queue behind other
		// AsyncTasks on the serial executor; older ones use execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			queryTask.execute();
		}
	}
	/**
	 * Called by CaptureQueryTask in mode 1 once the shop has matched. The submit task reads the
	 * shop id from this activity's shopId field.
	 */
	@SuppressLint("NewApi")
	void submitOrder(long tableId, long shopId, long ticketId) {
		ResultTask<Long> submitTask = new CaptureSubmitTask(this, this, R.string.submitting,
				R.string.submit_failed, true, true, false, ticketId, tableId);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			submitTask.execute();
		}
	}

}
