/*
 * Connects AdWebViewActivity's annotated fields and its back-button handler to views in the
 * window, and undoes that on unbind. The constructor that takes only the activity searches from
 * the window's decor view. unbind may run once and throws if called again.
 */
package com.evralix.sharearn.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class AdWebViewActivity_ViewBinding implements Unbinder {
  private AdWebViewActivity target;

  private View pageBackView;

  @UiThread
  public AdWebViewActivity_ViewBinding(AdWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdWebViewActivity_ViewBinding(final AdWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the layout lacks the view or it has another type.
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mWebContent = Utils.findRequiredViewAsType(source, R.id.ad_webview, "field 'mWebContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'navigate'");
    pageBackView = view;
    // DebouncingOnClickListener ignores a tap that follows another too quickly, so rapid taps do
    // not call navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdWebViewActivity target = this.target;
    // A second unbind is an error, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageTitle = null;
    target.mWebContent = null;

    // Removes the listener so the view no longer holds a reference to the activity.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
