/*
 * Butter Knife binder for SignGiftNewDialog. The constructor looks up four views and writes them
 * into the dialog's fields, and unbind sets those fields back to null so the dialog no longer
 * holds the views.
 */
package com.evralix.sharearn.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class SignGiftNewDialog_ViewBinding implements Unbinder {
  private SignGiftNewDialog target;

  @UiThread
  public SignGiftNewDialog_ViewBinding(SignGiftNewDialog target) {
    // Uses the dialog window's decor view as the root, so the four views must already be in the
    // dialog's content when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignGiftNewDialog_ViewBinding(SignGiftNewDialog target, View source) {
    this.target = target;

    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignGiftNewDialog target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAd = null;
    target.ivOpen = null;
    target.ivLight = null;
    target.rlMain = null;
  }
}
