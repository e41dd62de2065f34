/*
 * Wires JHSFragment to its layout by assigning the navigation bar, title text and WebView, then
 * attaching debounced click listeners on the back and home buttons that forward to onUserAction.
 * unbind nulls the fields, detaches both listeners, and may run only once.
 */
package com.evralix.sharearn.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class JHSFragment_ViewBinding implements Unbinder {
  private JHSFragment target;

  /**
   * Kept only so unbind can detach the listener from this button.
   */
  private View pddBackView;

  private View pddHomeView;

  /**
   * The fragment's initData uses mWebView, so this binding has to run before it; every id is
   * required, and a missing one throws.
   */
  @UiThread
  public JHSFragment_ViewBinding(final JHSFragment target, View source) {
    this.target = target;

    target.pddNavi = Utils.findRequiredViewAsType(source, R.id.pdd_navi, "field 'pddNavi'", ViewGroup.class);
    target.pddTitle = Utils.findRequiredViewAsType(source, R.id.pdd_title, "field 'pddTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.pdd_webview, "field 'mWebView'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pdd_back, "method 'onUserAction'");
    pddBackView = view;
    // Debouncing stops a fast double tap from stepping back two pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pdd_home, "method 'onUserAction'");
    pddHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  /**
   * After unbind, the fragment's view fields are null, so lifecycle calls such as onPause that
   * touch mWebView must not run afterwards.
   */
  @Override
  @CallSuper
  public void unbind() {
    JHSFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pddNavi = null;
    target.pddTitle = null;
    target.mWebView = null;

    // Detaching the listeners releases their reference to the fragment.
    pddBackView.setOnClickListener(null);
    pddBackView = null;
    pddHomeView.setOnClickListener(null);
    pddHomeView = null;
  }
}
