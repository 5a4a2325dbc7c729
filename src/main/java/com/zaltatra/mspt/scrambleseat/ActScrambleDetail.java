/*
 * Shows one scramble-seat record: shop name, serial number, status, validity dates, contact phone
 * and address, and the usage text. onCreate takes one of two paths. A non-zero "cid" extra starts
 * ScrambleDetailTask behind a progress dialog, while an intent without "cid" fills the views
 * directly from its extras. fillFromJson fills the same views from a JSON object with different
 * key names. The tel field feeds showTelDialog, and one click listener serves the back button and
 * the phone and address rows.
 */
package com.zaltatra.mspt.scrambleseat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.utils.TimeFormatUtil;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢位活动详细页面
 */
public class ActScrambleDetail extends ActAuthBase {
    String tel = null; // 商家的联系方式
    /**
     * Coordinates stay 0 unless the JSON or the intent supplies them.
     */
    double lon = 0;
    double lat = 0;
    private String shopDesc = null;
   
    String shopName = null;
    CustomProgressDialog progressDialog = null;
    private AsyncTask<Void, Void, JSONObject> loadTask = null;
    private View.OnClickListener clickListener = new ScrambleDetailClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrambleseat_detail);
        LayoutTileHelper.setupTile((LinearLayout) findViewById(R.id.ll_tile));

        Intent it = getIntent();
        if (it.hasExtra("cid")) {
            long couponId = it.getLongExtra("cid", 0L);

            // A "cid" extra whose value reads as 0 loads nothing and leaves the layout's defaults
            // showing.
            if (couponId != 0) {
                loadDetail(this, couponId);
            }
        } else {
            fillFromIntent(it);
        }

        findViewById(R.id.btn_back).setOnClickListener(clickListener);
    }

    /**
     * Every key is optional. A JSONException from one wrong-typed value aborts the rest, so later
     * views stay unfilled, including the title and serial set at the end; for example, a
     * non-numeric "lat" also skips the phone, address, dates and status.
     */
    void fillFromJson(JSONObject detail) {
        try {
            if (detail.has("shopName")) {
                shopName = detail.getString("shopName");
            }

            String sn = null;
            if (detail.has("sn")) {
                sn = detail.getString("sn");
            }

            String actExplain = null;
            if (detail.has("actExplan")) {
                actExplain = detail.getString("actExplan");
            }

            if (detail.has("lat")) {
                lat = detail.getDouble("lat");
            }

            if (detail.has("lon")) {
                lon = detail.getDouble("lon");
            }

            if (detail.has("telephone")) {
                tel = detail.getString("telephone");
                TextView tv_tel = (TextView) this.findViewById(R.id.tv_shop_tel);
                // The phone row becomes clickable only when a number is present, and the address
                // row below follows the same rule.
                this.findViewById(R.id.ll_tel).setOnClickListener(clickListener);
                tv_tel.setText(tel);
            }

            if (detail.has("address")) {
                String addr = detail.getString("address");
                TextView tv_addr = (TextView) this.findViewById(R.id.tv_shop_addr);
                this.findViewById(R.id.ll_addr).setOnClickListener(clickListener);
                tv_addr.setText(addr);
            }

            // Both ends are needed. Each long is formatted as a day and shown after the valid-date
            // label as start~end.
            if (detail.has("effectStart") && detail.has("effectEnd")) {

                String effectStart = TimeFormatUtil.formatDate(detail.getLong("effectStart"),
                        "yyyy-MM-dd");
                String effectEnd = TimeFormatUtil.formatDate(detail.getLong("effectEnd"), "yyyy-MM-dd");
                TextView tv_validDate = (TextView) this.findViewById(R.id.tv_valid_date);
                tv_validDate.setText(getString(R.string.tag_valid_date) + effectStart + "~" + effectEnd);
            }

            if (detail.has("snStatus")) {
                // Only 2 and 3 get their own labels, and any other value shows the valid label.
                // The byte cast keeps the low 8 bits, so 258 also reads as 2.
                byte snStatus = (byte) detail.getInt("snStatus");
                TextView tv_sn_status = (TextView) this.findViewById(R.id.tv_sn_status);
                if (snStatus == 2) {
                    tv_sn_status.setText(getString(R.string.tag_scramble_sn_used));
                } else if (snStatus == 3) {
                    tv_sn_status.setText(getString(R.string.tag_scramble_sn_expired));
                } else {
                    tv_sn_status.setText(getString(R.string.tag_scramble_sn_valid));
                }
            }

            TextView tv = (TextView) this.findViewById(R.id.tv_title);
            // A missing shopName keeps whatever title the layout already shows.
            if (shopName != null) {
                tv.setText(shopName);
            }
            if (sn != null) {
                tv = (TextView) this.findViewById(R.id.tv_sn);
                // Serials under 20 characters lose their first three characters before formatSn
                // and get an "SN:" prefix; for example, 12 characters pass 9 on. This needs at
                // least three characters, because substring throws otherwise and that exception is
                // not caught here. Longer serials are shown as is.
                if (sn.length() < 20) {
                    tv.setText("SN:" + StringUtils.formatSn(sn.substring(3)));
                } else {
                    tv.setText(sn);
                }
            }
            if (actExplain != null) {
                tv = (TextView) this.findViewById(R.id.tv_use_guide);
                tv.setText(actExplain);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as fillFromJson but with intent keys: "tel", "addr" and "desc"
     * differ, and "valid_date" arrives already formatted. Missing or wrong-typed extras fall back
     * to defaults rather than throwing.
     */
    private void fillFromIntent(Intent it) {
        String sn = null;
        String desc = null;

        if (it.hasExtra("shopName")) {
            shopName = it.getStringExtra("shopName");
        }

        if (it.hasExtra("sn")) {
            sn = it.getStringExtra("sn");
        }

        if (it.hasExtra("desc")) {
            desc = it.getStringExtra("desc");
        }

        if (it.hasExtra("lat")) {
            lat = it.getDoubleExtra("lat", 0);
        }

        if (it.hasExtra("lon")) {
            lon = it.getDoubleExtra("lon", 0);
        }

        if (it.hasExtra("tel")) {
            tel = it.getStringExtra("tel");
            TextView tv_tel = (TextView) this.findViewById(R.id.tv_shop_tel);
            this.findViewById(R.id.ll_tel).setOnClickListener(clickListener);
            tv_tel.setText(tel);
        }

        if (it.hasExtra("addr")) {
            String addr = it.getStringExtra("addr");
            TextView tv_addr = (TextView) this.findViewById(R.id.tv_shop_addr);
            this.findViewById(R.id.ll_addr).setOnClickListener(clickListener);
            tv_addr.setText(addr);
        }

        if (it.hasExtra("valid_date")) {
            String valdate = it.getStringExtra("valid_date");
            TextView tv_validDate = (TextView) this.findViewById(R.id.tv_valid_date);
            tv_validDate.setText(valdate);
        }

        if (it.hasExtra("snStatus")) {
            // A missing or wrong-typed value reads as 0, which shows the valid label.
            byte snStatus = (byte) it.getIntExtra("snStatus", 0);
            TextView tv_sn_status = (TextView) this.findViewById(R.id.tv_sn_status);
            if (snStatus == 2) {
                tv_sn_status.setText(getString(R.string.tag_scramble_sn_used));
            } else if (snStatus == 3) {
                tv_sn_status.setText(getString(R.string.tag_scramble_sn_expired));
            } else {
                tv_sn_status.setText(getString(R.string.tag_scramble_sn_valid));
            }
        }

        TextView tv = (TextView) this.findViewById(R.id.tv_title);
        if (shopName != null) {
            tv.setText(shopName);
        }
        if (sn != null) {
            tv = (TextView) this.findViewById(R.id.tv_sn);
            // Same serial rule as fillFromJson, including the three-character minimum.
            if (sn.length() < 20) {
                tv.setText("SN:" + StringUtils.formatSn(sn.substring(3)));
            } else {
                tv.setText(sn);
            }
        }
        if (desc != null) {
            tv = (TextView) this.findViewById(R.id.tv_use_guide);
            tv.setText(desc);
        }
    }

    /**
     * Builds a dialog for the shop phone that spans the screen width, is half as tall as it is
     * wide, and sits at the bottom; a 1080 px wide display gives 540 px of height. The size is
     * applied after show(), and touching outside cancels the dialog.
     */
    protected void showTelDialog() {
        Dialog dlg = new Dialog(this, R.style.myDialogTheme);
        dlg.setCanceledOnTouchOutside(true);

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.layout_dialog_tel, null);

        LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_tel);
        TextView tv = (TextView) v.findViewById(R.id.tv_dialog);
        tv.setText(tel);

        dlg.setContentView(v);
        dlg.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = (params.width / 2);
        dlg.getWindow().setAttributes(params);
        dlg.getWindow().setGravity(Gravity.BOTTOM);

        // The call listener receives the dialog along with the activity.
        ll.setOnClickListener(new ScrambleDialogCallListener(this, dlg));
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

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * The progress dialog is shown before the task starts, and any earlier load is cancelled, so
     * only one detail task is held at a time.
     */
    private void loadDetail(Context context, long couponId) {
        progressDialog = new CustomProgressDialog(context, context.getString(R.string.loading));
        progressDialog.show();
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new ScrambleDetailTask(this, this, couponId);
        loadTask.execute();

    }
}
