package com.zaltatra.mspt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatra.mspt.app.AppPrefs;
import com.zaltatra.stub.server.MsptServer;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Base of the job tests: the app's own screens against the server replacement, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected static MsptServer server;

	@Before
	public void pointAppAtServer() {
		if (server == null) {
			server = MsptServer.start(0);
		}
		AppPrefs.setWebServer(server.baseUrl());
		AppPrefs.setFileServer(server.baseUrl());
	}

	/** Opens the launcher activity that the manifest names, as a tap on the app's icon does. */
	public static Activity launch() {
		Activity app = null;
		Intent intent = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.zaltatra.mspt");
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			app = Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			fail(e.toString());
		}
		return app;
	}

	/** Runs the main looper until the condition holds (background tasks run on their own threads). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen that {@code from} started last, as Android would, and checks its class. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			fail("no screen started from " + from.getClass().getSimpleName());
		}
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The texts a person sees on the screen, in layout order. */
	public static String visibleText(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
