/*
 * Finds the avatar image and the content text in one comment row and stores them on a
 * FeedbackActivity.CommentViewHolder; if either id is missing or has another view type, the lookup
 * fails. unbind sets both fields to null and can run only once, because a second call throws
 * IllegalStateException.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class FeedbackActivity$CommentViewHolder_ViewBinding implements Unbinder {
  private FeedbackActivity.CommentViewHolder target;

  @UiThread
  public FeedbackActivity$CommentViewHolder_ViewBinding(FeedbackActivity.CommentViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.comment_head, "field 'head'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.content = null;
  }
}
