/*
 * Connects a MoneyTaskViewHolder to its item views. The constructor finds the poster and title
 * views in source by id and assigns them to the holder. unbind clears both fields and the stored
 * holder, so the views are no longer referenced. Each binding can be unbound only once.
 */
package com.evralix.sharearn.task;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

import org.raphets.roundimageview.RoundImageView;

public class TaskFragment$MoneyTaskViewHolder_ViewBinding implements Unbinder {
  private TaskFragment.MoneyTaskViewHolder holder;

  @UiThread
  public TaskFragment$MoneyTaskViewHolder_ViewBinding(TaskFragment.MoneyTaskViewHolder holder,
      View source) {
    this.holder = holder;

    holder.poster = Utils.findRequiredViewAsType(source, R.id.money_task_poster, "field 'poster'", RoundImageView.class);
    holder.title = Utils.findRequiredViewAsType(source, R.id.money_task_title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment.MoneyTaskViewHolder holder = this.holder;
    // The first unbind nulls the stored holder, so a second call finds null here and throws.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.poster = null;
    holder.title = null;
  }
}
