/*
 * Shows CMGameFragment full screen in cmgame_container. It adds the fragment only when none is
 * there yet.
 */
package com.evralix.sharearn.home;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

/**
 * Hosts CMGameFragment on its own screen, the mini-game entry of the task tab.
 */
public class CMGameActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.cmgame_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // After recreation the fragment manager restores the earlier fragment, so adding another
        // would stack two.
        if (getSupportFragmentManager().findFragmentById(R.id.cmgame_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cmgame_container, new CMGameFragment())
                    .commit();
        }
    }
}
