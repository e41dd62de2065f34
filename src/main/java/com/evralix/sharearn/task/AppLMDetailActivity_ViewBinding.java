/*
 * Connects AppLMDetailActivity's view fields and click handlers to the views of its layout, and
 * detaches them again later. The constructor looks up each view by id, assigns the fields, and
 * attaches debouncing click listeners that call onAppLMConfirm and navigate. The clickable views
 * are kept in fields so unbind can clear their listeners. unbind may run only once.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class AppLMDetailActivity_ViewBinding implements Unbinder {
  private AppLMDetailActivity target;

  private View view2131689705;

  private View view2131689611;

  @UiThread
  public AppLMDetailActivity_ViewBinding(AppLMDetailActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set when
    // this binding is made.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppLMDetailActivity_ViewBinding(final AppLMDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'mAppName'", TextView.class);
    target.mAppPoster = Utils.findRequiredViewAsType(source, R.id.app_poster, "field 'mAppPoster'", ImageView.class);
    // The confirm view is both a field and a click target, so it is looked up once, cast to
    // TextView, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.app_lm_confirm, "field 'mLmConfirm' and method 'onAppLMConfirm'");
    target.mLmConfirm = Utils.castView(view, R.id.app_lm_confirm, "field 'mLmConfirm'", TextView.class);
    view2131689705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAppLMConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_left, "method 'navigate'");
    view2131689611 = view;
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
    AppLMDetailActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mAppName = null;
    target.mAppPoster = null;
    target.mLmConfirm = null;

    // Removing the listeners drops the views' references back to the activity.
    view2131689705.setOnClickListener(null);
    view2131689705 = null;
    view2131689611.setOnClickListener(null);
    view2131689611 = null;
  }
}
