/*
 * Binds a ScratchCardAdapter.Login3DaysViewHolder to its item view: the constructor fills lock and
 * summary from the ggk_3days_lock and ggk_3days_summary ids, and throws if either view is missing
 * or of the wrong type. unbind nulls both fields and can be called only once.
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

public class ScratchCardAdapter$Login3DaysViewHolder_ViewBinding implements Unbinder {
  private ScratchCardAdapter.Login3DaysViewHolder target;

  @UiThread
  public ScratchCardAdapter$Login3DaysViewHolder_ViewBinding(ScratchCardAdapter.Login3DaysViewHolder target,
      View source) {
    this.target = target;

    target.lock = Utils.findRequiredViewAsType(source, R.id.ggk_3days_lock, "field 'lock'", ImageView.class);
    target.summary = Utils.findRequiredViewAsType(source, R.id.ggk_3days_summary, "field 'summary'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchCardAdapter.Login3DaysViewHolder target = this.target;
    // Clearing target first is what makes a repeated unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lock = null;
    target.summary = null;
  }
}
