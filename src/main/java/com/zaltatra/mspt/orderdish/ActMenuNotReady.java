/*
 * Shows a screen for a shop whose menu cannot be shown yet. The title is the shop name passed in
 * the "shopName" extra, or the menu_not_ready string when that extra is absent. The back button
 * and the show-other button share one MenuNotReadyClick listener. Analytics sessions are opened
 * and closed in onResume and onPause.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatra.core.utils.LayoutTileHelper;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.auth.ActAuthBase;
import com.umeng.analytics.MobclickAgent;

public class ActMenuNotReady extends ActAuthBase {
    
    /**
     * One listener instance serves both buttons, so MenuNotReadyClick must tell them apart by view
     * id.
     */
    private View.OnClickListener clickListener = new MenuNotReadyClick(this);
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdish_menu_not_ready);

        LayoutTileHelper.setupTile((LinearLayout)findViewById(R.id.ll_tile));
        
        Intent intent = getIntent();
        String shopName = null;
        
        // A present extra holding null also leaves shopName null, which falls through to the
        // default title below.
        if (intent.hasExtra("shopName")) {
            shopName = intent.getStringExtra("shopName");
        }
        
        TextView title = (TextView)findViewById(R.id.tv_title);
        
        if (shopName != null) {
            title.setText(shopName);
        } else {
            title.setText(getString(R.string.menu_not_ready));
        }
        
        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.bt_show_other).setOnClickListener(clickListener);
    }
    
    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
}
