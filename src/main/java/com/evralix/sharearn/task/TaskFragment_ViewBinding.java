/*
 * Connects a gold counter view and three RecyclerViews under the given root to a fragment's
 * fields, and routes taps on the exchange view to its onUserAction. unbind clears those fields and
 * the listener, and throws if run twice.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  private View viewTaskExchange;

  @UiThread
  public TaskFragment_ViewBinding(final TaskFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type.
    target.mTaskGold = Utils.findRequiredViewAsType(source, R.id.task_gold, "field 'mTaskGold'", NumberTextView.class);
    target.rvTaskTM = Utils.findRequiredViewAsType(source, R.id.rv_task_tm, "field 'rvTaskTM'", RecyclerView.class);
    target.rvTaskMoney = Utils.findRequiredViewAsType(source, R.id.rv_task_money, "field 'rvTaskMoney'", RecyclerView.class);
    target.rvTaskDaily = Utils.findRequiredViewAsType(source, R.id.rv_task_daily, "field 'rvTaskDaily'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.task_exchange, "method 'onUserAction'");
    viewTaskExchange = view;
    // Debounced, so taps that arrive before the listener re-enables itself after a click are
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskGold = null;
    target.rvTaskTM = null;
    target.rvTaskMoney = null;
    target.rvTaskDaily = null;

    // Removing the listener drops the view's reference to the fragment.
    viewTaskExchange.setOnClickListener(null);
    viewTaskExchange = null;
  }
}
