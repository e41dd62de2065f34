/*
 * Binds the scratch home fragment's card list and three balance/countdown views to its fields, and
 * sends clicks on those three views to its onUserAction. Unlike the activity binding, it takes the
 * fragment's inflated root view as the source to search. The constructor keeps its own references
 * to the three clickable views. unbind() uses them to remove the listeners after clearing the
 * fragment's fields, and throws if called again.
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

public class ScratchHomeFragment_ViewBinding implements Unbinder {
  private ScratchHomeFragment target;

  private View viewScratchWithdraw;

  private View viewScratchExchange;

  private View viewScratchCountdown;

  /**
   * Any missing id or wrong view type throws during lookup, so the fragment's layout must contain
   * all four ids with these types.
   */
  @UiThread
  public ScratchHomeFragment_ViewBinding(final ScratchHomeFragment target, View source) {
    this.target = target;

    View view;
    target.rvScratchCards = Utils.findRequiredViewAsType(source, R.id.scratch_cards_rv, "field 'rvScratchCards'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.scratch_withdraw, "field 'mScratchCash' and method 'onUserAction'");
    target.mScratchCash = Utils.castView(view, R.id.scratch_withdraw, "field 'mScratchCash'", NumberTextView.class);
    viewScratchWithdraw = view;
    // Repeat clicks that arrive before the previous one is handled are dropped, so each tap
    // triggers onUserAction at most once.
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
   * The fragment's view fields become null here, so anything that still touches them afterwards,
   * such as a running timer, must already be stopped.
   */
  @Override
  @CallSuper
  public void unbind() {
    ScratchHomeFragment target = this.target;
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
