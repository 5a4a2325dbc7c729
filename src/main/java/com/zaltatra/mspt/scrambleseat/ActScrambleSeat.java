/*
 * Runs the seat-scramble screen for one event. onCreate looks up a stored ShopInfo row by the
 * "msg_id" extra. Without a row it starts ScrambleSeatStatusTask by id; with one it copies the row
 * into the fields here and starts ScrambleSeatInfoTask behind a progress dialog. bindActivityView
 * then shows the event times, description and bound phone, and sets the scramble button from where
 * server time falls against start and end, posting the countdown runnable when the event has not
 * begun. Each task starter cancels its predecessor, and onDestroy cancels all four tasks and
 * removes the countdown callback.
 */
package com.zaltatra.mspt.scrambleseat;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.ShopInfoDao;
import com.zaltatra.mspt.db.UserProfileDao;
import com.zaltatra.mspt.model.ShopInfo;
import com.zaltatra.mspt.model.UserProfile;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢位页面
 */
public class ActScrambleSeat extends ActAuthBase {
    long msgId = 0l;
    long scrambleId = 0l;
    String shopName = null;
    private LinearLayout contentLayout = null;
    CustomProgressDialog progressDialog = null;

    private AsyncTask<Void, Void, JSONObject> detailTask = null;
    private AsyncTask<Void, Void, JSONObject> submitTask = null;

    String sn = null;
    /**
     * Seconds left until start, plus one, set in bindActivityView.
     */
    int countdown = 0;
    /**
     * Half of the initial countdown, using integer division.
     */
    int halfCountdown = 0;

    Button scrambleButton = null;

    /**
     * Server time in milliseconds, as last taken from activityInfo.systemTime.
     */
    long serverTime = 0;

    private ResultTask<Long> activityTask = null;

    double lon = 0;
    double lat = 0;
    String tel = null;

    Handler handler = new Handler();

    private Runnable countdownRunnable = new ScrambleCountdownTask(this);

    private View.OnClickListener clickListener = new ScrambleSeatClickListener(this);

    ActivityInfo activityInfo;
    
    private AsyncTask<Void, Void, Integer> loadTask = null;

    public class ActivityInfo {
        public long actId;// 活动id
        public String actName;// 活动名称
        public String explanation;// 活动【详情文字说明】
        public long onlineTime;
        public long offlineTime;
        public long startTime;// 活动【开始时间】
        public long endTime;// 活动【结束时间】
        public long systemTime;// 系统当前服务器时间

        /**
         * Parses fields in declaration order. A missing or wrong-typed key stops parsing there,
         * leaving that field and later ones at 0 or null. For example, without "startTime" the
         * start, end and system times all stay 0, and bindActivityView falls through both
         * comparisons to the open-button branch.
         */
        ActivityInfo(JSONObject jsonObj) {
            try {
                actId = jsonObj.getLong("actId");
                actName = jsonObj.getString("actName");
                explanation = jsonObj.getString("explanation");
                onlineTime = jsonObj.getLong("onlineTime");
                offlineTime = jsonObj.getLong("offlineTime");
                startTime = jsonObj.getLong("startTime");
                endTime = jsonObj.getLong("endTime");
                systemTime = jsonObj.getLong("systemTime");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scrambleseat);
        LayoutTileHelper.setupTile((LinearLayout) this.findViewById(R.id.ll_tile));

        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.title_scramble_seat));
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_scramble_now).setOnClickListener(clickListener);
        findViewById(R.id.tv_bound_tel).setOnClickListener(clickListener);

        contentLayout = (LinearLayout) findViewById(R.id.ll_main_screen);
        
        Intent it = getIntent();
        // Without the extra, msgId is -1; it is still looked up and, if no row matches, passed to
        // loadActivityById.
        msgId = it.getLongExtra("msg_id", -1L);
        ShopInfo shopInfo = ShopInfoDao.getInstance().findById(getBaseContext(), msgId);
        if(shopInfo == null){       
            loadActivityById(msgId);
        }else{
            scrambleId = shopInfo.getShopId();
            shopName = shopInfo.getShopName();
            sn = shopInfo.getTelephone();
            lat = shopInfo.getLat();
            lon = shopInfo.getLon();
            tel = shopInfo.getAddress();
            loadScrambleDetail();
        }
    }

    final void bindActivityView() {

        // The content is shown even when the user profile or the event info is missing; in that
        // case nothing else is filled.
        contentLayout.setVisibility(View.VISIBLE);

        UserProfile up = UserProfileDao.getInstance().findByUserId(this, token);

        if (up != null && activityInfo != null) {
            // This local tel is the user's own number and hides the shop tel field within this
            // block.
            String tel = up.getUserTel();
            if (!StringUtils.isEmpty(tel)) {
                ((TextView) findViewById(R.id.tv_bound_tel)).setText(tel);
            } else {
                ((TextView) findViewById(R.id.tv_bound_tel)).setText(getString(R.string.bound_tel));
            }

            String startTime = "起：" + TimeFormatUtil.formatDate(activityInfo.startTime, "yyyy-MM-dd HH:mm:ss") + "\n" 
                                + "止：" + TimeFormatUtil.formatDate(activityInfo.endTime, "yyyy-MM-dd HH:mm:ss");
            ((TextView) findViewById(R.id.tv_start_time)).setText(startTime);
            ((TextView) findViewById(R.id.tv_act_desc)).setText(activityInfo.explanation);

            scrambleButton = (Button) findViewById(R.id.btn_scramble_now);
            serverTime = activityInfo.systemTime;

            if (activityInfo.systemTime < activityInfo.startTime) {

                // Times are in milliseconds. The remaining seconds are truncated and then
                // increased by one, so 2500 ms gives 3 and exactly 2000 ms also gives 3; the
                // countdown runnable is first posted one second later.
                String timeRemaining = TimeFormatUtil.formatDuration((activityInfo.startTime - activityInfo.systemTime) / 1000 + 1);
                scrambleButton.setText(getString(R.string.txt_time_left, timeRemaining));
                countdown = (int)((activityInfo.startTime - activityInfo.systemTime) / 1000 + 1);
                handler.postDelayed(countdownRunnable, 1000);
                // For example, a countdown of 3 gives halfCountdown 1.
                halfCountdown = countdown / 2;
                
            } else if (activityInfo.systemTime > activityInfo.endTime) {
                scrambleButton.setText("亲，你来晚了！");
            } else {
                scrambleButton.setText("开抢");               
            }
        }

    }

    final void loadServerTime() {
        if (activityTask != null) {
            activityTask.cancel(true);
            activityTask = null;
        }

        activityTask = new ScrambleSeatTimeTask(this, this);
        activityTask.execute();
    }

    final void loadScrambleDetail() {
        progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
        // INVISIBLE keeps the content's layout space while the progress dialog shows;
        // bindActivityView makes it visible again.
        contentLayout.setVisibility(View.INVISIBLE);
        progressDialog.show();

        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        detailTask = new ScrambleSeatInfoTask(this, this);
        detailTask.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 18 re-reads the user profile and rebinds the
        // view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 18:
                bindActivityView();
                break;
            }
        }
    }

    final void sendScrambleRequest() {
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        submitTask = new ScrambleSeatSubmitTask(this, this, R.string.sending_scramble_seat_req, R.string.sending_scramble_seat_fail, true,
                true, false);
        submitTask.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        if (submitTask != null) {
            submitTask.cancel(true);
            submitTask = null;
        }
        if (activityTask != null) {
            activityTask.cancel(true);
            activityTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // Removing the callback keeps a pending countdown tick from running after the activity is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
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
    
    /**
     * Used when no stored ShopInfo row exists; it shows a progress dialog and replaces any earlier
     * load task.
     */
    private void loadActivityById(long id) {
        progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
        progressDialog.show();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new ScrambleSeatStatusTask(this, this, id);
        loadTask.execute();
    }
}
