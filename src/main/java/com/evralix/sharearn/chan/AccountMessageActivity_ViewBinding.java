/*
 * Wires AccountMessageActivity to its layout. The message list, its pull-to-refresh wrapper and
 * the page title go into the activity's fields, and the back button calls clicBack. unbind drops
 * those references and the listener, so the activity no longer reaches its views.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.R;

public class AccountMessageActivity_ViewBinding implements Unbinder {
  private AccountMessageActivity target;
  private View viewBtnPageBack;

  @UiThread
  public AccountMessageActivity_ViewBinding(AccountMessageActivity target) {
    // Lookups start from the window's decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountMessageActivity_ViewBinding(final AccountMessageActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view has another type, rather
    // than leaving a null field.
    target.mRvMsgContent = Utils.findRequiredViewAsType(source, R.id.rv_msg_content, "field 'mRvMsgContent'", RecyclerView.class);
    target.mXRV = Utils.findRequiredViewAsType(source, R.id.xrv_msg_content, "field 'mXRV'", XRefreshView.class);
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvPageTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clicBack'");
    viewBtnPageBack = view;
    // Debounced, so a quick double tap on back triggers clicBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountMessageActivity target = this.target;
    // A second unbind throws, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMsgContent = null;
    target.mXRV = null;
    target.tvPageTitle = null;

    viewBtnPageBack.setOnClickListener(null);
    viewBtnPageBack = null;
  }
}
