/*
 * Paints a colored strip behind a translucent status bar. The constructor decides once whether the
 * status bar is translucent, from the theme attribute or the window flag on API 19 and later. Only
 * then does it add a view as tall as the status bar at the top of the window's decor view, hidden
 * at first. setTintColor and setTintVisible then change that view's color and visibility, and do
 * nothing when no view was added, since the field would still be null.
 */
package com.evralix.sharearn.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * android 系统栏 着色管理类
 */
public class StatusBarTint {
	// traslucent color
	public static final int TRANSLUCENT_COLOR = 0x99000000;

	/**
	 * Holds the last value passed to setTintVisible, whether or not a tint view exists.
	 */
	private boolean visible;
	private boolean translucent;
	private View tintView;

	@TargetApi(19)
	public StatusBarTint(Activity activity) {

		Window window = activity.getWindow();
		ViewGroup decor = (ViewGroup) window.getDecorView();
		// Check the version, KitKat or not
		if (Build.VERSION.SDK_INT >= 19) {
			// translucent status bar
			TypedArray localTypedArray = activity.obtainStyledAttributes(new int[] { android.R.attr.windowTranslucentStatus });
			// The TypedArray must be recycled even if reading it throws, hence the finally.
			try {
				translucent = localTypedArray.getBoolean(0, false);
			} finally {
				localTypedArray.recycle();
			}

			WindowManager.LayoutParams localLayoutParams = window.getAttributes();
			// A translucent-status flag set on the window in code also counts, even when the theme
			// does not declare it.
			if ((localLayoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0) {
				translucent = true;
			}
		}

		// generate status bar window
		if (translucent) {
			addTintView(activity, decor);
		}
	}

	private int getStatusBarHeight(Activity activity) {
		int result = 0;
		// Looks up the framework's own dimension by name; if it is absent the id is 0 and the
		// height stays 0, giving a zero-height strip.
		int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = activity.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void addTintView(Activity activity, ViewGroup viewGroup) {
		tintView = new View(activity);
		// Full width, status-bar height, and top gravity place the strip exactly over the status
		// bar area of the decor view.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity));
		layoutParams.gravity = Gravity.TOP;
		tintView.setLayoutParams(layoutParams);
		tintView.setBackgroundColor(TRANSLUCENT_COLOR);
		tintView.setVisibility(View.GONE);
		viewGroup.addView(tintView);
	}

	// set color on status bar
	public void setTintColor(int color) {
		if (translucent) {
			tintView.setBackgroundColor(color);
		}
	}

	// set visible
	public void setTintVisible(boolean visible) {
		this.visible = visible;
		if (translucent) {
			tintView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
