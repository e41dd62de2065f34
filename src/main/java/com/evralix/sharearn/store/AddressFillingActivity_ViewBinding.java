/*
 * Binds `AddressFillingActivity`'s title and three input fields, and routes clicks on the back and
 * OK views to `onUserAction`, which tells them apart by view ID. The clicked views are kept so
 * `unbind` can detach their listeners as well as clear the fields.
 */
package com.evralix.sharearn.store;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class AddressFillingActivity_ViewBinding implements Unbinder {
    private AddressFillingActivity target;

    private View viewAddressFillingOk;

    private View viewPageBack;

    @UiThread
    public AddressFillingActivity_ViewBinding(AddressFillingActivity target) {
        // Searches from the window's decor view, so the IDs may sit anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddressFillingActivity_ViewBinding(final AddressFillingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_recipient_name, "field 'etName'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_recipient_mobile, "field 'etMobile'", EditText.class);
        target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_recipient_address, "field 'etAddress'", EditText.class);
        // The same `onUserAction` handler serves both views; the activity branches on `getId`.
        view = Utils.findRequiredView(source, R.id.page_back, "method 'onUserAction'");
        viewPageBack = view;
        // The listener forwards to the activity through `doClick`, so clicks reach `onUserAction`
        // only while this binding holds the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserAction(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.address_filling_ok, "method 'onUserAction'");
        viewAddressFillingOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onUserAction(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressFillingActivity target = this.target;
        // A second call throws because the first cleared `target`.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.etName = null;
        target.etMobile = null;
        target.etAddress = null;

        // Listeners are detached so the views no longer call into the activity after unbinding.
        viewPageBack.setOnClickListener(null);
        viewPageBack = null;
        viewAddressFillingOk.setOnClickListener(null);
        viewAddressFillingOk = null;
    }
}
