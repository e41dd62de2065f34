/*
 * Binds a ScratchCardAdapter.IADViewHolder to its item view by finding ggk_poster, casting it to
 * GifImageView and storing it in the holder's poster field. unbind nulls that field again and
 * throws IllegalStateException if it is called a second time.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

import pl.droidsonroids.gif.GifImageView;

public class ScratchCardAdapter$IADViewHolder_ViewBinding implements Unbinder {
  private ScratchCardAdapter.IADViewHolder target;

  @UiThread
  public ScratchCardAdapter$IADViewHolder_ViewBinding(ScratchCardAdapter.IADViewHolder target, View source) {
    this.target = target;

    target.poster = Utils.findRequiredViewAsType(source, R.id.ggk_poster, "field 'poster'", GifImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScratchCardAdapter.IADViewHolder target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
  }
}
