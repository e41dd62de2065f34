/*
 * Routes clicks on ImgSelectDialog's photo, album and back buttons to clickBtn, passing the
 * clicked view so clickBtn can switch on its id. No view fields are bound. The three views are
 * kept only so that unbind can detach their listeners.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class ImgSelectDialog_ViewBinding implements Unbinder {
  private ImgSelectDialog target;

  private View view2131689754;

  private View view2131689755;

  private View view2131689756;

  @UiThread
  public ImgSelectDialog_ViewBinding(ImgSelectDialog target) {
    // Searches from the dialog's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgSelectDialog_ViewBinding(final ImgSelectDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_photo, "method 'clickBtn'");
    view2131689754 = view;
    // The debouncing listener drops rapid repeat clicks, so one tap sends at most one message
    // before the dialog dismisses.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'clickBtn'");
    view2131689755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBtn'");
    view2131689756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgSelectDialog target = this.target;
    // A second unbind throws, because the first sets target to null; after that, each stored view
    // has its listener removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131689754.setOnClickListener(null);
    view2131689754 = null;
    view2131689755.setOnClickListener(null);
    view2131689755 = null;
    view2131689756.setOnClickListener(null);
    view2131689756 = null;
  }
}
