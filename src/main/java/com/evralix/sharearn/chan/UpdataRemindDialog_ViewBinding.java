/*
 * Connects the quit and update buttons of UpdataRemindDialog's layout to clickQuit and clickUpdate
 * through debouncing click listeners, and removes them again in unbind. The one-argument
 * constructor searches the dialog's decor view, and each lookup fails if its id is absent. unbind
 * clears target first, so a repeated call throws before touching the views.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class UpdataRemindDialog_ViewBinding implements Unbinder {
    private UpdataRemindDialog target;

    /**
     * Kept only so that unbind can detach the listeners from these two buttons.
     */
    private View view2131689776;
    private View view2131689777;

    @UiThread
    public UpdataRemindDialog_ViewBinding(UpdataRemindDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdataRemindDialog_ViewBinding(final UpdataRemindDialog target, View source) {
        this.target = target;

        View view;
        // The quoted text names the handler in the failure message shown if btn_quit is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.btn_quit, "method 'clickQuit'");
        view2131689776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickQuit();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_update, "method 'clickUpdate'");
        view2131689777 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpdate();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131689776.setOnClickListener(null);
        view2131689776 = null;
        view2131689777.setOnClickListener(null);
        view2131689777 = null;
    }
}
