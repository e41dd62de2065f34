/*
 * Binds a ScratchCardAdapter.RandomCardViewHolder to its item view by filling bonus, bonusToString
 * and poster from their ids. Each lookup throws if the view is missing or has the wrong type.
 * unbind nulls all three fields and throws IllegalStateException on a second call.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class ScratchCardAdapter$RandomCardViewHolder_ViewBinding implements Unbinder {
  private ScratchCardAdapter.RandomCardViewHolder target;

  @UiThread
  public ScratchCardAdapter$RandomCardViewHolder_ViewBinding(ScratchCardAdapter.RandomCardViewHolder target,
      View source) {
    this.target = target;

    target.bonus = Utils.findRequiredViewAsType(source, R.id.ggk_bonus, "field 'bonus'", NumberTextView.class);
    target.bonusToString = Utils.findRequiredViewAsType(source, R.id.ggk_tostring, "field 'bonusToString'", TextView.class);
    // ggk_poster is cast to ImageView here, while the ad holder casts the same id to GifImageView,
    // so each layout must supply a view of the matching type.
    target.poster = Utils.findRequiredViewAsType(source, R.id.ggk_poster, "field 'poster'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchCardAdapter.RandomCardViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bonus = null;
    target.bonusToString = null;
    target.poster = null;
  }
}
