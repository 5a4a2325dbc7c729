/*
 * Looks up a scanned table code in the background and acts on the answer. runTask fetches the
 * order JSON through the repository, and onResult hands it to showQueryResult. In qrMode 1 the
 * scanned shop must match the capture screen's shop before the order is submitted for its ticket.
 * In other modes the menu screen opens for the scanned shop and table, and the scanner closes.
 */
package com.zaltatra.mspt.orderdish;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.data.OrderDishRepository;

import org.json.JSONException;
import org.json.JSONObject;

class CaptureQueryTask extends ResultTask {
	final MyCaptureActivity capture;
	final String code;

	CaptureQueryTask(MyCaptureActivity capture, Activity activity, int titleRes, int errorMessageRes, boolean showErrorToast, boolean showProgress,
			boolean playSound, String code) {
		super(activity, titleRes, errorMessageRes, showErrorToast, showProgress, playSound);
		this.capture = capture;
		this.code = code;
	}

	@Override
	protected void onResult(Exception ex, Object result) {
		showQueryResult(ex, (JSONObject) result);
	}

	@Override
	protected Object runTask() throws Exception {
		return queryOrder();
	}

	protected JSONObject queryOrder() throws Exception {
		return OrderDishRepository.getInstance().fetchOrder(capture, code);
	}

	protected void showQueryResult(Exception ex, JSONObject result) {
		// A JSONException from a missing shopId or tablenoId is only printed, with no message
		// shown and no preview restart.
		if (result != null && ex == null) {
			try {
				long shopId = result.getLong("shopId");
				long tableId = result.getLong("tablenoId");
				if (capture.qrMode == 1) {
					if (shopId != capture.shopId) {
						capture.showShopMismatch();
					} else {
						capture.submitOrder(tableId, shopId, capture.ticketId);
					}
				} else {
					Intent i = new Intent();
					i.setClass(capture, ActOrderdish.class);
					i.putExtra("shop_id", shopId);
					i.putExtra("table_id", tableId);
					capture.startActivity(i);
					capture.finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(capture, ex.getMessage(), Toast.LENGTH_LONG).show();
			capture.restartPreviewAfterDelay(0);
		}
	}

}
