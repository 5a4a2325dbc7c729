/*
 * Shows the scramble-failed screen from intent extras: the shop name as the title, a tip message,
 * and a shop phone number kept in tel. The back button and the contact-shop button share one
 * ScrambleFailClickListener built with this activity.
 */
package com.zaltatra.mspt.scrambleseat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 抢位失败页面
 */
public class ActScrambleFail extends ActAuthBase {
    /**
     * Stays null when the intent has no "tel" extra.
     */
    String tel = null;
    private View.OnClickListener clickListener = new ScrambleFailClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrambleseate_fail);
        LayoutTileHelper.setupTile((LinearLayout) this.findViewById(R.id.ll_tile));

        String shopName = null;
        String tip = null;
        Intent it = getIntent();
        if (it.hasExtra("shopName")) {
            shopName = it.getStringExtra("shopName");
        }

        TextView tv = (TextView) this.findViewById(R.id.tv_title);
        // Without a shopName extra the layout's own title stays in place; likewise the tip view is
        // touched only when a "tip" extra exists.
        if (shopName != null) {
            tv.setText(shopName);
        }

        if (it.hasExtra("tel")) {
            tel = it.getStringExtra("tel");
        }

        if (it.hasExtra("tip")) {
            tip = it.getStringExtra("tip");
            tv = (TextView) this.findViewById(R.id.tv_tip);
            tv.setText(tip);
        }

        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.bt_contact_shop).setOnClickListener(clickListener);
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
