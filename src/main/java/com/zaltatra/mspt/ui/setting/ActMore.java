/*
 * Shows a "more" screen. A list of apps is read from the AppInfo content provider in "sequence"
 * order, with a fixed header on top. Five buttons share one MoreClickListener, and row taps go to
 * MoreItemClickListener. Pause and resume are reported to the analytics agent.
 */
package com.zaltatra.mspt.ui.setting;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.AppInfo;
import com.zaltatra.core.utils.LayoutTileHelper;

public class ActMore extends FragmentActivity {

	private View.OnClickListener clickListener = new MoreClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_more);
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		LayoutTileHelper.setupTile(layout);

		ListView view = (ListView) findViewById(R.id.list);
		
		LayoutInflater inflater = this.getLayoutInflater();
		View header = inflater.inflate(R.layout.header_more, null);
		// Passing false makes the header unselectable, but it still takes list position 0. Item
		// click positions are therefore one higher than the matching cursor rows.
		view.addHeaderView(header, null, false);
		
		// managedQuery ties the cursor to this activity's lifecycle, which is why it is not closed
		// here.
		Cursor cursor = managedQuery(AppInfo.contentUri, null, null, null, "sequence");

		// The adapter registers a content observer, so the list follows changes to AppInfo rows.
		AdapterDownloadAppList adapter = new AdapterDownloadAppList(this, cursor);
		view.setAdapter(adapter);
		view.setOnItemClickListener(new MoreItemClickListener(this));

		((TextView) findViewById(R.id.title)).setText(this.getResources().getString(R.string.title_more));
		
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.setting).setOnClickListener(clickListener);
		findViewById(R.id.btn_setting).setOnClickListener(clickListener);
		findViewById(R.id.btn_cate_passport).setOnClickListener(clickListener);
		findViewById(R.id.btn_contact_us).setOnClickListener(clickListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

}
