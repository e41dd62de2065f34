/*
 * Connects GeneralImageViewActivity to its layout. It looks up the image view into mImage and
 * routes clicks on the save button to saveToGallery; unbind undoes both, so the activity no longer
 * points at its views.
 */
package com.evralix.sharearn.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class GeneralImageViewActivity_ViewBinding implements Unbinder {
  private GeneralImageViewActivity target;
  private View viewSaveImage;

  @UiThread
  public GeneralImageViewActivity_ViewBinding(GeneralImageViewActivity target) {
    // The window's decor view is the root for the lookups, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeneralImageViewActivity_ViewBinding(final GeneralImageViewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a layout without this id, or with a view of another type, fails here
    // instead of leaving a null field.
    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_image, "method 'saveToGallery'");
    viewSaveImage = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap saves once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveToGallery();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralImageViewActivity target = this.target;
    // unbind works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;

    viewSaveImage.setOnClickListener(null);
    viewSaveImage = null;
  }
}
