/*
 * Shows the user's payment history from a content-provider cursor ordered newest first, and keeps
 * it filled through two background tasks: a refresh task that fetches newer records and a
 * load-more task that fetches older ones, both through PaymentSync. The tasks share the hasMore
 * flag with this activity: a refresh clears it, each successful fetch asks PaymentSync's cache
 * again, and updateLoadState turns the flag into the list footer state. Pull-to-refresh and
 * load-more events reach the tasks through small listener classes that hold this activity.
 */
package com.zaltatra.mspt.ui.pay;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaltatra.core.task.IntTask;
import com.zaltatra.core.widget.LoadableListView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.data.PaymentSync;
import com.zaltatra.mspt.model.MyPayment;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

public class ActMyPayment extends ActAuthBase {

    LoadableListView listView;
    /**
     * True once PaymentSync reports cached older records; updateLoadState reads it to pick the
     * footer state.
     */
    boolean hasMore;
    /**
     * Kept so a new load-more request can cancel the previous task.
     */
    private IntTask loadTask = null;
    private AdapterMyPayment adapter;

    private View.OnClickListener backListener = new BackClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_payment);

        Button btn_back = (Button) findViewById(R.id.btn_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.my_payment));
        btn_back.setOnClickListener(backListener);

        listView = (LoadableListView) findViewById(R.id.llv_mypayment);
        // managedQuery ties the cursor to this activity's lifecycle; sorting by createTime DESC
        // puts the newest payment first.
        Cursor cur = managedQuery(MyPayment.contentUri, null, null, null, "createTime DESC");
        adapter = new AdapterMyPayment(this, cur);
        listView.setAdapter(adapter);
        // Starts in state 0, the same state updateLoadState uses when nothing more is cached.
        listView.setFooterState(0);
        listView.setRefreshListener(new PaymentRefreshListener(this));
        listView.setLoadMoreListener(new PaymentLoadMoreListener(this));

        // 加载最新记录
        loadPayments();
    }

    final void loadPayments(){
        new PaymentRefreshTask(this, this).execute(new Void[0]);
    }

    @SuppressLint("NewApi")
    final void loadMorePayments(){
        // Cancelling first keeps at most one load-more task alive, so two fetches of older records
        // do not overlap.
        if(loadTask != null){
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new PaymentLoadMoreTask(this, this);
        // 根据当前版本决定是否执行异步线程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 如果大于3.0版本
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            loadTask.execute(new Void[0]);
        }
    }

    /**
     * Once hasMore is true it stays true here; only PaymentRefreshTask.compute resets it, after
     * which the cache is asked again.
     */
    final void checkHasMore(){
        if(!hasMore){
            PaymentSync sync = PaymentSync.getInstance();
            hasMore = sync.hasCache(this);
        }
    }

    /**
     * Footer state 2 while more records are cached, otherwise 0; called from onFinished of both
     * tasks.
     */
    protected void updateLoadState(){
        if(this.hasMore){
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
