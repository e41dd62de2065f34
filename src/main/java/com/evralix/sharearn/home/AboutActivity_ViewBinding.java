/*
 * Sets AboutActivity's title and version fields from the layout and sends back taps to pageBack.
 * unbind clears the fields and the listener, and may run only once.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept so unbind can remove its click listener.
   */
  private View pageBackView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The activity's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent or has another view type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.about_version, "field 'mVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    pageBackView = view;
    // Debouncing turns a burst of taps into one pageBack call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pageBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's view references.
    target.mTitle = null;
    target.mVersion = null;

    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
