/*
 * Drives the sliding menu panel: a search box, shortcuts to dinner history, ordering and liked
 * shops, a sticky list of recommended shops for the current city, and a load-more list of further
 * shops. Separate task classes do the data work, covering page loading, reloading, searching, city
 * shop lists and a load on every resume, and each takes this fragment and its activity. The static
 * helpers and protected methods let those tasks and listeners drive the lists, read the search
 * text and track whether the city data is loaded.
 */
package com.zaltatra.mspt.ui.menu;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.app.AppConfig;
import com.zaltatra.mspt.data.contract.ItemInfo;
import com.zaltatra.mspt.provider.CityDataHelper;
import com.zaltatra.mspt.ui.MainCallback;
import com.zaltatra.mspt.widget.LoadMoreStickyListView;
import com.zaltatra.mspt.widget.LoadableStickyListView;

public class FragMenu extends Fragment {

	private MainCallback callback;
	LoadableStickyListView shopList;
	Button searchButton;
	EditText searchInput;
	boolean cityLoaded;
	TextView emptyView;
	LoadMoreStickyListView moreList;
	MoreShopAdapter moreAdapter;

	static void loadNextPage(FragMenu menu) {
		new NextPageTask(menu, menu.getActivity()).execute();
	}

	static void reloadShops(FragMenu menu) {
		new ReloadShopsTask(menu, menu.getActivity()).execute();
	}

	// 尚未加载时检查当前城市的数据
	static void checkCityLoaded(FragMenu menu) {
		// Once cityLoaded is true, later calls skip the check entirely.
		if (!menu.cityLoaded) {
			CityDataHelper.prepare();
			menu.cityLoaded = CityDataHelper.isCityLoaded(menu.getActivity(), AppConfig.getCityId());
		}
	}

	// 列表模式切换
	protected final void applyListMode() {
		if (cityLoaded)
			shopList.setListState(2);
		else
			shopList.setListState(0);
	}

	// 执行搜索
	protected final void searchShops(String nearBy) {
		new SearchTask(this, getActivity(), nearBy).execute();
	}

	// 设置更多商家列表的模式
	protected final void setMoreMode(boolean isLoading) {
		if (isLoading)
			moreList.setLoadMoreState(2);
		else
			moreList.setLoadMoreState(0);
	}

	protected final String getSearchKeyword() {
		String nearBy = searchInput.getText().toString().trim();
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before validation, so it closes even when the search is rejected.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		//空值判定
		if (!(nearBy.length() > 0)) {
			Toast.makeText(getActivity(), "搜索内容不能为空", Toast.LENGTH_SHORT)
					.show();
			// Callers get null for empty or whitespace-only input; for example, "  " trims to ""
			// and shows the toast.
			return null;
		}
		return nearBy;
	}

	protected final void loadShopList(final String cityId) {
		// Load mode 0 is in place before the task starts.
		AppConfig.setLoadMode(0);
		new ShopListTask(this, getActivity(), cityId).execute();
	}

	// Container Activity must implement this interface
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement MainCallback; otherwise the cast fails and is
			// rethrown with the activity's text in the message.
			callback = (MainCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnArticleSelectedListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_list, container, false);

		// 顶部的搜索框
		ImageView screenButton = (ImageView) view
				.findViewById(R.id.btn_screen);
		searchButton = (Button) view.findViewById(R.id.btn_search);

		RelativeLayout recordContainer = (RelativeLayout) view
				.findViewById(R.id.dinner_rec_container);
		RelativeLayout orderContainer = (RelativeLayout) view
				.findViewById(R.id.order_dinner_container);
		RelativeLayout likeContainer = (RelativeLayout) view
				.findViewById(R.id.like_rec_container);
		searchInput = (EditText) view.findViewById(R.id.edt_search);

		// 设置OnClickListener
		recordContainer.setOnClickListener(clickListener);
		orderContainer.setOnClickListener(clickListener);
		likeContainer.setOnClickListener(clickListener);
		screenButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);

		emptyView = (TextView) view.findViewById(R.id.order_badge);

		shopList = (LoadableStickyListView) view.findViewById(R.id.favor_list);
		// The city id is read once, when the view is built. Id 5 gives "cityId=5 AND type > 0",
		// and rows come back newest createTime first.
		String selection = "cityId=" + AppConfig.getCityId() + " AND type > 0";
		Cursor itemCursor = getActivity().managedQuery(ItemInfo.CONTENT_URI, null, selection, null, "createTime DESC");
		AdapterShopRec adapter = new AdapterShopRec(getActivity(), callback,itemCursor);
		shopList.setAdapter(adapter);
		// The adapter is also the scroll listener, so sticky section headers follow the first
		// visible row.
		shopList.setOnScrollListener(adapter);
		shopList.enableLoadMore();
		// 更多商家
		moreList = (LoadMoreStickyListView) view
				.findViewById(R.id.more_rec_list);
		moreAdapter = new MoreShopAdapter(getActivity(), callback);
		moreList.setAdapter(moreAdapter);
		moreList.setOnScrollListener(moreAdapter);
		moreList.setOnLoadMoreListener(new MoreListLoadListener(this));
		shopList.setOnStickyRefreshListener(new ShopRefreshListener(this));
		shopList.setOnStickyLoadMoreListener(new ShopLoadMoreListener(this));
		shopList.onRefreshComplete();

		// 软键盘监听
		searchInput.setOnEditorActionListener(new SearchActionListener(this));

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		// A new ResumeLoadTask runs every time the fragment resumes, not only on the first
		// display.
		new ResumeLoadTask(this, getActivity()).execute();
	}

	// Button监听
	private View.OnClickListener clickListener = new MenuClickListener(this);
}
