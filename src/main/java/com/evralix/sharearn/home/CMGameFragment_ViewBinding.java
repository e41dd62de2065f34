/*
 * Attaches CMGameFragment's views: it finds the gold view and the game view in the given root,
 * assigns them to the fragment's fields, and sends clicks on the gold view to exchangeGold through
 * a debouncing listener. unbind reverses this only once, clearing the fields and the click
 * listener; a second call throws IllegalStateException.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcm.cmgame.GameView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class CMGameFragment_ViewBinding implements Unbinder {
  private CMGameFragment target;

  private View gameGoldView;

  @UiThread
  public CMGameFragment_ViewBinding(final CMGameFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.game_gold, "field 'myScratchGold' and method 'exchangeGold'");
    target.myScratchGold = Utils.castView(view, R.id.game_gold, "field 'myScratchGold'", NumberTextView.class);
    // Kept so unbind can still remove the click listener after the fragment's field has been set
    // to null.
    gameGoldView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exchangeGold();
      }
    });
    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", GameView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CMGameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myScratchGold = null;
    target.gameView = null;

    gameGoldView.setOnClickListener(null);
    gameGoldView = null;
  }
}
