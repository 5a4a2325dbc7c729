/*
 * Hosts a vertical DirectionalViewPager whose pages come from AdapterMainPageVrtl, built from the
 * callback, params and shop id given to newInstance. Each onCreateView cancels any earlier
 * LoadMainTask before starting a new one, and onDestroy cancels whatever task remains.
 */
package com.zaltatra.mspt.ui;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.DirectionalViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.mspt.R;
import com.zaltatra.mspt.ui.main.AdapterMainPageVrtl;
import com.zaltatra.mspt.ui.task.CancellableTask;

/**
 * 首页
 */
public class FragMain extends Fragment {
	AdapterMainPageVrtl pagerAdapter;
	private DirectionalViewPager pager;
	private long shopListId;
	CancellableTask<Integer> loadTask = null;

	FragmentListener mainCallback;

	private ActionListener pageParams;

	/**
	 * onCreateView passes these three values on to the adapter and the load task.
	 */
	public static FragMain newInstance(FragmentListener callback,
			ActionListener params, long shop) {
		FragMain fra = new FragMain();
		fra.mainCallback = callback;
		fra.pageParams = params;
		fra.shopListId = shop;
		return fra;
	}

	/**
	 * 显示第二页
	 */
	public final void showSecondPage() {
		// pager is null until onCreateView has run, so calling this earlier throws a
		// NullPointerException.
		pager.setCurrentItem(1, true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.frag_main, container, false);
		pager = (DirectionalViewPager) root.findViewById(R.id.simple_pager);

		this.pagerAdapter = new AdapterMainPageVrtl(this.getActivity(),
				getChildFragmentManager(), mainCallback, pageParams,
				shopListId);
		pager.setAdapter(pagerAdapter);
		pager.setOrientation(DirectionalViewPager.VERTICAL);
		pager.setOnPageChangeListener(new PageChangeListener(this));

		// A recreated view would otherwise leave the previous task running beside the new one.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadMainTask(this, this.getActivity(), shopListId);

		// From API 11 the task runs on the shared thread pool; older releases use plain execute().
		if (Build.VERSION.SDK_INT >= 11) {
			loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			loadTask.execute();
		}

		return root;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling with true interrupts a running task.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

}
