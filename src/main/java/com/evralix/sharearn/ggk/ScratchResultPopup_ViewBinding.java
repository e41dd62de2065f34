/*
 * Wires ScratchResultPopup's views and clicks. It finds each required view by id in a source view,
 * casts it and stores it in the dialog's fields. Clicks on the double and okay views go to
 * onAction through debouncing listeners. unbind reverses all of this, clearing the fields and
 * listeners, and may be called only once.
 */
package com.evralix.sharearn.ggk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class ScratchResultPopup_ViewBinding implements Unbinder {
    private ScratchResultPopup target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View scratchDoubleView;
    private View scratchOkayView;

    @UiThread
    public ScratchResultPopup_ViewBinding(ScratchResultPopup target) {
        // Uses the dialog window's decor view as the source, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScratchResultPopup_ViewBinding(final ScratchResultPopup target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails when the id is missing from the layout, and its message names
        // the field.
        target.scratchBonus = Utils.findRequiredViewAsType(source, R.id.scratch_result_bonus, "field 'scratchBonus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scratch_result_double, "field 'scratchDouble' and method 'onAction'");
        target.scratchDouble = Utils.castView(view, R.id.scratch_result_double, "field 'scratchDouble'", TextView.class);
        scratchDoubleView = view;
        // The debouncing listener ignores a click that comes before the previous one has been
        // handled, so a quick double tap reaches onAction once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        target.scratchDoubleMark = Utils.findRequiredViewAsType(source, R.id.scratch_result_double_mark, "field 'scratchDoubleMark'", TextView.class);
        view = Utils.findRequiredView(source, R.id.scratch_result_okay, "field 'scratchOkay' and method 'onAction'");
        target.scratchOkay = Utils.castView(view, R.id.scratch_result_okay, "field 'scratchOkay'", TextView.class);
        scratchOkayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAction(p0);
            }
        });
        target.scratchResultBanner = Utils.findRequiredViewAsType(source, R.id.scratch_result_banner, "field 'scratchResultBanner'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScratchResultPopup target = this.target;
        // A second call throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scratchBonus = null;
        target.scratchDouble = null;
        target.scratchDoubleMark = null;
        target.scratchOkay = null;
        target.scratchResultBanner = null;

        // Removing the listeners stops the views from keeping a reference to the dialog.
        scratchDoubleView.setOnClickListener(null);
        scratchDoubleView = null;
        scratchOkayView.setOnClickListener(null);
        scratchOkayView = null;
    }
}
