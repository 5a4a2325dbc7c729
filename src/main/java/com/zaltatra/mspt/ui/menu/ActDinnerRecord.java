/*
 * Shows the dinner history as a list of shops, newest updateTime first. It uses the shared
 * frag_favor_recoder layout with the dinner title image and an AdapterRecord without delete
 * buttons. The back button, the action bar and the list items each get their own listener.
 */
package com.zaltatra.mspt.ui.menu;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.DinnerHistory;

/**
 * 点餐记录Activity
 */
public class ActDinnerRecord extends Activity {
	private ListView listView;
	private AdapterRecord recordAdapter;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_favor_recoder);

		LinearLayout actionBar = (LinearLayout) findViewById(R.id.action_bar);

		// back按钮
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new DinnerBackClickListener(this));
		// 标题
		ImageView title = (ImageView) findViewById(R.id.title_image);
		title.setImageResource(R.drawable.dinner_title);
		actionBar.setOnClickListener(new DinnerBarClickListener(this));

		listView = (ListView) findViewById(R.id.rec_list);
		// managedQuery ties the cursor to this activity's lifecycle, so the activity deactivates
		// and requeries it along with its own state changes.
		Cursor filterCursor = managedQuery(DinnerHistory.contentUri, null, null,
				null, "updateTime DESC ");
		recordAdapter = new AdapterRecord(this, filterCursor, false);
		listView.setAdapter(recordAdapter);
		listView.setOnItemClickListener(new DinnerItemClickListener(this));
		Drawable divider = listView.getDivider();
		if (divider != null) {
			if (divider instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) divider;
				// mutate gives this drawable its own state, so the tile mode change below does not
				// reach other users of the same divider resource.
				bitmapDrawable.mutate();
				bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			// The divider is set again so the list picks up the changed drawable.
			listView.setDivider(divider);
		}
	}
	
	//统计分析
	@Override 
    protected void onResume() {  
        super.onResume();
        // Paired with onPause below so the analytics library can time this screen's session.
        com.umeng.analytics.MobclickAgent.onResume(this);  
    }  
    @Override  
    protected void onPause() {  
        super.onPause();  
        com.umeng.analytics.MobclickAgent.onPause(this);  
    }  
}
