/*
 * Binds the WebView from the layout to RecommendVideoFragment's mVideoContent, throwing if the id
 * is missing or the view is not a WebView. unbind sets the field back to null and throws if the
 * binding was already cleared, so it runs at most once per binding.
 */
package com.evralix.sharearn.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class RecommendVideoFragment_ViewBinding implements Unbinder {
    private RecommendVideoFragment target;

    @UiThread
    public RecommendVideoFragment_ViewBinding(RecommendVideoFragment target, View source) {
        this.target = target;

        target.mVideoContent = Utils.findRequiredViewAsType(source, R.id.recommend_video_wv, "field 'mVideoContent'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVideoContent = null;
    }
}
