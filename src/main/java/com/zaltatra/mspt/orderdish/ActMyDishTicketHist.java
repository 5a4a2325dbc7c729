/*
 * Lists the user's dish ticket history from the DishTicketHistory content provider, newest first
 * by createTime. A "pay_time" extra of 1 narrows the query to rows still awaiting payment and
 * keeps the right-hand QR pay button visible; any other value hides that button. The helper
 * listener, task and refresh classes receive this activity and drive the list through loadData,
 * refreshData, checkPayment and updateListMode. The static instance field exposes the live
 * activity to other code and is cleared only by the activity that set it.
 */
package com.zaltatra.mspt.orderdish;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.task.IntTask;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.widget.LoadableListView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.OrderDishRepository;
import com.zaltatra.mspt.model.DishTicketHistory;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

public class ActMyDishTicketHist extends ActAuthBase {

	LoadableListView listView;
	private AdapterMyDishTicketHist adapter;
	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only while it still points at this
	 * activity, so a newer instance is never cleared by an older one.
	 */
	public static ActMyDishTicketHist instance;

	/**
	 * Once true it stays true, because checkPayment only queries the repository while it is false.
	 */
	boolean hasPayment;
	private View.OnClickListener clickListener = new HistClickListener(this);

	/**
	 * Holds only the task started by refreshData, so a refresh can cancel the previous one; tasks
	 * from loadData are not tracked.
	 */
	private IntTask loadTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_myorderdish);
		instance = this;

		LayoutTileHelper.setupTile((LinearLayout) findViewById(R.id.ll_tile));

		Button backBtn = (Button) findViewById(R.id.btn_left);
		TextView title = (TextView) findViewById(R.id.tv_title);

		backBtn.setOnClickListener(clickListener);
		listView = (LoadableListView) findViewById(R.id.llv_orderdish);
		// Base filter shared by both modes; with pay_time=1 the full selection becomes "isShow=1
		// AND payTime=0 AND status<>4 AND status<>5".
		String conditions = "isShow" + "=1";

		int isPayTime = getIntent().getIntExtra("pay_time", 0);

		if (isPayTime == 1) {
			title.setText(getString(R.string.my_payment_dish));
			conditions += " AND " + "payTime" + "=0" + " AND " + "status" + "<>"
					+ 4 + " AND " + "status" + "<>"
					+ 5;
		} else {
			title.setText(getString(R.string.my_order_dish));
			findViewById(R.id.btn_right).setVisibility(View.GONE);
		}

		Button btn = (Button) findViewById(R.id.btn_right);
		btn.setBackgroundResource(R.drawable.btn_qr_pay);
		btn.setOnClickListener(clickListener);

		// managedQuery ties the cursor's lifecycle to the activity, so the adapter does not close
		// it itself.
		Cursor cursor = managedQuery(DishTicketHistory.contentUri, null, conditions, null, "createTime"
				+ " DESC");
		adapter = new AdapterMyDishTicketHist(this, cursor);
		listView.setAdapter(adapter);

		listView.setFooterState(0);
		listView.setRefreshListener(new HistRefreshListener(this));
		listView.setLoadMoreListener(new HistLoadMoreListener(this));
		listView.setOnItemClickListener(new HistItemClickListener(this));

		// Runs again on every onResume, so on the first start the load runs twice.
		loadData();
	}

	public void loadData() {
		HistLoadTask task = new HistLoadTask(this, this);
		task.execute();
	}

	@SuppressLint("NewApi")
	final void refreshData() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}

		loadTask = new HistQueryTask(this, this);

		// From Honeycomb on, plain execute runs tasks one at a time; the thread pool lets this
		// query run beside other AsyncTasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}
	}

	final void checkPayment() {
		if (!hasPayment) {
			hasPayment = OrderDishRepository.getInstance().hasOrderDishCache(this);
		}
	}

	/**
	 * Footer state 2 is used once a payment cache was found, and state 0 otherwise; onCreate also
	 * starts at 0.
	 */
	protected void updateListMode() {
		// update footer state of the list
		if (hasPayment) {
			listView.setFooterState(2);
		} else {
			listView.setFooterState(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		loadData();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
