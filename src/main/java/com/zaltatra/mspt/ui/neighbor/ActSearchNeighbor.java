/*
 * Searches nearby shops by tag or keyword and lists the results below a wrapped set of preset tag
 * buttons. onCreate empties the shared SearchedListSync holder, starts loader 0 for the list
 * cursor, builds the tag rows and, when the intent carries a "tag" or "keyword" extra, starts a
 * search at once and hides the full tag area. Click, item-click and loader handling sit in
 * separate listener objects built with this activity.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.ScreenHelper;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.SearchedListSync;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ActSearchNeighbor extends FragmentActivity implements
		View.OnFocusChangeListener {

	private ListView resultList;
	AdapterSearchedNeibor resultAdapter;

	CustomProgressDialog progressDialog = null;
	private AsyncTask<Void, Void, JSONObject> searchTask = null;
	private LinearLayout tagsContainer = null;
	LinearLayout tagsContainerFull = null;
	EditText searchInput = null;
	int takeawayMode = 1;

	private View.OnClickListener clickListener = new SearchNeighborClickListener(
			this);

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new SearchNeighborCursorLoader(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_neighbor_list);
		takeawayMode = getIntent().getIntExtra("takeaway", 1);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_search).setOnClickListener(clickListener);

		tagsContainer = (LinearLayout) findViewById(R.id.ll_tags_contain);
		tagsContainerFull = (LinearLayout) findViewById(R.id.ll_tags_contain_full);
		searchInput = (EditText) findViewById(R.id.et_search_key);
		searchInput.setOnFocusChangeListener(this);
		searchInput.setOnClickListener(clickListener);

		this.resultList = (ListView) findViewById(R.id.llv_neighbor_list);
		this.resultAdapter = new AdapterSearchedNeibor(this, takeawayMode);
		resultList.setAdapter(resultAdapter);

		// Order matters here: the shared holder is emptied before loader 0 starts and before any
		// search from the intent can run.
		SearchedListSync.getInstance().clear();

		getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
		Intent intent = getIntent();
		addTagViews();
		// A "tag" extra takes precedence over "keyword"; with neither, no search starts and the
		// full tag area stays visible.
		if (intent.hasExtra("tag")) {
			String tag = intent.getStringExtra("tag");
			startSearch(true, tag, null);
			tagsContainerFull.setVisibility(View.INVISIBLE);
		} else if (intent.hasExtra("keyword")) {
			String keyword = intent.getStringExtra("keyword");
			startSearch(true, null, keyword);
			tagsContainerFull.setVisibility(View.INVISIBLE);
		}
		showKeyboardDelayed(this, searchInput);

		resultList
				.setOnItemClickListener(new SearchNeighborItemClickListener(this));
	}

	/**
	 * Automatically Show the SoftInput Keyboard
	 */
	public static void showKeyboardDelayed(Context activity, EditText input) {
		// The Timer runs ShowKeyboardTask after 1 ms on the timer's own background thread;
		// cancelling in finally ends that thread even if the task throws.
		final Timer timer = new Timer();
		final TimerTask task = new ShowKeyboardTask(activity, input);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 1);
	}

	/**
	 * Wraps tags into rows by an estimated width of characters times text size plus padding and
	 * spacing. With a 1080-pixel screen, a 20-pixel start (2 × margin_10), text size 36, padding
	 * 50 and space 15, a four-character tag is 209 wide and advances the row by 224; after four
	 * such tags the row is at 916, and 916 + 209 + 15 = 1140 > 1080 starts a new row. The last row
	 * is added after the loop, and a null tag list adds nothing.
	 */
	private void addTagViews() {
		String[] tags = AppPrefs.getSearchTags();
		if (tags != null) {
			final LayoutInflater vi = getLayoutInflater();

			int padding = (int) getResources().getDimension(R.dimen.margin_50); // 两侧边的距离
			int space = (int) getResources().getDimension(R.dimen.margin_15); // 两标签之间的距离
			int textSize = (int) getResources().getDimension(R.dimen.tv_36); // 字体大小
			int width = ScreenHelper.getInstance().getScreenWidth();
			int currentWidth = (int) getResources()
					.getDimension(R.dimen.margin_10) * 2;

			LinearLayout oneLineTag = (LinearLayout) vi.inflate(
					R.layout.oneline_tags, null);

			for (String tag : tags) {
				LinearLayout ll = (LinearLayout) vi
						.inflate(R.layout.tag_view, null);
				TextView tv = (TextView) ll.findViewById(R.id.tv_tag);
				tv.setOnClickListener(clickListener);
				int tempWidth = (tag.length() * textSize + padding + space);

				if ((currentWidth + tempWidth + space) > width) {
					tagsContainer.addView(oneLineTag);
					currentWidth = (int) getResources().getDimension(
							R.dimen.margin_10) * 2;
					oneLineTag = (LinearLayout) vi.inflate(R.layout.oneline_tags,
							null);
				}
				currentWidth += tempWidth + space;
				tv.setWidth(tempWidth);
				oneLineTag.addView(ll);
				tv.setText(tag);
			}
			tagsContainer.addView(oneLineTag);
		}
	}

	/**
	 * Umeng analytics tracks sessions through the paired onResume and onPause calls.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Any running search is cancelled with interruption before a new SearchShopTask starts, so
	 * searchTask holds only the latest request.
	 */
	final void startSearch(boolean showDialog, String tag, String keyword) {
		if (showDialog) {
			progressDialog = new CustomProgressDialog(this,
					getString(R.string.loading));
			progressDialog.show();
		}
		if (null != this.searchTask) {
			this.searchTask.cancel(true);
			this.searchTask = null;
		}
		searchTask = new SearchShopTask(this, this, keyword, tag);
		searchTask.execute();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exitActivity();
	}

	protected void exitActivity() {
		finish();
		overridePendingTransition(R.anim.left_in, R.anim.right_out);
	}
}
