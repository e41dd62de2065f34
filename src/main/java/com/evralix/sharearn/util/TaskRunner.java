/*
 * Shares one jdeferred deferred manager and one main-looper Handler across the app, so actions
 * given to post or postDelayed run on the UI thread whichever thread calls them.
 */
package com.evralix.sharearn.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import org.jdeferred.impl.DefaultDeferredManager;

public class TaskRunner {
	private static final DefaultDeferredManager instance = new DefaultDeferredManager();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static int dpToPx(Context context, int dp) {
		Resources r = context.getResources();
		// The cast truncates: 10 dp at density 2.625 gives 26.25, returned as 26.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());

		return px;
	}

	public static DefaultDeferredManager getInstance() {
		return instance;
	}


	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void postDelayed(long delay, Runnable action) {
		mainHandler.postDelayed(action, delay);
	}

	public static void post(Runnable action) {
		mainHandler.post(action);
	}
}
