/*
 * Binds a SpecialTaskViewHolder's four fields to views found by id in its row layout, and later
 * clears them. The constructor fills the fields once; unbind nulls them and can succeed only once,
 * because it drops its target reference first.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class SpecialTaskAdapter$SpecialTaskViewHolder_ViewBinding implements Unbinder {
  private SpecialTaskAdapter.SpecialTaskViewHolder target;

  @UiThread
  public SpecialTaskAdapter$SpecialTaskViewHolder_ViewBinding(SpecialTaskAdapter.SpecialTaskViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from source or the view has another type, so
    // the row layout must contain all four ids.
    target.icon = Utils.findRequiredViewAsType(source, R.id.special_task_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.special_task_title, "field 'title'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.special_task_action, "field 'action'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.special_task_amount, "field 'amount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTaskAdapter.SpecialTaskViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.action = null;
    target.amount = null;
  }
}
