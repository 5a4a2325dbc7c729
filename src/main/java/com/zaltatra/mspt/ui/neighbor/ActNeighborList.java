/*
 * Shows a list of nearby shops and refreshes it when a location fix shows the user has moved.
 * onCreate wires the toolbar, shows the saved address and starts a location request with a
 * 60-second timeout. It also attaches the adapter, starts shop loader 1 and launches a
 * ShopCountTask behind a progress dialog. The first fix stores the address text. If the fix is
 * more than LOC_DISTANCE from the saved coordinates, it also stores the new position and reloads
 * the list without a dialog. Locating then stops, as it also does on pause and on timeout. Helper
 * listener and task classes share this activity's package-visible fields.
 */
package com.zaltatra.mspt.ui.neighbor;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaltatra.core.task.IntTask;
import com.zaltatra.core.utils.CustomProgressDialog;
import com.zaltatra.core.widget.LoadableListView;
import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.mspt.data.NbsListRepository;
import com.umeng.analytics.MobclickAgent;

public class ActNeighborList extends FragmentActivity implements AMapLocationListener, Runnable {

    /**
     * Meters, compared against AMapUtils.calculateLineDistance, which returns meters.
     */
    private static final long LOC_DISTANCE = 100;

    /**
     * Used both as the loader id and as the "filter" value in the loader's arguments.
     */
    static final int LOADER_ID = 1;

    AdapterNeighborShops adapter;

    LoadableListView listView;

    Cursor shopCursor = null;
    CustomProgressDialog progressDialog = null;

    /**
     * Stays null until the first fix arrives. run() checks it to decide whether the timeout should
     * stop locating.
     */
    private AMapLocation location;

    private LoaderManager.LoaderCallbacks<Cursor> shopCallbacks;

    /**
     * Holds at most one ShopCountTask: loadShopList cancels the previous one before starting
     * another.
     */
    private AsyncTask<Void, Void, Integer> shopsTask = null;
    private Handler refreshHandler = new Handler();

    private LocationManagerProxy locationProxy = null;

    private TextView addressView = null;

    /**
     * Holds at most one ShopFetchTask: loadNeighborShops cancels the previous one first.
     */
    private IntTask refreshTask = null;

    /**
     * Decides the list footer state in updateListMode. refreshNetFilter sets it from the
     * repository's cached-list check.
     */
    boolean hasNetShops = true;

    boolean locating = false;

    Button refreshButton = null;

    int timeFilter = 1;

    // Mode passed in through the "takeaway" extra; defaults to 1.
    int takeawayType = 1;

    int sortType = 1;

    private RadioGroup.OnCheckedChangeListener timeFilterListener;
    private View.OnClickListener clickListener;

    /**
     * The listeners are built here so that onCreate can attach them.
     */
    public ActNeighborList() {
        super();
        shopCallbacks = new ShopLoaderCallbacks(this);
        timeFilterListener = new FilterCheckedListener(this);
        clickListener = new ToolbarClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighbor_list);
        takeawayType = getIntent().getIntExtra("takeaway", 1);

        findViewById(R.id.btn_qr).setOnClickListener(clickListener);
        findViewById(R.id.tv_myaddr).setOnClickListener(clickListener);
        // Takeaway mode 2 only changes the QR button's background.
        if (takeawayType == 2) {
            ((Button) findViewById(R.id.btn_qr)).setBackgroundResource(R.drawable.btn_qr_takeaway);

        }
        addressView = (TextView) findViewById(R.id.tv_myaddr);
        String myAddr = AppPrefs.getMyAddr();
        // If no address has been saved yet, the text from the layout stays.
        if (myAddr != null) {
            addressView.setText(myAddr);
        }

        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(clickListener);

        findViewById(R.id.btn_back).setOnClickListener(clickListener);
        findViewById(R.id.btn_search).setOnClickListener(clickListener);

        // addressView is assigned before this call because a location fix writes the address into
        // it.
        this.startLocating();

        listView = (LoadableListView) this.findViewById(R.id.llv_neighbor_list);
        adapter = new AdapterNeighborShops(this, takeawayType);
        listView.setAdapter(adapter);

        RadioGroup timeFilterGroup = (RadioGroup) findViewById(R.id.rg_time_filter);
        // Checked before the listener is attached, so the default starts no second load and dialog.
        ((RadioButton) findViewById(R.id.rb_shop_net)).setChecked(true);
        timeFilterGroup.setOnCheckedChangeListener(timeFilterListener);

        Bundle params = new Bundle();
        // Passes filter value 1 (LOADER_ID) to the loader callbacks.
        params.putInt("filter", LOADER_ID);
        getSupportLoaderManager().initLoader(LOADER_ID, params, shopCallbacks);

        listView.setFooterState(0);
        listView.setRefreshListener(new ListRefreshListener(this));
        listView.setOnItemClickListener(new ShopItemClickListener(this));
        listView.setLoadMoreListener(new ListLoadMoreListener(this));

        // The initial load shows the progress dialog. Later reloads triggered by location do not.
        this.loadShopList(true);
    }

    final void startLocating() {
        locating = true;
        locationProxy = LocationManagerProxy.getInstance(this);
        // Requests "lbs" updates no more often than every 120 seconds or 100 meters.
        locationProxy.requestLocationUpdates("lbs", 120 * 1000, 100, this);
        // Posts this activity as a Runnable, so run() fires after 60 seconds as the location
        // timeout.
        refreshHandler.postDelayed(this, 60000);
    }

    final void loadShops(boolean showDialog) {
        // Each call starts a new NearbyShopTask. Earlier ones are not cancelled.
        if (showDialog) {
            progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
            progressDialog.show();
        }
        new NearbyShopTask(this, this).execute();
    }

    @SuppressLint("NewApi")
    final void loadNeighborShops() {
        if (refreshTask != null) {
            refreshTask.cancel(true);
            refreshTask = null;
        }
        refreshTask = new ShopFetchTask(this, this);
        // From Honeycomb on, plain execute() runs AsyncTasks one at a time. The thread pool lets
        // this fetch run alongside the other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            refreshTask.execute();
        }
    }

    final void refreshNetFilter() {
        hasNetShops = NbsListRepository.getInstance().hasCachedList(this);
    }

    protected void updateListMode() {
        if (hasNetShops) {
            // Footer state 2 when a cached shop list exists, 0 otherwise.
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

        // Stops location updates whenever the screen leaves the foreground.
        this.stopLocating();
    }

    private void loadShopList(boolean showDialog) {
        if (showDialog) {
            // The dialog is kept in the shared progressDialog field.
            progressDialog = new CustomProgressDialog(this, getString(R.string.loading));
            progressDialog.show();
        }
        if (shopsTask != null) {
            shopsTask.cancel(true);
            shopsTask = null;
        }

        shopsTask = new ShopCountTask(this, this);
        shopsTask.execute();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and exitWithAnimation then applies the left-in/right-out
        // transition.
        super.onBackPressed();
        exitWithAnimation();

    }

    protected void exitWithAnimation() {
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * This platform Location overload does nothing. Fixes are handled by the AMapLocation overload
     * below.
     */
    @Override
    public void onLocationChanged(Location arg0) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    private void stopLocating() {
        locating = false;
        // If locating was already stopped, the proxy is null. A repeated call, such as a late
        // timeout, then only clears the refresh button's animation.
        if (locationProxy != null) {
            locationProxy.removeUpdates(this);
            locationProxy.destory();
        }
        locationProxy = null;
        refreshButton.clearAnimation();
    }

    // Location timeout: stop locating if no fix has arrived yet.
    @Override
    public void run() {
        // A fix that has already arrived leaves locating as it is.
        if (location == null) {
            stopLocating();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            location = aMapLocation;
            Bundle locBundle = aMapLocation.getExtras();
            if (locBundle != null) {
                String desc = locBundle.getString("desc");
                if (desc != null) {
                    AppPrefs.setMyAddr(desc);
                    addressView.setText(desc);
                }
            }
            // The previous position comes from the coordinates last saved in AppPrefs.
            LatLng pre = new LatLng(AppPrefs.getMyLat(), AppPrefs.getMyLon());
            LatLng cur = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            float distance = AMapUtils.calculateLineDistance(pre, cur);
            // For example, a move of 150 m exceeds the 100 m threshold, so the position is saved
            // and the list reloads. A move of 80 m keeps the saved position and the current list.
            if (distance > LOC_DISTANCE) {
                // Coordinates are stored as floats, so the saved position carries less precision
                // than the fix.
                AppPrefs.setMyLocation((float) aMapLocation.getLatitude(), (float) aMapLocation.getLongitude());
                this.loadShopList(false);
            }
            // Locating stops after the first non-null fix whatever the distance, so each
            // startLocating yields at most one handled fix.
            stopLocating();
        }
    }
}
