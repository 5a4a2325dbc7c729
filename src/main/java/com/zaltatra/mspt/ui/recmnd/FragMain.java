/*
 * Builds the vertical story pager for one message, with AdapterMainPageVrtl supplying five pages
 * on the child fragment manager. A MainTask for the message id starts with each new view, and an
 * animated fling arrow sits over the pager. The listener and the message id come through
 * newInstance into fields and are handed to the adapter when the view is created, so they must be
 * set before then.
 */
package com.zaltatra.mspt.ui.recmnd;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.DirectionalViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zaltatra.core.task.ResultTask;
import com.zaltatra.mspt.R;

public class FragMain extends Fragment {
	
	PageActionListener callback;
	
	private DirectionalViewPager pager;
	
	private long msgId;
	ResultTask<Integer> foodSyncTask = null;
	
	AdapterMainPageVrtl adapter;
	
	/**
	 * Not changed in this file; nextPage steps from whatever value it holds.
	 */
	int currentIndex = 0;
	
	ImageView flingImage= null;
	
	private View.OnClickListener flingClickListener = new MainClickListener(this);
	
	public static FragMain newInstance(PageActionListener mCallBack, long id) {
		FragMain main = new FragMain();
		main.setCallback(mCallBack);
		main.setMsgId(id);
		return main;
	}
	
	public void setMsgId(long id){
		this.msgId = id;
	}
	
	public void setCallback(PageActionListener mCallBack) {
		this.callback = mCallBack;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View result = inflater.inflate(R.layout.layout_frag_main, container, false);
		pager = (DirectionalViewPager) result.findViewById(R.id.pager1);
		adapter = new AdapterMainPageVrtl(getActivity(), getChildFragmentManager(), callback, null, msgId);
		pager.setAdapter(adapter);
		pager.setOrientation(DirectionalViewPager.VERTICAL);
		pager.setOnPageChangeListener(new MainPageChangeListener(FragMain.this));
		// Runs each time the view is created; startFoodSync cancels any earlier task first.
		startFoodSync(msgId);
		flingImage = (ImageView) result.findViewById(R.id.iv_fling_up);
		flingImage.setOnClickListener(flingClickListener);
		// The arrow's background must be an AnimationDrawable, or this cast fails.
		AnimationDrawable anim = (AnimationDrawable)flingImage.getBackground();  
		anim.start();  
		return result;
	}
	
	public void nextPage() {
		// Scrolls smoothly to the page after currentIndex; for example, index 1 moves to 2.
		pager.setCurrentItem(currentIndex + 1, true);
	}

	@SuppressLint("NewApi")
	private void startFoodSync(long msgId) {
		if(foodSyncTask != null){
			foodSyncTask.cancel(true);
			foodSyncTask = null;
		}
		foodSyncTask = new MainTask(this, getActivity(), msgId);
		// From Honeycomb on, plain execute runs tasks one at a time, so the thread pool lets this
		// sync run alongside other tasks; older versions use execute.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			foodSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		}else{
			foodSyncTask.execute();
		}
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks a sync that is still running to stop, interrupting its thread, once the fragment is
		// destroyed.
		if(foodSyncTask != null){
			foodSyncTask.cancel(true);
			foodSyncTask = null;
		}
	}
}
