/*
 * Connects the dialog's view fields to views in its layout and routes clicks on the double and
 * okay buttons to onAction, which tells them apart by id. unbind reverses this and may run only
 * once.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TaskBonusPopup_ViewBinding implements Unbinder {
  private TaskBonusPopup target;

  private View viewTaskBonusDouble;

  private View viewTaskBonusOkay;

  @UiThread
  public TaskBonusPopup_ViewBinding(TaskBonusPopup target) {
    // Uses the dialog window's decor view as the search root, so this works only after the content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskBonusPopup_ViewBinding(final TaskBonusPopup target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // fails here at bind time.
    target.taskBonus = Utils.findRequiredViewAsType(source, R.id.task_bonus, "field 'taskBonus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_bonus_double, "field 'taskDouble' and method 'onAction'");
    target.taskDouble = Utils.castView(view, R.id.task_bonus_double, "field 'taskDouble'", TextView.class);
    viewTaskBonusDouble = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself after a click,
    // so a fast double tap reaches onAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    target.taskDoubleMark = Utils.findRequiredViewAsType(source, R.id.task_bonus_double_mark, "field 'taskDoubleMark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.task_bonus_okay, "field 'taskDoubleOkay' and method 'onAction'");
    target.taskDoubleOkay = Utils.castView(view, R.id.task_bonus_okay, "field 'taskDoubleOkay'", TextView.class);
    viewTaskBonusOkay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    target.taskBanner = Utils.findRequiredViewAsType(source, R.id.task_bonus_banner, "field 'taskBanner'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskBonusPopup target = this.target;
    // A second call throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskBonus = null;
    target.taskDouble = null;
    target.taskDoubleMark = null;
    target.taskDoubleOkay = null;
    target.taskBanner = null;

    // Listeners are removed so the views no longer reach the dialog through them.
    viewTaskBonusDouble.setOnClickListener(null);
    viewTaskBonusDouble = null;
    viewTaskBonusOkay.setOnClickListener(null);
    viewTaskBonusOkay = null;
  }
}
