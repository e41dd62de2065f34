/*
 * Connects a ScratchActivity to its layout: the constructor finds each required view by id, stores
 * it in the activity's fields, and attaches debounced click listeners that all forward to
 * onUserAction. The four clickable views are also kept here so that unbind can detach their
 * listeners. unbind clears every field it set and works only once; a second call throws
 * IllegalStateException. Construction must happen after the activity's content view exists,
 * because Butterknife's required-view lookups throw when an id is missing.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;
import com.evralix.sharearn.base.widgets.ScratchView;

public class ScratchActivity_ViewBinding implements Unbinder {
  private ScratchActivity target;

  private View withdrawView;

  private View exchangeView;

  /**
   * The clickable views are held here so unbind can remove their listeners; page_back and
   * scratch_help have no field on the activity, so these references are the only handle on them.
   */
  private View pageBackView;

  private View helpView;

  @UiThread
  public ScratchActivity_ViewBinding(ScratchActivity target) {
    // The window's decor view is the search root, so any view in the activity's whole hierarchy
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScratchActivity_ViewBinding(final ScratchActivity target, View source) {
    this.target = target;

    View view;
    // One view serves both as the mScratchCash field and as a click target. The description string
    // is what the exception reports if the id is absent or the cast to NumberTextView fails.
    view = Utils.findRequiredView(source, R.id.scratch_withdraw, "field 'mScratchCash' and method 'onUserAction'");
    target.mScratchCash = Utils.castView(view, R.id.scratch_withdraw, "field 'mScratchCash'", NumberTextView.class);
    withdrawView = view;
    // DebouncingOnClickListener drops repeat clicks until the main thread runs its re-enable step,
    // so a fast double tap reaches onUserAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scratch_exchange, "field 'mScratchGold' and method 'onUserAction'");
    target.mScratchGold = Utils.castView(view, R.id.scratch_exchange, "field 'mScratchGold'", NumberTextView.class);
    exchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    target.scratchViewTop = Utils.findRequiredViewAsType(source, R.id.scratch_view_top, "field 'scratchViewTop'", ScratchView.class);
    target.scratchViewBottom = Utils.findRequiredViewAsType(source, R.id.scratch_view_bottom, "field 'scratchViewBottom'", ScratchView.class);
    target.scratchGrid = Utils.findRequiredViewAsType(source, R.id.scratch_card_grid, "field 'scratchGrid'", GridView.class);
    target.scratchCardPoster = Utils.findRequiredViewAsType(source, R.id.scratch_card_poster, "field 'scratchCardPoster'", ImageView.class);
    target.scratchBonusTop = Utils.findRequiredViewAsType(source, R.id.scratch_bonus_top, "field 'scratchBonusTop'", TextView.class);
    target.scratchObjWin = Utils.findRequiredViewAsType(source, R.id.scratch_obj_win, "field 'scratchObjWin'", ImageView.class);
    target.scratchBonusBottom = Utils.findRequiredViewAsType(source, R.id.scratch_bonus_bottom, "field 'scratchBonusBottom'", TextView.class);
    target.scratchCashWin = Utils.findRequiredViewAsType(source, R.id.scratch_cash_win, "field 'scratchCashWin'", ImageView.class);
    // These two views are bound only for clicks, with no activity field, so onUserAction must tell
    // them apart by id.
    view = Utils.findRequiredView(source, R.id.page_back, "method 'onUserAction'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scratch_help, "method 'onUserAction'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAction(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchActivity target = this.target;
    // Nulling target before anything else makes a second unbind fail fast instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScratchCash = null;
    target.mScratchGold = null;
    target.scratchViewTop = null;
    target.scratchViewBottom = null;
    target.scratchGrid = null;
    target.scratchCardPoster = null;
    target.scratchBonusTop = null;
    target.scratchObjWin = null;
    target.scratchBonusBottom = null;
    target.scratchCashWin = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through the
    // captured target.
    withdrawView.setOnClickListener(null);
    withdrawView = null;
    exchangeView.setOnClickListener(null);
    exchangeView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    helpView.setOnClickListener(null);
    helpView = null;
  }
}
