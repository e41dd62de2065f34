/*
 * Fills the ad holder's poster image from its row view and clears it again on unbind, which may be
 * called only once.
 */
package com.evralix.sharearn.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class NewsAdapter$AdFeedViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.AdFeedViewHolder target;

  @UiThread
  public NewsAdapter$AdFeedViewHolder_ViewBinding(NewsAdapter.AdFeedViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks this id or the view is not an ImageView, so layout and holder
    // must stay in step.
    target.poster = Utils.findRequiredViewAsType(source, R.id.news_item_ad_poster, "field 'poster'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.AdFeedViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.poster = null;
  }
}
