/*
 * Connects a TaskViewHolder to the icon, title, desc and go views of a daily-task row. The
 * constructor finds each view in source by id and assigns it to the holder. unbind clears the four
 * fields plus the stored holder, so the row views are no longer referenced.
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

public class TaskFragment$TaskViewHolder_ViewBinding implements Unbinder {
  private TaskFragment.TaskViewHolder holder;

  @UiThread
  public TaskFragment$TaskViewHolder_ViewBinding(TaskFragment.TaskViewHolder holder,
      View source) {
    this.holder = holder;

    holder.icon = Utils.findRequiredViewAsType(source, R.id.task_icon, "field 'icon'", ImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'title'", TextView.class);
    holder.desc = Utils.findRequiredViewAsType(source, R.id.task_desc, "field 'desc'", TextView.class);
    holder.go = Utils.findRequiredViewAsType(source, R.id.task_go, "field 'go'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment.TaskViewHolder holder = this.holder;
    // The holder is nulled on the first unbind, so any second call lands here and throws instead
    // of clearing again.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.icon = null;
    holder.title = null;
    holder.desc = null;
    holder.go = null;
  }
}
