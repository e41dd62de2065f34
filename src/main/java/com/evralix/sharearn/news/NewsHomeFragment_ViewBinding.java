/*
 * Binds NewsHomeFragment's views from its inflated layout and routes clicks on the help tip, the
 * back button and the option button to navigate through debounced listeners. The help tip is both
 * a field and a click target, so it is found once and then cast. The other two buttons are kept
 * only so unbind can remove their listeners.
 */
package com.evralix.sharearn.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.R;

import pl.droidsonroids.gif.GifImageView;

public class NewsHomeFragment_ViewBinding implements Unbinder {
  private NewsHomeFragment target;

  private View helpTipsView;

  private View pageOptionView;

  private View pageBackView;

  @UiThread
  public NewsHomeFragment_ViewBinding(final NewsHomeFragment target, View source) {
    this.target = target;

    View view;
    // The description names both uses, so a missing view reports the field and the method
    // together.
    view = Utils.findRequiredView(source, R.id.iv_help_remind, "field 'mHelpTips' and method 'navigate'");
    target.mHelpTips = Utils.castView(view, R.id.iv_help_remind, "field 'mHelpTips'", GifImageView.class);
    helpTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    target.mXrvNewsHome = Utils.findRequiredViewAsType(source, R.id.xrv_news_home, "field 'mXrvNewsHome'", XRefreshView.class);
    target.mRvNewsHome = Utils.findRequiredViewAsType(source, R.id.rv_news_home, "field 'mRvNewsHome'", RecyclerView.class);
    // page_back and page_option are required too; a layout without either makes binding throw.
    view = Utils.findRequiredView(source, R.id.page_back, "method 'navigate'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_option, "method 'navigate'");
    pageOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.navigate(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsHomeFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHelpTips = null;
    target.mXrvNewsHome = null;
    target.mRvNewsHome = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment through target.
    helpTipsView.setOnClickListener(null);
    helpTipsView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    pageOptionView.setOnClickListener(null);
    pageOptionView = null;
  }
}
