/*
 * Binds SignDialog's nine view fields and two click handlers from its layout, and undoes both in
 * unbind. Fields are assigned directly on the target through typed lookups. The close icon calls
 * clickClose and the reward area calls clickSign, both through debouncing listeners. unbind nulls
 * its own target reference first, then clears the dialog's view fields and removes the listeners;
 * calling it a second time throws.
 */
package com.evralix.sharearn.chan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.sharearn.R;

public class SignDialog_ViewBinding implements Unbinder {
    private SignDialog target;

    private View view2131689748;
    private View view2131689772;

    @UiThread
    public SignDialog_ViewBinding(SignDialog target) {
        // The decor view of the dialog's window is the root that all lookups below search, so the
        // window must exist already.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignDialog_ViewBinding(final SignDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails if the id is missing or the view is not of the given class;
        // the quoted text names the field in that message.
        target.tvNextReward = Utils.findRequiredViewAsType(source, R.id.tv_next_reward, "field 'tvNextReward'", TextView.class);
        target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
        target.iv10 = Utils.findRequiredViewAsType(source, R.id.iv_10, "field 'iv10'", ImageView.class);
        target.iv20 = Utils.findRequiredViewAsType(source, R.id.iv_20, "field 'iv20'", ImageView.class);
        target.iv40 = Utils.findRequiredViewAsType(source, R.id.iv_40, "field 'iv40'", ImageView.class);
        target.iv80 = Utils.findRequiredViewAsType(source, R.id.iv_80, "field 'iv80'", ImageView.class);
        target.iv160 = Utils.findRequiredViewAsType(source, R.id.iv_160, "field 'iv160'", ImageView.class);
        target.iv320 = Utils.findRequiredViewAsType(source, R.id.iv_320, "field 'iv320'", ImageView.class);
        target.iv640 = Utils.findRequiredViewAsType(source, R.id.iv_640, "field 'iv640'", ImageView.class);
        // Only the click targets are kept in fields, because unbind has to reach them to remove
        // their listeners.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        view2131689748 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickClose();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_sign_reward, "method 'clickSign'");
        view2131689772 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSign();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy is needed because the field is nulled next, yet the dialog's view fields
        // below still have to be cleared through it.
        SignDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are nulled, SignDialog code that touches its views, such as updataStatus,
        // must not run until the dialog is bound again.
        target.tvNextReward = null;
        target.tvSign = null;
        target.iv10 = null;
        target.iv20 = null;
        target.iv40 = null;
        target.iv80 = null;
        target.iv160 = null;
        target.iv320 = null;
        target.iv640 = null;

        view2131689748.setOnClickListener(null);
        view2131689748 = null;
        view2131689772.setOnClickListener(null);
        view2131689772 = null;
    }
}
