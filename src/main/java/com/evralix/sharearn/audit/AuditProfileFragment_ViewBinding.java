/*
 * Wires AuditProfileFragment to its inflated layout by assigning the summary group and attaching
 * one debounced click listener to each of three rows, each forwarding to onProfileAction. The row
 * views are kept in fields only so unbind can detach their listeners. unbind reverses both steps
 * and may run only once.
 */
package com.evralix.sharearn.audit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class AuditProfileFragment_ViewBinding implements Unbinder {
  private AuditProfileFragment target;

  /**
   * Kept so unbind can remove the listener; the fragment itself holds no reference to this row.
   */
  private View profileFeedbackView;

  private View profileUpStoreView;

  private View profileAboutView;

  /**
   * Every lookup is required: a missing id throws with the quoted field or method name in the
   * message, so the layout must contain all four ids.
   */
  @UiThread
  public AuditProfileFragment_ViewBinding(final AuditProfileFragment target, View source) {
    this.target = target;

    target.profileSummary = Utils.findRequiredViewAsType(source, R.id.profile_summary, "field 'profileSummary'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.profile_feedback, "method 'onProfileAction'");
    profileFeedbackView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // re-enables them, so a double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_up_store, "method 'onProfileAction'");
    profileUpStoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_about, "method 'onProfileAction'");
    profileAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileAction(v);
      }
    });
  }

  /**
   * Must run on the main thread before the views are discarded, after which the fragment's view
   * field is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    AuditProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileSummary = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so kept row views
    // no longer keep it alive.
    profileFeedbackView.setOnClickListener(null);
    profileFeedbackView = null;
    profileUpStoreView.setOnClickListener(null);
    profileUpStoreView = null;
    profileAboutView.setOnClickListener(null);
    profileAboutView = null;
  }
}
