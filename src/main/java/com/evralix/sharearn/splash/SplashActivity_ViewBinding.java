/*
 * Sets SplashActivity's ad container, skip label and own-ad image fields from its layout and sends
 * taps on the skip label to navigate. unbind clears the three fields and the listener, and may run
 * only once.
 */
package com.evralix.sharearn.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;
  /**
   * The same view as mSplashAdPass, kept so unbind can remove its listener after the field is
   * nulled.
   */
  private View viewSplashAdPass;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The activity's decor view is searched when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    target.mSplashAd = Utils.findRequiredViewAsType(source, R.id.splash_ad, "field 'mSplashAd'", ViewGroup.class);
    // One lookup serves both the field and the click handler, so the error message names both.
    view = Utils.findRequiredView(source, R.id.splash_ad_pass, "field 'mSplashAdPass' and method 'navigate'");
    // castView throws if splash_ad_pass is not a TextView.
    target.mSplashAdPass = Utils.castView(view, R.id.splash_ad_pass, "field 'mSplashAdPass'", TextView.class);
    viewSplashAdPass = view;
    // Debouncing lets one tap through per handled click, so navigate is not run twice by a double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate();
      }
    });
    target.mOwnAd = Utils.findRequiredViewAsType(source, R.id.own_ad, "field 'mOwnAd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these releases the activity's references to the splash views.
    target.mSplashAd = null;
    target.mSplashAdPass = null;
    target.mOwnAd = null;

    viewSplashAdPass.setOnClickListener(null);
    viewSplashAdPass = null;
  }
}
