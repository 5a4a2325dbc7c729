package com.zaltatra.mspt.ui.main;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zaltatra.mspt.sso.SSOFragmentActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 改进型的SlidingFragmentActivity，使其继承自SSOFragmentActivity以使用Fragment.
 */
public abstract class SSOSlidingFragmentActivity extends SSOFragmentActivity {
	/** The slidingHelper. */
	private com.slidingmenu.lib.app.a_2 slidingHelper;
	/** The menu shown. */
	private boolean menuShown;

	/**
	 * Returns the current SlidingMenu being used by the SSOSlidingFragmentActivity
	 * 
	 * @return The {@link SlidingMenu} associated with the current
	 *         SSOSlidingFragmentActivity.
	 */
	public final SlidingMenu getSlidingMenu() {
		return slidingHelper.b();
	}

	/**
	 * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
	 */
	public final void toggle() {
		slidingHelper.c();
	}

	/**
	 * Close the SlidingMenu and show the content view.
	 */
	public final void showContent() {
		slidingHelper.d();
		// menuShown changes only through showContent and showMenu. toggle() leaves it unchanged.
		menuShown = false;
	}

	/**
	 * Open the SlidingMenu and show the menu view.
	 */
	public final void showMenu() {
		slidingHelper.e();
		menuShown = true;
	}

	@Override
	public View findViewById(int id) {
		// Views in the behind layout are outside the content hierarchy. A failed normal lookup
		// falls back to the helper.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return slidingHelper.a(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every sliding call below goes through slidingHelper. It is set only here, so none of
		// them may run before onCreate.
		slidingHelper = new com.slidingmenu.lib.app.a_2(this);
		slidingHelper.a();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A key-up the helper reports as handled skips the default handling.
		boolean b = slidingHelper.b(keyCode);
		if (b) return b;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.a(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingHelper.b(outState);
	}

	/**
	 * Sets the behind content view.
	 * 
	 * @param view
	 *            The menu view.
	 */
	public void setBehindContentView(View view) {
		new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
		slidingHelper.b(view);
		
	}

	@Override
	public void setContentView(int id) {
		// Both shorter overloads end in the three-argument one, so the helper always gets the
		// content view. The default is fill-parent both ways.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		// The view is attached to the window first, then given to the helper.
		super.setContentView(v, params);
		slidingHelper.a(v);
	}

}
