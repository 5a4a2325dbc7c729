/*
 * Lists orders from the OrderInfoContract provider, newest createTime first, in a LoadableListView
 * that has load-more, refresh and item-click listeners. Each first-page and next-page load or
 * refresh method starts a new task bound to this activity. updateFooterState sets the footer from
 * the dataReady flag, and initDataReady fills that flag from OrderDataState.
 */
package com.zaltatra.mspt.ui.setting;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.contract.OrderInfoContract;
import com.zaltatra.mspt.provider.OrderDataState;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.widget.LoadableListView;

public class ActOrderList extends Activity {

	protected final void loadFirstPage() {
		new LoadFirstPageTask(this, this).execute();
	}
	
	protected final int refreshFirstPage() {
		new RefreshFirstPageTask(this, this).execute();
		// This always returns 0; the task runs asynchronously, and its outcome is not part of this
		// return value.
		return 0;
	}
	
	protected final void loadNextPage() {
		new LoadNextPageTask(this, this).execute();
	}
	
	protected final int refreshNextPage() {
		new RefreshNextPageTask(this, this).execute();
		return 0;
	}
	
	LoadableListView orderList;

	protected final void updateFooterState() {
		if (dataReady) {
			orderList.setFooterState(2);
		} else {
			orderList.setFooterState(0);
		}
	}
	
	/**
	 * Starts out false. Once it becomes true, initDataReady stops consulting OrderDataState.
	 */
	private boolean dataReady;

	public final void initDataReady() {
		// While the flag is false, every call runs prepare and checks readiness again, so a later
		// call can turn it true.
		if (!dataReady) {
			OrderDataState.prepare();
			dataReady = OrderDataState.isDataReady(this.getBaseContext());
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_list);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutTileHelper.setupTile(layout);
		((TextView) findViewById(R.id.title)).setText(this
				.getString(R.string.title_order_history));

		findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
		orderList = (LoadableListView) findViewById(R.id.orderList);
		Cursor cursor = managedQuery(OrderInfoContract.CONTENT_URI, null, null, null, 
				"createTime DESC ");
		// The adapter gets the base context rather than this activity.
		AdapterOrderList adapter = new AdapterOrderList(this.getBaseContext(), cursor);
	    orderList.setAdapter(adapter);
		orderList.setLoadMoreListener(new LoadMoreListener(this));
		orderList.setRefreshListener(new RefreshListener(this));
		orderList.setOnItemClickListener(new OrderItemClickListener(this));
		orderList.refreshComplete();
	}
}
