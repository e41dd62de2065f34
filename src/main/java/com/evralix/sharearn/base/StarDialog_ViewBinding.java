/*
 * Connects a StarDialog to its views. It finds the label and poster under the root view and routes
 * fan_start clicks to onUserAction, passing the clicked view. unbind clears the fields and the
 * listener, and works only once.
 */
package com.evralix.sharearn.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class StarDialog_ViewBinding implements Unbinder {
  private StarDialog target;

  private View view2131689851;

  @UiThread
  public StarDialog_ViewBinding(StarDialog target) {
    // The decor view is the search root, so setContentView must have run first, as
    // StarDialog.onCreate does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarDialog_ViewBinding(final StarDialog target, View source) {
    this.target = target;

    View view;
    target.mLabel = Utils.findRequiredViewAsType(source, R.id.star_label, "field 'mLabel'", TextView.class);
    target.mPoster = Utils.findRequiredViewAsType(source, R.id.star_poster, "field 'mPoster'", ImageView.class);
    // fan_start has no field; only its click is bound. The view is kept in view2131689851 so
    // unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.fan_start, "method 'onUserAction'");
    view2131689851 = view;
    // The listener is debounced, so a rapid double tap calls onUserAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onUserAction(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarDialog target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabel = null;
    target.mPoster = null;

    view2131689851.setOnClickListener(null);
    view2131689851 = null;
  }
}
