/*
 * Shows two fragments in one container and switches between them with a two-tab TabLayout, hiding
 * one and showing the other so each keeps its state. Fragments are looked up by tag first, so
 * after a recreate the restored ones are reused instead of added again. Back first goes to the
 * shopping page's own back step when that page is visible.
 */
package com.evralix.sharearn.audit;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

/**
 * Home shown in review mode: a shopping page (JHSFragment) and a profile page
 * (AuditProfileFragment) under a bottom tab bar.
 */
public class AuditActivity extends BaseActivity {
    @BindView(R.id.home_tab)
    TabLayout homeTab;
    @BindView(R.id.home_container)
    FrameLayout homeContainer;

    private JHSFragment jhsFragment;
    private AuditProfileFragment profileFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.audit_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // After a configuration change or a process restore, the fragment manager has already put
        // both fragments back under these tags.
        jhsFragment = (JHSFragment) getSupportFragmentManager().findFragmentByTag("jhs");
        profileFragment = (AuditProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
        // When either is missing, both are made new and added. The profile page starts hidden, so
        // the shopping page matches the first tab.
        if (jhsFragment == null || profileFragment == null) {
            jhsFragment = new JHSFragment();
            profileFragment = new AuditProfileFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, jhsFragment, "jhs")
                    .add(R.id.home_container, profileFragment, "profile")
                    .hide(profileFragment)
                    .commit();
        }

        homeTab.addTab(homeTab.newTab().setText(R.string.homepage));
        homeTab.addTab(homeTab.newTab().setText(R.string.account));
        // Restores the selected tab: if the restored profile page is the one showing, tab 1 is
        // selected. This runs before the listener is added, so it does not trigger switchTab.
        if (profileFragment.isAdded() && !profileFragment.isHidden()) {
            homeTab.getTabAt(1).select();
        }
        homeTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switchTab(tab.getPosition() == 0 ? jhsFragment : profileFragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Hides whichever of the two is not `to` and shows `to` in one transaction; the fragment
     * manager applies the commit asynchronously.
     */
    private void switchTab(Fragment to) {
        getSupportFragmentManager().beginTransaction()
                .hide(to == jhsFragment ? profileFragment : jhsFragment)
                .show(to)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // goBackIfPossible lets the shopping page consume back for its own navigation. Only when
        // that page is hidden, or returns false, does the activity's default back run.
        if (jhsFragment != null && jhsFragment.isVisible() && jhsFragment.goBackIfPossible()) {
            return;
        }
        super.onBackPressed();
    }
}
