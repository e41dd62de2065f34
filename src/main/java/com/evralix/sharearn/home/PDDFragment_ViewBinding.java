/*
 * Connects a PDDFragment to its inflated view. The constructor looks up the title bar, the title
 * text and the WebView into the fragment's fields, and routes clicks on the back and home buttons
 * to onUserAction. unbind undoes all of it. Each lookup throws if its id is missing from the
 * layout or the view has the wrong type.
 */
package com.evralix.sharearn.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class PDDFragment_ViewBinding implements Unbinder {
    private PDDFragment target;

    private View pddBackView;
    private View pddHomeView;

    @UiThread
    public PDDFragment_ViewBinding(final PDDFragment target, View source) {
        this.target = target;

        target.pddNavi = Utils.findRequiredViewAsType(source, R.id.pdd_navi, "field 'pddNavi'", ViewGroup.class);
        target.pddTitle = Utils.findRequiredViewAsType(source, R.id.pdd_title, "field 'pddTitle'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.pdd_webview, "field 'mWebView'", WebView.class);
        pddBackView = Utils.findRequiredView(source, R.id.pdd_back, "method 'onUserAction'");
        // DebouncingOnClickListener drops a rapid repeat click before it reaches onUserAction.
        pddBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserAction(clickedView);
            }
        });
        pddHomeView = Utils.findRequiredView(source, R.id.pdd_home, "method 'onUserAction'");
        pddHomeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserAction(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PDDFragment target = this.target;
        // A second unbind fails here. target is nulled first, so it doubles as the "already
        // cleared" flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pddNavi = null;
        target.pddTitle = null;
        target.mWebView = null;

        // Listeners are detached so the views stop calling into the fragment after unbinding.
        pddBackView.setOnClickListener(null);
        pddBackView = null;
        pddHomeView.setOnClickListener(null);
        pddHomeView = null;
    }
}
