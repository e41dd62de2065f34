/*
 * Binds the scratch home screen's card list and three balance/countdown views to fields of a
 * ScratchHomeActivity, and routes clicks on those three views to its onUserAction. The constructor
 * looks up each view by id and stores it both in the activity's field and in a private field of
 * its own. unbind() later uses those private references to detach the click listeners, and nulls
 * both sets of references. unbind() may run only once per binding.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

/**
 * Keeps its own references to the three clickable views so unbind() can still clear their
 * listeners after the activity's fields are nulled.
 */
public class ScratchHomeActivity_ViewBinding implements Unbinder {
  private ScratchHomeActivity target;

  private View viewScratchWithdraw;

  private View viewScratchExchange;

  private View viewScratchCountdown;

  /**
   * Binds against the window's decor view, so every id must be in the activity's content view and
   * setContentView must have been called first.
   */
  @UiThread
  public ScratchHomeActivity_ViewBinding(ScratchHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is absent or the view has the wrong type, so a layout
   * lacking any of the four ids fails here rather than later with a null field.
   */
  @UiThread
  public ScratchHomeActivity_ViewBinding(final ScratchHomeActivity target, View source) {
    this.target = target;

    View view;
    target.rvScratchCards = Utils.findRequiredViewAsType(source, R.id.scratch_cards_rv, "field 'rvScratchCards'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scratch_withdraw, "field 'mScratchCash' and method 'onUserAction'");
    target.mScratchCash = Utils.castView(view, R.id.scratch_withdraw, "field 'mScratchCash'", NumberTextView.class);
    viewScratchWithdraw = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap gives one onUserAction call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scratch_exchange, "field 'mScratchExchange' and method 'onUserAction'");
    target.mScratchExchange = Utils.castView(view, R.id.scratch_exchange, "field 'mScratchExchange'", NumberTextView.class);
    viewScratchExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.scratch_countdown, "field 'mRoundCountdown' and method 'onUserAction'");
    target.mRoundCountdown = Utils.castView(view, R.id.scratch_countdown, "field 'mRoundCountdown'", NumberTextView.class);
    viewScratchCountdown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  /**
   * The null check on target makes a second unbind() throw instead of failing on the already
   * nulled view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScratchHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvScratchCards = null;
    target.mScratchCash = null;
    target.mScratchExchange = null;
    target.mRoundCountdown = null;

    viewScratchWithdraw.setOnClickListener(null);
    viewScratchWithdraw = null;
    viewScratchExchange.setOnClickListener(null);
    viewScratchExchange = null;
    viewScratchCountdown.setOnClickListener(null);
    viewScratchCountdown = null;
  }
}
