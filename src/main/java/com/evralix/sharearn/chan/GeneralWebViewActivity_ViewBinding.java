/*
 * Attaches the activity's layout views to its fields and connects five clickable views to its
 * handler methods, then undoes all of it on unbind. The constructor looks up each view by id in
 * the source view, casts it and assigns it to the target's field. For each clickable view it also
 * keeps a reference here, so that unbind can detach the listener. unbind may run only once, since
 * it clears the target reference before anything else.
 */
package com.evralix.sharearn.chan;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

import pl.droidsonroids.gif.GifImageView;

public class GeneralWebViewActivity_ViewBinding implements Unbinder {
  private GeneralWebViewActivity target;

  /**
   * These views are held only so unbind can remove their listeners; three of them have no field on
   * the activity.
   */
  private View rewardTimeView;
  private View shareView;
  private View leftActionView;
  private View shareFriendView;
  private View shareTimelineView;

  public GeneralWebViewActivity_ViewBinding(GeneralWebViewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted text names the field in that error.
    target.wvGeneral = Utils.findRequiredViewAsType(source, R.id.webview_general, "field 'wvGeneral'", WebView.class);
    target.spaceshipImage = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'spaceshipImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_reward_time, "field 'tvRewardTime' and method 'clickRewardTime'");
    target.tvRewardTime = Utils.castView(view, R.id.tv_reward_time, "field 'tvRewardTime'", TextView.class);
    rewardTimeView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls clickRewardTime
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRewardTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'gifView' and method 'clickShare'");
    // The view with id tv_share is cast to GifImageView, so the layout must declare that type
    // there or binding fails.
    target.gifView = Utils.castView(view, R.id.tv_share, "field 'gifView'", GifImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRewardShow = Utils.findRequiredViewAsType(source, R.id.iv_rewardshow, "field 'ivRewardShow'", GifImageView.class);
    // Only a listener is attached here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.action_left, "method 'clickBack'");
    leftActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_friend, "method 'clickShareFriend'");
    shareFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_timeline, "method 'clickShareTimeline'");
    shareTimelineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareTimeline();
      }
    });
  }

  @Override
  public void unbind() {
    GeneralWebViewActivity target = this.target;
    // Because target is nulled first, a second unbind finds null and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvGeneral = null;
    target.spaceshipImage = null;
    target.tvRewardTime = null;
    target.gifView = null;
    target.llShare = null;
    target.tvTitle = null;
    target.ivRewardShow = null;

    // Each anonymous listener captures the activity, so removing it stops the view from keeping
    // the activity reachable.
    rewardTimeView.setOnClickListener(null);
    rewardTimeView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    leftActionView.setOnClickListener(null);
    leftActionView = null;
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    shareTimelineView.setOnClickListener(null);
    shareTimelineView = null;
  }
}
