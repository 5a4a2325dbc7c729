/*
 * Searches one shop's dishes as the user types into searchBox. SearchDishTextWatcher and
 * SearchDishLoaderCallbacks receive this activity and work through its package-visible fields to
 * fill the adapter. The shop id comes from the "shop_id" extra, and the shop name comes from the
 * database unless a "shop_name" extra overrides it. The "disp_pic" extra decides whether dish rows
 * show pictures.
 */
package com.zaltatra.mspt.orderdish;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.NewShopInfoDao;
import com.umeng.analytics.MobclickAgent;

/**
 * activity for searching dishes of a shop
 */
public class ActSearchDish extends FragmentActivity {

	/**
	 * Stays 0 when no shop_id extra is passed; the activity is then finished.
	 */
	long shopId = 0;
	String shopName = null;
	
	private ListView resultList = null;
	
	/**
	 * Package-visible so the loader callbacks can swap the result cursor into it.
	 */
	AdapterDishes adapter = null;
	
	EditText searchBox = null;
	
	private boolean showPic = false;
	
	/** click listener */
    private View.OnClickListener clickListener = new SearchDishClick(this);
    
    /** loader callback */
    LoaderManager.LoaderCallbacks<Cursor> searchLoaderCallbacks = new SearchDishLoaderCallbacks(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdish_dish_search);
		
		findViewById(R.id.bt_done).setOnClickListener(clickListener);
		
		Intent intent = getIntent();

        if (intent.hasExtra("shop_id")) {
            shopId = intent.getLongExtra("shop_id", -1L);

            shopName = NewShopInfoDao.getInstance().findById(getBaseContext(), shopId).getShopName();
        } else {
        	// finish() does not return from onCreate, so the views below are still set up before
        	// the activity closes.
        	finish();
        }
        
        // A caller-supplied name takes priority over the name read from the shop record.
        if (intent.hasExtra("shop_name")) {
        	shopName = intent.getStringExtra("shop_name");
        }
        
        if (intent.hasExtra("disp_pic")) {
        	showPic = intent.getBooleanExtra("disp_pic", false);
        }
		
        // list of found dishes
		resultList = (ListView) findViewById(R.id.lv_dishes);
		adapter = new AdapterDishes(this, null);
		
		// Pictures are hidden unless the caller passes disp_pic=true.
		adapter.setNoPicture(!showPic);
        resultList.setAdapter(adapter);
        
        searchBox = (EditText) findViewById(R.id.et_search_key);
        searchBox.addTextChangedListener(new SearchDishTextWatcher(this));
	}

	
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		// Runs after the default back handling so the fade transition replaces the default closing
		// animation.
		closeWithAnim();
	}
	
	/**
	 * close activity with animation
	 */
	protected void closeWithAnim() {
		finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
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
