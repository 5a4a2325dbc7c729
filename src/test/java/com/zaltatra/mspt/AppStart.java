package com.zaltatra.mspt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.zaltatra.stub.server.MsptServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of the README start command (not a test): starts the server replacement on the
 * port the app's settings name, opens the launcher screen through the manifest and, for each screen
 * the app reaches, prints its texts and saves a picture of it under target/screens. On the guide it
 * taps the last page and on the city choice it picks the first city, as a person would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int shot = 0;

	@Test
	public void start() throws Exception {
		MsptServer server = MsptServer.start(8765);
		try {
			Activity screen = JobTestBase.launch();
			show(screen);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			while ((screen = following(screen)) != null) {
				show(screen);
				if (screen instanceof com.zaltatra.mspt.ui.ActGuide) {
					ViewPager pager = (ViewPager) screen.findViewById(R.id.cyclePager);
					pager.setCurrentItem(2);
					for (int i = 0; i < pager.getChildCount(); i++) {
						if (pager.getChildAt(i).hasOnClickListeners()) {
							pager.getChildAt(i).performClick();
						}
					}
				} else if (screen instanceof com.zaltatra.core.ui.ActCitySel) {
					ListView cities = (ListView) screen.findViewById(R.id.lv_valid_city);
					JobTestBase.waitFor("hot cities", () -> cities.getCount() > 0);
					show(screen);
					cities.performItemClick(cities.getChildAt(0), 0, cities.getItemIdAtPosition(0));
				} else {
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
					Thread.sleep(1500);
					shadowOf(Looper.getMainLooper()).idle();
					show(screen);
					break;
				}
			}
		} finally {
			server.stop();
		}
	}

	private Activity following(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private void show(Activity screen) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		String name = screen.getClass().getSimpleName();
		System.out.println("[screen] " + name + ": " + JobTestBase.visibleText(screen));
		View root = screen.getWindow().getDecorView();
		if (root.getWidth() > 0 && root.getHeight() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("[screen] saved " + file);
		}
	}
}
