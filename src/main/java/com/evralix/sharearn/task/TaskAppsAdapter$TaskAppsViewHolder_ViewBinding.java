/*
 * Assigns TaskAppsViewHolder's icon, name, desc and bonus fields from views looked up by id in the
 * row, and clears them on unbind. Every lookup is required, so a row layout missing any of the
 * four ids fails at bind time; unbind nulls target first and throws if called again.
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

public class TaskAppsAdapter$TaskAppsViewHolder_ViewBinding implements Unbinder {
  private TaskAppsAdapter.TaskAppsViewHolder target;

  @UiThread
  public TaskAppsAdapter$TaskAppsViewHolder_ViewBinding(TaskAppsAdapter.TaskAppsViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.app_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.app_name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.app_desc, "field 'desc'", TextView.class);
    target.bonus = Utils.findRequiredViewAsType(source, R.id.app_bonus, "field 'bonus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskAppsAdapter.TaskAppsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views.
    target.icon = null;
    target.name = null;
    target.desc = null;
    target.bonus = null;
  }
}
