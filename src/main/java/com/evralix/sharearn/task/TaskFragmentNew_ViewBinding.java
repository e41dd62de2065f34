/*
 * Connects the task page's five text fields to views under the given root and sends taps on nine
 * entries to onClick, which switches on the view id. Each clickable view is kept in its own field
 * so that unbind can detach its listener. unbind may run only once, and it clears every field it
 * set.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TaskFragmentNew_ViewBinding implements Unbinder {
  private TaskFragmentNew target;

  /**
   * Clickable views are held only so unbind can remove their listeners.
   */
  private View viewDownload;

  private View viewGame;

  private View viewLottery;

  private View viewCard;

  private View viewScratch;

  private View viewNative;

  private View viewEgg;

  private View viewExchangeGood;

  private View viewExchangeCash;

  @UiThread
  public TaskFragmentNew_ViewBinding(final TaskFragmentNew target, View source) {
    // source is the root view to search; every lookup throws if its id is missing, so each id
    // listed here must exist in the page's layout.
    this.target = target;

    View view;
    // These five fields are the ones refreshBalance writes, so they must be bound before it runs.
    target.mTvGoldBig = Utils.findRequiredViewAsType(source, R.id.tv_gold_big, "field 'mTvGoldBig'", TextView.class);
    target.mTvCash = Utils.findRequiredViewAsType(source, R.id.tv_cash, "field 'mTvCash'", TextView.class);
    target.mTvGold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'mTvGold'", TextView.class);
    target.mTvDownloadGold = Utils.findRequiredViewAsType(source, R.id.tv_download_gold, "field 'mTvDownloadGold'", TextView.class);
    target.mTvDownloadTask = Utils.findRequiredViewAsType(source, R.id.tv_download_task, "field 'mTvDownloadTask'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange_cash, "method 'onClick'");
    viewExchangeCash = view;
    // All nine listeners forward to the same onClick; the debouncing wrapper drops clicks that
    // arrive before it re-enables itself after a click, so a fast double tap does not start two
    // screens or two ad loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exchange_good, "method 'onClick'");
    viewExchangeGood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The download entry shares this path; its three-use limit is checked in onClick, not here.
    view = Utils.findRequiredView(source, R.id.iv_download, "method 'onClick'");
    viewDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scratch, "method 'onClick'");
    viewScratch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_game, "method 'onClick'");
    viewGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_lottery, "method 'onClick'");
    viewLottery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_egg, "method 'onClick'");
    viewEgg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card, "method 'onClick'");
    viewCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_native, "method 'onClick'");
    viewNative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragmentNew target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fields so the fragment no longer refers to views from the released layout.
    target.mTvGoldBig = null;
    target.mTvCash = null;
    target.mTvGold = null;
    target.mTvDownloadGold = null;
    target.mTvDownloadTask = null;

    // Removes each listener so the views stop reaching the fragment through it.
    viewExchangeCash.setOnClickListener(null);
    viewExchangeCash = null;
    viewExchangeGood.setOnClickListener(null);
    viewExchangeGood = null;
    viewDownload.setOnClickListener(null);
    viewDownload = null;
    viewScratch.setOnClickListener(null);
    viewScratch = null;
    viewGame.setOnClickListener(null);
    viewGame = null;
    viewLottery.setOnClickListener(null);
    viewLottery = null;
    viewEgg.setOnClickListener(null);
    viewEgg = null;
    viewCard.setOnClickListener(null);
    viewCard = null;
    viewNative.setOnClickListener(null);
    viewNative = null;
  }
}
