/*
 * Connects a TMTaskViewHolder to the four views of an ad-task row. The constructor finds icon,
 * title, step and go in source by id and stores them on the holder. unbind nulls those fields and
 * the stored holder, so it must follow construction and works only once.
 */
package com.evralix.sharearn.task;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TaskFragment$TMTaskViewHolder_ViewBinding implements Unbinder {
  private TaskFragment.TMTaskViewHolder holder;

  @UiThread
  public TaskFragment$TMTaskViewHolder_ViewBinding(TaskFragment.TMTaskViewHolder holder,
      View source) {
    this.holder = holder;

    holder.icon = Utils.findRequiredViewAsType(source, R.id.tm_task_icon, "field 'icon'", ImageView.class);
    // title is looked up by the tm_task_type id rather than a title id, so the row layout must
    // keep that id for this field to bind.
    holder.title = Utils.findRequiredViewAsType(source, R.id.tm_task_type, "field 'title'", TextView.class);
    holder.step = Utils.findRequiredViewAsType(source, R.id.tm_task_step, "field 'step'", TextView.class);
    holder.go = Utils.findRequiredViewAsType(source, R.id.tm_task_action, "field 'go'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment.TMTaskViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.icon = null;
    holder.title = null;
    holder.step = null;
    holder.go = null;
  }
}
