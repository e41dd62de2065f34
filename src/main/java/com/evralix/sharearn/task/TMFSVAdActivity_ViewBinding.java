/*
 * Binds TMFSVAdActivity's annotated view fields to layout views by id and sends clicks on the skip
 * view and both action views to onUserAction. The one-argument constructor looks the views up from
 * the activity's decor view. Each lookup throws if the id is missing or the type differs, naming
 * the field in the message. unbind nulls every field and detaches the three click listeners, and a
 * second call throws IllegalStateException.
 */
package com.evralix.sharearn.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class TMFSVAdActivity_ViewBinding implements Unbinder {
  private TMFSVAdActivity target;
  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View viewAdSkip;
  private View viewAdAction;
  private View viewCompleteAction;

  @UiThread
  public TMFSVAdActivity_ViewBinding(TMFSVAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TMFSVAdActivity_ViewBinding(final TMFSVAdActivity target, View source) {
    this.target = target;

    View view;
    target.adLoading = Utils.findRequiredViewAsType(source, R.id.fsv_ad_loading, "field 'adLoading'", ProgressBar.class);
    target.adGroup = Utils.findRequiredViewAsType(source, R.id.fsv_ad_group, "field 'adGroup'", ViewGroup.class);
    target.adSurface = Utils.findRequiredViewAsType(source, R.id.fsv_ad_surface, "field 'adSurface'", SurfaceView.class);
    target.adIconTop = Utils.findRequiredViewAsType(source, R.id.fsv_ad_icon_top, "field 'adIconTop'", ImageView.class);
    target.adIcon = Utils.findRequiredViewAsType(source, R.id.fsv_ad_icon, "field 'adIcon'", ImageView.class);
    // The skip view is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.fsv_ad_skip, "field 'adSkip' and method 'onUserAction'");
    target.adSkip = Utils.castView(view, R.id.fsv_ad_skip, "field 'adSkip'", TextView.class);
    viewAdSkip = view;
    // Debounced, so a burst of taps reaches onUserAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.fsv_ad_title, "field 'adTitle'", TextView.class);
    target.adSubtitle = Utils.findRequiredViewAsType(source, R.id.fsv_ad_subtitle, "field 'adSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fsv_ad_action, "field 'adAction' and method 'onUserAction'");
    target.adAction = Utils.castView(view, R.id.fsv_ad_action, "field 'adAction'", TextView.class);
    viewAdAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
    target.adCompleteGroup = Utils.findRequiredViewAsType(source, R.id.fsv_complete_group, "field 'adCompleteGroup'", ViewGroup.class);
    target.adCompleteIcon = Utils.findRequiredViewAsType(source, R.id.fsv_complete_icon, "field 'adCompleteIcon'", ImageView.class);
    target.adCompleteTitle = Utils.findRequiredViewAsType(source, R.id.fsv_complete_title, "field 'adCompleteTitle'", TextView.class);
    target.adCompleteSubtitle = Utils.findRequiredViewAsType(source, R.id.fsv_complete_subtitle, "field 'adCompleteSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fsv_complete_action, "field 'adCompleteAction' and method 'onUserAction'");
    target.adCompleteAction = Utils.castView(view, R.id.fsv_complete_action, "field 'adCompleteAction'", TextView.class);
    viewCompleteAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserAction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TMFSVAdActivity target = this.target;
    // Clearing target first makes unbind one-shot; a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLoading = null;
    target.adGroup = null;
    target.adSurface = null;
    target.adIconTop = null;
    target.adIcon = null;
    target.adSkip = null;
    target.adTitle = null;
    target.adSubtitle = null;
    target.adAction = null;
    target.adCompleteGroup = null;
    target.adCompleteIcon = null;
    target.adCompleteTitle = null;
    target.adCompleteSubtitle = null;
    target.adCompleteAction = null;

    // Removing the listeners drops the views' references back to the activity through the captured
    // target.
    viewAdSkip.setOnClickListener(null);
    viewAdSkip = null;
    viewAdAction.setOnClickListener(null);
    viewAdAction = null;
    viewCompleteAction.setOnClickListener(null);
    viewCompleteAction = null;
  }
}
