/*
 * Binds the IADWebviewActivity's WebView and title fields and wires its back and close buttons to
 * onUserClick. unbind() nulls those fields and detaches both click listeners. Both the fields and
 * the listeners need the views to exist, so construction must follow setContentView.
 */
package com.evralix.sharearn.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class IADWebviewActivity_ViewBinding implements Unbinder {
  private IADWebviewActivity target;

  private View backView;

  private View closeView;

  @UiThread
  public IADWebviewActivity_ViewBinding(IADWebviewActivity target) {
    // The decor view is the search root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IADWebviewActivity_ViewBinding(final IADWebviewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not of the given class, so a layout
    // change fails at bind time rather than on use.
    target.webContent = Utils.findRequiredViewAsType(source, R.id.iad_webview, "field 'webContent'", WebView.class);
    target.webTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'webTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onUserClick'");
    backView = view;
    // Both buttons call the same method. onUserClick tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_close, "method 'onUserClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the target reachable for clearing its fields after the binding's own
    // reference is nulled. That reference is what makes a second unbind throw.
    IADWebviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be released with the window. Code that runs
    // after unbind must not touch webContent or webTitle.
    target.webContent = null;
    target.webTitle = null;

    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
