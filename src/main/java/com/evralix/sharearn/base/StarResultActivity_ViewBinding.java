/*
 * Connects a StarResultActivity to its layout. It fills mTitle and mStarTitle and routes clicks on
 * page_back and star_result_confirm to navigate, which tells them apart by the clicked view's id.
 * Each clickable view is kept so unbind can detach both listeners. unbind also nulls the fields
 * and works only once.
 */
package com.evralix.sharearn.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class StarResultActivity_ViewBinding implements Unbinder {
  private StarResultActivity target;

  private View view2131689627;

  private View view2131689981;

  @UiThread
  public StarResultActivity_ViewBinding(StarResultActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StarResultActivity_ViewBinding(final StarResultActivity target, View source) {
    this.target = target;

    // view is reused for both clickable views. Each is copied to its own field before the next
    // lookup overwrites it.
    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    target.mStarTitle = Utils.findRequiredViewAsType(source, R.id.star_result_title, "field 'mStarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'navigate'");
    view2131689627 = view;
    // The listener is debounced, so a rapid double tap does not call navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigate(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_result_confirm, "method 'navigate'");
    view2131689981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.navigate(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StarResultActivity target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mStarTitle = null;

    view2131689627.setOnClickListener(null);
    view2131689627 = null;
    view2131689981.setOnClickListener(null);
    view2131689981 = null;
  }
}
