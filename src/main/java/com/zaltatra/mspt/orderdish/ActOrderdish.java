/*
 * Runs the dish ordering screen for one shop, given by the "shop_id" extra. Two tasks load the
 * shop and its menu while a progress dialog hides the lists. Two loaders feed the dish and
 * selected-dish cursors. A ContentObserver on Dish.contentUri posts message 1001 to
 * DishMessageHandler, and refreshTotal rebuilds the cart bar from DishDao totals. Package-visible
 * fields form the state shared with the helper listeners, tasks and runnables, each built with
 * this activity. A local "order-dish-done" broadcast reaches FinishReceiver, and onDestroy undoes
 * every registration and task that onCreate started.
 */
package com.zaltatra.mspt.orderdish;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.utils.ScreenHelper;
import com.zaltatra.core.utils.StringUtils;
import com.zaltatra.core.widget.StickyListView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.db.DishDao;
import com.zaltatra.mspt.db.NewShopInfoDao;
import com.zaltatra.mspt.model.Dish;
import com.zaltatra.mspt.model.NewShopInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ActOrderdish extends FragmentActivity {

	/** current shop Id */
	long shopId = 0;

	/** dish type listView */
	ListView typeList = null;
	/** dishes listView */
	StickyListView dishList = null;
	/** selected dishes */
	ListView selectedList = null;
	
	/** adapter for selected dishes list */
	private AdapterSelectedDish selectedAdapter = null;
	

	/** adapter for type list */
	AdapterTypes typesAdapter = null;
	/** adapter for dishes list */
	AdapterDishes dishesAdapter = null;

	/** layout of bottom tool-bar */
	private LinearLayout cartBar = null;

	/** TextView for displaying total quantity */
	private TextView dishCountView = null;
	/** TextView for displaying total price */
	private TextView totalPriceView = null;
	/** TextView for displaying original price */
	private TextView origPriceView = null;

	HashMap<Integer, Integer> dishQuantities = new HashMap<Integer, Integer>();

	HashMap<Integer, Integer> dishPrices = new HashMap<Integer, Integer>();

	/** layout contains lists */
	LinearLayout listContainer = null;
	/** type currently selected */
	int selectedType = 0;

	/** loading progress dialog */
	CustomProgressDialog progressDialog = null;

	/**
	 * Tracks the DishMenuTask so a later showLoadingAndLoad or onDestroy can cancel it.
	 */
	private AsyncTask<Void, Void, String> loadShopTask = null;

	/** time the activity was created */
	long startTime = 0;
	/** name of current shop */
	String shopName = null;

	/** information of current shop */
	NewShopInfo shop = null;

	/**
	 * Not written by any method in this class; helper classes can reach it through package access.
	 */
	int selectedCount = 0;
	boolean showingDishes = true;

	/** button showing the total price, finishes selecting */
	private Button doneButton = null;

	Button switchButton = null;

	/** is detailed shop info being displayed */
	boolean showingShopInfo = false;
	/** is the list of selected dishes being displayed */
	boolean showingSearch = false;
	/**
	 * Tracks the ShopInfoTask started by loadDishes so it can be cancelled on reload or destroy.
	 */
	private ResultTask<Integer> loadDishTask = null;
	/** key of the desk being selected */
	long tableId = 0;
	/** is taking away */
	int takeaway = 1;
	/** id of ticket */
	long ticketId = -1L;

	/** status passed by the caller */
	private int status = -1;

	/**
	 * Field initializers run before onCreate, so these helpers receive the activity before any
	 * view exists and must not touch views when they are built.
	 */
	View.OnClickListener clickListener = new DishClickListener(this);

	/** handler for message delivering */
	private Handler handler = new DishMessageHandler(this);
	/** observe data change */
	private DishChangeObserver observer = new DishChangeObserver(handler);

	/** receiver getting finish broadcast */
	private BroadcastReceiver cartReceiver = new FinishReceiver(this);

	/** handler dispatching runnable */
	Handler mainHandler = new Handler();
	/**
	 * Both runnables are posted through mainHandler by helper code and removed in onDestroy so
	 * neither fires after the activity is gone.
	 */
	Runnable menuErrRunnable = new MenuErrRunnable(this);
	Runnable menuNotReadyRunnable = new MenuNotReadyRunnable(this);

	private LoaderManager.LoaderCallbacks<Cursor> selectedLoaderCallbacks = new DishLoaderCallbacks(this);

	private LoaderManager.LoaderCallbacks<Cursor> dishLoaderCallbacks = new DishCursorLoaderCallbacks(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_orderdish);

		TextView title = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.ll_search).setOnClickListener(clickListener);
		findViewById(R.id.bt_select_done).setOnClickListener(clickListener);
		findViewById(R.id.bt_dish_selected).setOnClickListener(clickListener);
		findViewById(R.id.ll_dish_total).setOnClickListener(clickListener);
		findViewById(R.id.tv_blank_fill).setOnClickListener(clickListener);

		doneButton = (Button) findViewById(R.id.bt_select_done);

		switchButton = (Button) findViewById(R.id.btn_switch_disp);
		switchButton.setOnClickListener(clickListener);
		switchButton.setBackgroundResource(R.drawable.bg_nopic);

		// get data from intent
		Intent intent = getIntent();
		// Without a shop_id extra, shopId stays 0, shop stays null, no shop task starts and
		// ticketId stays -1.
		if (intent.hasExtra("shop_id")) {
			shopId = intent.getLongExtra("shop_id", -1L);

			shop = NewShopInfoDao.getInstance().findById(getBaseContext(), shopId);

			// When no stored shop matches the id, the title stays empty and the title, address and
			// telephone rows get no click listener.
			if (shop != null) {
				shopName = shop.getShopName();
				title.setText(shopName);
                title.setOnClickListener(clickListener);
                title.setClickable(true);
                ((TextView)findViewById(R.id.tv_shop_tel)).setText(shop.getTelephone());
                ((TextView)findViewById(R.id.tv_shop_addr)).setText(shop.getAddress());
                findViewById(R.id.rl_shop_addr).setClickable(true);
                findViewById(R.id.rl_shop_addr).setOnClickListener(clickListener);
                findViewById(R.id.rl_shop_tel).setClickable(true);
                findViewById(R.id.rl_shop_tel).setOnClickListener(clickListener);
			}

			loadDishes();

			if (intent.hasExtra("shop_id")) {

				// Read only when a shop id was given; -1 is used when the caller passed no ticket.
				ticketId = intent.getLongExtra("ticket_id", -1L);
			}

		}

		// The defaults are 0 for the table, 1 for takeaway and -1 for status when the caller omits
		// an extra.
		tableId = intent.getLongExtra("table_id", 0);
		takeaway = intent.getIntExtra("takeaway", 1);
		status = intent.getIntExtra("status", -1);

		// init selected dishes adapter
		Cursor cursor = managedQuery(Dish.contentUri, null, "qty" + ">0", null, "dishOrder");
		selectedList = (ListView) findViewById(R.id.lv_dish_selected);
		selectedAdapter = new AdapterSelectedDish(this, cursor);
		selectedList.setAdapter(selectedAdapter);
		// Loader ids 0 and 1 must stay distinct, because the same LoaderManager holds both
		// callbacks.
		getSupportLoaderManager().initLoader(0, null, selectedLoaderCallbacks);

        getSupportLoaderManager().initLoader(1, null, dishLoaderCallbacks);

		dishList = (StickyListView) findViewById(R.id.lv_dishes);
		typeList = (ListView) findViewById(R.id.lv_dish_type);

		typesAdapter = new AdapterTypes(this, null);
		dishesAdapter = new AdapterDishes(this, null);

		dishList.setAdapter(dishesAdapter);
		typeList.setAdapter(typesAdapter);

		listContainer = (LinearLayout) findViewById(R.id.ll_list_container);

		// Must follow the lookup of listContainer above, because it hides that container before
		// showing the dialog.
		showLoadingAndLoad();
		typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		selectedType = 0;
		typeList.setOnItemClickListener(new DishItemClickListener(this));

		// Its position among the other setup steps does not matter, since the helper receives only
		// the activity.
		dishList.setOnScrollListener(new DishScrollListener(this));

		// register data-set observer
		getContentResolver().registerContentObserver(Dish.contentUri, false, observer);

		cartBar = (LinearLayout) findViewById(R.id.rl_dish_total);
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		origPriceView = (TextView) findViewById(R.id.tv_total_price_orig);
		dishCountView = (TextView) findViewById(R.id.tv_num_dishes);

		startTime = System.currentTimeMillis();

		// register finish receiver
		LocalBroadcastManager.getInstance(this).registerReceiver(cartReceiver, new IntentFilter("order-dish-done"));

	}

	/**
	 * The cart bar shows the count, the original total and the amount saved (orig minus price).
	 * The done button shows price. For example, orig 3000 and price 2500 put 500 in the saved
	 * field and 2500 on the button, each passed through StringUtils.formatPrice.
	 */
	final void refreshTotal() {
		if (DishDao.getInstance().hasSelectedItems(this, shopId)) {
			cartBar.setVisibility(View.VISIBLE);

			int price = DishDao.getInstance().getTotalPrice(this, shopId);
			int orig = DishDao.getInstance().getTotalOriginalPrice(this);
			int num = DishDao.getInstance().getTotalQuantity(this, shopId);
			dishCountView.setText(num + getString(R.string.unit_dishes));
			origPriceView.setText(getString(R.string.tag_total_price_orig) + StringUtils.formatPrice(orig));
			totalPriceView.setText(getString(R.string.tag_total_price_sub) + StringUtils.formatPrice(orig - price));

			ViewGroup.LayoutParams params = selectedList.getLayoutParams();
			// Above seven items the selected list is capped at half the screen height, for example
			// 960 on a 1920-pixel screen; otherwise it wraps its content.
			if (num > 7) {
				params.height = ScreenHelper.getInstance().getScreenHeight() / 2;
				selectedList.setLayoutParams(params);
			} else {
				params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				selectedList.setLayoutParams(params);
			}
			doneButton.setText(getString(R.string.tag_total_price_done) + StringUtils.formatPrice(price));
		} else {
			cartBar.setVisibility(View.GONE);
		}
	}

	private void loadDishes() {
		if (loadDishTask != null) {
			loadDishTask.cancel(true);
			loadDishTask = null;
		}
		// Any earlier ShopInfoTask is cancelled first, so at most one shop task is tracked at a
		// time.
		loadDishTask = new ShopInfoTask(this, this);
		loadDishTask.execute();
	}

	private void showLoadingAndLoad() {
		progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
		listContainer.setVisibility(View.INVISIBLE);
		progressDialog.show();

		if (loadShopTask != null) {
			loadShopTask.cancel(true);
			loadShopTask = null;
		}

		// Replaces any running menu task. Dismissing the dialog and showing listContainer are left
		// to the task or the helpers.
		loadShopTask = new DishMenuTask(this, this);
		loadShopTask.execute();
	}

	@Override
	public void onBackPressed() {
		// Back closes the innermost layer first: the shop info panel, then the selected-dish list,
		// and only then the activity.
		if (showingShopInfo) {
			findViewById(R.id.ll_shop_info).setVisibility(View.GONE);
			showingShopInfo = false;
		} else if (showingSearch) {
			selectedList.setVisibility(View.GONE);
			showingSearch = false;
		} else {
			// exitActivity calls finish again after super, so it can set RESULT_OK and swap the
			// closing animation.
			super.onBackPressed();
			exitActivity();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 23 leaves through exitActivity with RESULT_OK; request 25 only finishes and
			// keeps whatever result was set before.
			case 23:
				exitActivity();
				break;
			case 25:
				finish();
				break;
			}
		}
	}

	protected void exitActivity() {
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(com.zaltatra.mspt.R.anim.left_in, com.zaltatra.mspt.R.anim.right_out);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each observer, task, receiver and runnable started in onCreate or by helpers is released
		// here, so no callback reaches the destroyed activity.
		getContentResolver().unregisterContentObserver(observer);

		if (loadShopTask != null) {
			loadShopTask.cancel(true);
			loadShopTask = null;
		}

		if (loadDishTask != null) {
			loadDishTask.cancel(true);
			loadDishTask = null;
		}

		LocalBroadcastManager.getInstance(this).unregisterReceiver(cartReceiver);
		mainHandler.removeCallbacks(menuNotReadyRunnable);
		mainHandler.removeCallbacks(menuErrRunnable);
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
	 * data-observer for observing data change
	 * 
	 */
	private class DishChangeObserver extends ContentObserver {

		Handler handler = null;

		public DishChangeObserver(Handler handler) {
			super(handler);
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// Message 1001 is handled by DishMessageHandler, which owns the reaction to dish data
			// changes.
			handler.obtainMessage(1001).sendToTarget();

		}

	}

}
