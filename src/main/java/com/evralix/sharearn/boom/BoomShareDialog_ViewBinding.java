/*
 * Routes clicks on the dialog's two share buttons to BoomShareDialog.onButtonAction; unbind
 * removes those listeners again.
 */
package com.evralix.sharearn.boom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class BoomShareDialog_ViewBinding implements Unbinder {
  private BoomShareDialog target;

  private View friends;

  private View timeline;

  /**
   * With no root given, views are searched under the dialog window's decor view, so the dialog's
   * content must already be set or the lookups throw.
   */
  @UiThread
  public BoomShareDialog_ViewBinding(BoomShareDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BoomShareDialog_ViewBinding(final BoomShareDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.boom_share_friends, "method 'onButtonAction'");
    friends = view;
    // Both buttons call the same handler, which receives the clicked view to tell them apart;
    // debouncing ignores repeat taps within one frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.boom_share_timeline, "method 'onButtonAction'");
    timeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoomShareDialog target = this.target;
    // A second unbind throws here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    friends.setOnClickListener(null);
    friends = null;
    timeline.setOnClickListener(null);
    timeline = null;
  }
}
