/*
 * Shows the scramble-seat history from the local provider, newest first, in a loadable list. Its
 * refresh, load-more and item clicks go to listener objects that are each given this activity.
 * onCreate binds a managed cursor to AdapterMyScramble and starts an initial load, while refresh
 * restarts a separate task. checkBinding and updateListState together set the list footer from
 * whether ScrambleSync has cached data.
 */
package com.zaltatra.mspt.scrambleseat;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.zaltatra.core.task.IntTask;
import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.widget.LoadableListView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.ScrambleSync;
import com.zaltatra.mspt.model.ScrambleSeatHistory;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的抢位记录
 */
public class ActMyScramble extends ActAuthBase {
    LoadableListView listView = null;
    private AdapterMyScramble adapter;
    private ResultTask<Integer> loadTask = null;
    private IntTask refreshTask = null;
    /**
     * Once true it stays true, because checkBinding only queries the cache while it is false.
     */
    boolean hasBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_myscramble);

        findViewById(R.id.btn_back).setOnClickListener(new MyScrambleClickListener(this));

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.my_scramble_seat));
        listView = (LoadableListView) findViewById(R.id.llv_scramble);

        // managedQuery ties the cursor's lifecycle to the activity, so it is not closed here.
        Cursor c = managedQuery(ScrambleSeatHistory.contentUri, null, null, null,
                "seatCreateTime DESC");

        adapter = new AdapterMyScramble(this, c);
        listView.setAdapter(adapter);
        listView.setFooterState(0);
        listView.setRefreshListener(new MyScrambleRefreshListener(this));
        listView.setLoadMoreListener(new MyScrambleLoadMoreListener(this));
        listView.setOnItemClickListener(new MyScrambleItemClickListener(this));

        loadList();
    }

    final void loadList() {
        new MyScrambleTask(this, this).execute();
    }

    @SuppressLint("NewApi")
    final void refresh() {
        // Any earlier refresh is cancelled first, so at most one refresh task is held.
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }

        refreshTask = new ScrambleTask(this, this);
        // On API 11 and above the refresh uses the thread pool, so it is not queued behind other
        // AsyncTasks on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            refreshTask.execute();
        }
    }

    final void checkBinding() {
        if (!hasBinding) {
            hasBinding = ScrambleSync.getInstance().hasCache(this);
        }

    }

    /**
     * Footer state is 2 when a cache is bound and 0 otherwise; onCreate also starts at 0.
     */
    protected void updateListState(){
        if (hasBinding) {
            listView.setFooterState(2);
        } else {
            listView.setFooterState(0);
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

}
