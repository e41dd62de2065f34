/*
 * Shows the profile screen of the audit section, built from frag_audit_profile, with three
 * clickable rows that share one click handler. For each row the handler sends the same event name
 * to two analytics SDKs and then either opens feedback, shows the store dialog or opens the about
 * screen. The lifecycle overrides only call through to BaseFragment.
 */
package com.evralix.sharearn.audit;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.stat.StatService;
import com.tendcloud.tenddata.TCAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.common.UpStoreDialog;
import com.evralix.sharearn.home.AboutActivity;
import com.evralix.sharearn.home.FeedbackActivity;

public class AuditProfileFragment extends BaseFragment {

    /**
     * Bound by the generated binding class; it is not read anywhere in this class.
     */
    @BindView(R.id.profile_summary)
    ViewGroup profileSummary;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_audit_profile;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * One handler serves all three rows, so it branches on the clicked view's id; an id outside
     * the three does nothing.
     */
    @OnClick({R.id.profile_feedback, R.id.profile_up_store, R.id.profile_about})
    public void onProfileAction(View v) {
        if (v.getId() == R.id.profile_feedback) {

            // The same event key goes to both SDKs so their counts can be compared; keep the two
            // calls in step when renaming an event.
            TCAgent.onEvent(getContext(), "GGK_PROFILE_FB");
            StatService.trackCustomEvent(getContext(), "GGK_PROFILE_FB");

            FeedbackActivity.start(getContext());
        } else if (v.getId() == R.id.profile_up_store) {
            TCAgent.onEvent(getContext(), "GGK_PROFILE_UP");
            StatService.trackCustomEvent(getContext(), "GGK_PROFILE_UP");

            // A new dialog is built on each click, so repeated taps each create a fresh instance.
            UpStoreDialog upStoreDialog = new UpStoreDialog(getContext());
            upStoreDialog.show();
        } else if (v.getId() == R.id.profile_about) {
            TCAgent.onEvent(getContext(), "GGK_PROFILE_ABOUT");
            StatService.trackCustomEvent(getContext(), "GGK_PROFILE_ABOUT");

            AboutActivity.start(getContext());
        }
    }
}
