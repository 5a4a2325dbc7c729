/*
 * Lists liked shops from ShopLike.contentUri2, newest updateTime first. It uses the same layout
 * and AdapterRecord as the dinner history, but with delete buttons shown and no title image set.
 */
package com.zaltatra.mspt.ui.menu;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.model.ShopLike;

/**
 * 我喜欢的记录Activity
 */
public class ActLikeRecord extends Activity {
	private ListView listView;
	private AdapterRecord recordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frag_favor_recoder);
		
		LinearLayout actionBar = (LinearLayout) findViewById(R.id.action_bar);
		
		// back按钮
		Button backButton = (Button) findViewById(R.id.back_button);
		backButton.setOnClickListener(new LikeBackClickListener(this));

		actionBar.setOnClickListener(new LikeBarClickListener(this));
		
		
		listView = (ListView) findViewById(R.id.rec_list);
		Cursor filterCursor = managedQuery(ShopLike.contentUri2, null, null,
				null, "updateTime DESC ");
		// Passing true makes AdapterRecord show each row's delete button and give it a
		// DeleteClickListener.
		recordAdapter = new AdapterRecord(this, filterCursor, true);
		listView.setAdapter(recordAdapter);
		listView.setOnItemClickListener(new LikeItemClickListener(this));

		Drawable divider = listView.getDivider();
		if (divider != null) {
			if (divider instanceof BitmapDrawable) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) divider;
				// Mutating first keeps the REPEAT tile mode on this list's copy of the divider and
				// off the shared drawable state.
				bitmapDrawable.mutate();
				bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
			listView.setDivider(divider);
		}
	}
	
	@Override 
    protected void onResume() {  
        super.onResume();
        // Each resume is matched by the onPause call below, so analytics sessions stay paired.
        com.umeng.analytics.MobclickAgent.onResume(this);  
    }  
    @Override  
    protected void onPause() {  
        super.onPause();  
        com.umeng.analytics.MobclickAgent.onPause(this);  
    }  
}
