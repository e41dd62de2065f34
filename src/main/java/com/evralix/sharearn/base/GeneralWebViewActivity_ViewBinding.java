/*
 * Wires a GeneralWebViewActivity to its layout. It finds the back button, the title text and the
 * WebView under a root view and stores them in the activity's fields. Clicks on the back button go
 * to onPageBack, and unbind undoes all of this once.
 */
package com.evralix.sharearn.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class GeneralWebViewActivity_ViewBinding implements Unbinder {
  private GeneralWebViewActivity target;

  private View view2131689611;

  @UiThread
  public GeneralWebViewActivity_ViewBinding(GeneralWebViewActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeneralWebViewActivity_ViewBinding(final GeneralWebViewActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message thrown when action_left is missing.
    view = Utils.findRequiredView(source, R.id.action_left, "field 'mPageBack' and method 'onPageBack'");
    target.mPageBack = Utils.castView(view, R.id.action_left, "field 'mPageBack'", ImageButton.class);
    // The view is kept so that unbind can detach the listener later.
    view2131689611 = view;
    // The listener is debounced, so two taps in quick succession do not call onPageBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPageBack();
      }
    });
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mWebContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mWebContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralWebViewActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageBack = null;
    target.mPageTitle = null;
    target.mWebContent = null;

    view2131689611.setOnClickListener(null);
    view2131689611 = null;
  }
}
