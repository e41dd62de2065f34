/*
 * Binds PDDActivity's title bar, title text and WebView fields from its layout and sends clicks on
 * the back and home buttons to onUserAction. The clicked view is passed along, and onUserAction
 * tells the two buttons apart by id. unbind clears the fields and removes both listeners.
 */
package com.evralix.sharearn.home;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class PDDActivity_ViewBinding implements Unbinder {
  private PDDActivity target;

  private View backView;

  private View homeView;

  @UiThread
  public PDDActivity_ViewBinding(PDDActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PDDActivity_ViewBinding(final PDDActivity target, View source) {
    this.target = target;

    // Each required lookup throws if its view is missing or has another type, so the layout must
    // contain all five ids.
    target.pddNavi = Utils.findRequiredViewAsType(source, R.id.pdd_navi, "field 'pddNavi'", ViewGroup.class);
    target.pddTitle = Utils.findRequiredViewAsType(source, R.id.pdd_title, "field 'pddTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.pdd_webview, "field 'mWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pdd_back, "method 'onUserAction'");
    backView = view;
    // Debounced so that a quick second tap is dropped. Both buttons share one handler, which
    // receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdd_home, "method 'onUserAction'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PDDActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pddNavi = null;
    target.pddTitle = null;
    target.mWebView = null;

    // The listeners are removed before the references are dropped, so the button views no longer
    // call into the activity.
    backView.setOnClickListener(null);
    backView = null;
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
