/*
 * Wires four clickable views in a ShareDialog layout to the dialog's handlers, and detaches them
 * again in unbind. The one-argument constructor takes the dialog window's decor view as the root
 * to search and passes it to the two-argument constructor. That constructor looks up each required
 * view, keeps it in a field, and installs a debouncing click listener that forwards to the dialog.
 * Both share views call the same onButtonAction with the clicked view, so the dialog tells them
 * apart by that view. unbind may run once per binding; a second call throws.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;

    /**
     * Each field keeps one bound view so that unbind can remove the listener installed on it.
     */
    private View view2131689768;
    private View view2131689770;
    private View view2131689748;
    private View view2131689672;

    @UiThread
    public ShareDialog_ViewBinding(ShareDialog target) {
        // The dialog's window must already exist, because its decor view is the root that every id
        // lookup below searches.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareDialog_ViewBinding(final ShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails if the layout has no view with this id, and the quoted text names
        // the handler in that failure message.
        view = Utils.findRequiredView(source, R.id.share_to_wechat, "method 'onButtonAction'");
        view2131689768 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // dispatched, so a double tap calls onButtonAction only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_to_timeline, "method 'onButtonAction'");
        view2131689770 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        view2131689748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_help, "method 'clickHelp'");
        view2131689672 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickHelp();
            }
        });



    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first lets a repeated unbind be caught here, before any listener is
        // touched twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131689768.setOnClickListener(null);
        view2131689768 = null;
        view2131689770.setOnClickListener(null);
        view2131689770 = null;
        view2131689748.setOnClickListener(null);
        view2131689748 = null;
        view2131689672.setOnClickListener(null);
        view2131689672 = null;
    }
}
