/*
 * Shows the outcome of a withdrawal. enter() packs a result code and an amount into the launching
 * Intent, and initWidget() reads them back to choose between the success and failure texts. Both
 * the back button and the confirm button only finish the screen.
 */
package com.evralix.sharearn.chan;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

/**
 * The outcome of a cash withdrawal: RESULT_OK with the amount in yuan, or RESULT_FAIL.
 */
public class ExchangeResultActivity extends BaseActivity {

    public static final int RESULT_OK_CODE = 135460;
    public static final int RESULT_FAIL_CODE = 135461;

    /**
     * A null context starts nothing, so the call is silently skipped.
     */
    public static void enter(Context context, int code, int amount) {
        if (context != null) {
            Intent intent = new Intent(context, ExchangeResultActivity.class);
            intent.putExtra("EXTRA_CODE", code);
            intent.putExtra("EXTRA_AMOUNT", amount);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.act_exchange_result;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_page_title)).setText("提现结果");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.btn_page_back).setOnClickListener(close);
        findViewById(R.id.btn_exchange_result_ok).setOnClickListener(close);

        TextView tvResult = (TextView) findViewById(R.id.tv_exchange_result);
        TextView tvTip = (TextView) findViewById(R.id.tv_exchange_result_tip);
        // A missing EXTRA_CODE falls back to RESULT_FAIL_CODE, so only an explicit RESULT_OK_CODE
        // shows success; every other code shows the failure texts.
        if (getIntent().getIntExtra("EXTRA_CODE", RESULT_FAIL_CODE) == RESULT_OK_CODE) {
            // For example, enter(ctx, RESULT_OK_CODE, 5) shows 提现5元成功, and a missing amount reads
            // as 0.
            tvResult.setText("提现" + getIntent().getIntExtra("EXTRA_AMOUNT", 0) + "元成功");
            tvTip.setText("红包将发到您的微信，请注意查收");
        } else {
            tvResult.setText("提现失败");
            tvTip.setText("余额不足");
        }
    }
}
