/*
 * Attaches the refresh container and the RecyclerView from the layout to
 * RecommendReadingFragment's fields, throwing if either id is missing or has the wrong type.
 * unbind sets both fields back to null.
 */
package com.evralix.sharearn.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.R;

public class RecommendReadingFragment_ViewBinding implements Unbinder {
    private RecommendReadingFragment target;

    @UiThread
    public RecommendReadingFragment_ViewBinding(RecommendReadingFragment target, View source) {
        this.target = target;

        target.mXrvReading = Utils.findRequiredViewAsType(source, R.id.xrv_recommend_reading, "field 'mXrvReading'", XRefreshView.class);
        target.mRvReading = Utils.findRequiredViewAsType(source, R.id.rv_recommend_reading, "field 'mRvReading'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        RecommendReadingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields marks this binding as used, so a repeated unbind hits
        // the check above and throws.
        this.target = null;

        target.mXrvReading = null;
        target.mRvReading = null;
    }
}
