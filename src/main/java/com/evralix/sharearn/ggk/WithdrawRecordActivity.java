/*
 * Shows a titled screen with a back button. start is the entry point, and the binding class wires
 * the title field and the back tap.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

/**
 * 提现记录. A withdrawal is never submitted (WithdrawActivity only shows a tip), so there is no
 * record to list and the page says so.
 */
public class WithdrawRecordActivity extends BaseActivity {
    @BindView(R.id.page_title)
    TextView mTitle;

    /**
     * A null context is ignored and no screen opens.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        context.startActivity(new Intent(context, WithdrawRecordActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_record_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title comes from a string resource; the layout is not relied on for it.
        mTitle.setText(R.string.str_transfer_records);
    }

    @OnClick(R.id.page_back)
    public void pageBack() {
        // Back goes through onBackPressed, so it behaves like the system back key.
        onBackPressed();
    }
}
