/*
 * Keeps the Application given to init for static lookups; get returns null until init runs.
 */
package com.zaltatra.mspt.app;

import android.app.Application;
import android.content.Context;

public class AppContext {
	private static Application application;

	public static void init(Application app) {
		application = app;
	}

	public static Context get() {
		return application;
	}
}
