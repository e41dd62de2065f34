/*
 * Fills LoginBonusPopup's three seven-element view arrays and wires its okay button, then clears
 * them in unbind. The constructor finds every view by id under the window's decor view and wraps
 * each group of seven with Utils.arrayOf in day order. It keeps the button so unbind can remove
 * its click listener. unbind nulls the arrays and may be called only once.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class LoginBonusPopup_ViewBinding implements Unbinder {
  private LoginBonusPopup target;

  private View okayView;

  @UiThread
  public LoginBonusPopup_ViewBinding(LoginBonusPopup target) {
    // The decor view is the search root, so this works only after setContentView has installed the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginBonusPopup_ViewBinding(final LoginBonusPopup target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_bonus_okay, "method 'onUserAction'");
    okayView = view;
    // The clicked view is passed on, so onUserAction can compare its id with the okay button's.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    // Array order follows the id order, so element 0 is day 1, which the dialog's loops rely on;
    // any missing id throws with a message naming field 'loginIcons'.
    target.loginIcons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.login_day1_icon, "field 'loginIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day2_icon, "field 'loginIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day3_icon, "field 'loginIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day4_icon, "field 'loginIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day5_icon, "field 'loginIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day6_icon, "field 'loginIcons'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day7_icon, "field 'loginIcons'", ImageView.class));
    // Same lookup pattern: seven TextViews, day 1 first, each required to exist and be a TextView.
    target.loginGolds = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.login_day1_gold, "field 'loginGolds'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day2_gold, "field 'loginGolds'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day3_gold, "field 'loginGolds'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day4_gold, "field 'loginGolds'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day5_gold, "field 'loginGolds'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day6_gold, "field 'loginGolds'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day7_gold, "field 'loginGolds'", TextView.class));
    // These win images are the ones the dialog animates and makes visible for the day being
    // rewarded.
    target.loginWins = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.login_day1_win, "field 'loginWins'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day2_win, "field 'loginWins'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day3_win, "field 'loginWins'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day4_win, "field 'loginWins'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day5_win, "field 'loginWins'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day6_win, "field 'loginWins'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.login_day7_win, "field 'loginWins'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginBonusPopup target = this.target;
    // target is nulled right after this check, so a second unbind fails here.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the arrays drops the dialog's references to its views once the binding is released.
    target.loginIcons = null;
    target.loginGolds = null;
    target.loginWins = null;

    // Removing the listener stops later clicks from reaching the dialog.
    okayView.setOnClickListener(null);
    okayView = null;
  }
}
