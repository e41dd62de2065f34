/*
 * Attaches FeedbackActivity's title, list, input and send button to its fields, and wires two
 * clicks through debouncing listeners: the send button calls sendComment and the back button calls
 * pageBack. The one-argument constructor searches the window's decor view, so the activity's
 * layout must already be set. unbind sets the fields to null and removes both click listeners; it
 * can run only once, and a second call throws IllegalStateException.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Kept so unbind can remove the listener after the activity's field is set to null.
   */
  private View commentSendView;

  private View pageBackView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mRvFeedback = Utils.findRequiredViewAsType(source, R.id.feedback_comment_rv, "field 'mRvFeedback'", RecyclerView.class);
    target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.feedback_comment_input, "field 'mCommentInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.feedback_comment_send, "field 'mCommentSend' and method 'sendComment'");
    target.mCommentSend = Utils.castView(view, R.id.feedback_comment_send, "field 'mCommentSend'", Button.class);
    commentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendComment();
      }
    });
    // page_back has no field in the activity and is bound only for its click, so pageBackView is
    // the sole reference unbind uses to remove that listener.
    view = Utils.findRequiredView(source, R.id.page_back, "method 'pageBack'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pageBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageTitle = null;
    target.mRvFeedback = null;
    target.mCommentInput = null;
    target.mCommentSend = null;

    commentSendView.setOnClickListener(null);
    commentSendView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
