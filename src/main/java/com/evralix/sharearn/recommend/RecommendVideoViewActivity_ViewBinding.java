/*
 * Connects RecommendVideoViewActivity's fields to its views and routes four kinds of click to its
 * handlers: the option view to clickOwnAd, the two share buttons to clickShareFriend and
 * clickShareTimeline, and the left action to navigate. Every lookup is required and throws if an
 * id is missing or a view has the wrong type. unbind clears the fields and listeners and can run
 * only once per binding.
 */
package com.evralix.sharearn.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class RecommendVideoViewActivity_ViewBinding implements Unbinder {
    private RecommendVideoViewActivity target;

    private View view2131689885;
    private View view2131689954;
    private View view2131689955;
    private View view2131689611;

    @UiThread
    public RecommendVideoViewActivity_ViewBinding(RecommendVideoViewActivity target) {
        // Uses the window's decor view as the lookup root, so it has to run after the activity's
        // content view is set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendVideoViewActivity_ViewBinding(final RecommendVideoViewActivity target, View source) {
        this.target = target;

        View view;
        target.wvGeneral = Utils.findRequiredViewAsType(source, R.id.webview_general, "field 'wvGeneral'", WebView.class);
        target.spaceshipImage = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'spaceshipImage'", ImageView.class);
        // One view fills gifView and also takes the click listener; the type is checked separately
        // by castView, so an error there names the field.
        view = Utils.findRequiredView(source, R.id.page_option, "field 'gifView' and method 'clickOwnAd'");
        target.gifView = Utils.castView(view, R.id.page_option, "field 'gifView'", GifImageView.class);
        view2131689885 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The activity's handlers take no arguments, so the clicked view is not passed on.
                target.clickOwnAd();
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.video_share_friend, "method 'clickShareFriend'");
        view2131689954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareFriend();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_share_timeline, "method 'clickShareTimeline'");
        view2131689955 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareTimeline();
            }
        });
        view = Utils.findRequiredView(source, R.id.action_left, "method 'navigate'");
        view2131689611 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigate();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendVideoViewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeated unbind throw at the check above.
        this.target = null;

        target.wvGeneral = null;
        target.spaceshipImage = null;
        target.gifView = null;
        target.llShare = null;
        target.tvTitle = null;

        // Removing the listeners drops the references from these views back to the activity.
        view2131689885.setOnClickListener(null);
        view2131689885 = null;
        view2131689954.setOnClickListener(null);
        view2131689954 = null;
        view2131689955.setOnClickListener(null);
        view2131689955 = null;
        view2131689611.setOnClickListener(null);
        view2131689611 = null;
    }
}
