/*
 * Extends BaseActivity, returning 0 as its layout id and leaving the base view setup unchanged.
 */
package com.evralix.sharearn.ggk;

import com.evralix.sharearn.base.BaseActivity;

/**
 * Real-time announcement.
 */

public class RealtimeAnnounceActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }
}
