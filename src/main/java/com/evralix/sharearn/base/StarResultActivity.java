/*
 * Shows a result page. enter starts the activity with a text in the "EXTRA_CONTENT" extra, and
 * init reads that text into strContent. initWidget then sets a fixed page title and shows the text
 * below it. The back button and the confirm button both close the page.
 */
package com.evralix.sharearn.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;

public class StarResultActivity extends BaseActivity {

    private String strContent = "";
    @BindView(R.id.page_title)
    TextView mTitle;
    @BindView(R.id.star_result_title)
    TextView mStarTitle;

    /**
     * A null context starts nothing.
     */
    public static void enter(Context context, String content) {
        if (null != context) {
            Intent intent = new Intent(context, StarResultActivity.class);
            intent.putExtra("EXTRA_CONTENT", content);
            context.startActivity(intent);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The value is null when the extra is missing, and it replaces the empty default.
        strContent = getIntent().getStringExtra("EXTRA_CONTENT");

    }

    @Override
    protected int getContentView() {
        return R.layout.star_result_act;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mTitle.setText("恭喜发财 大吉大利");
        // Uses strContent read in init, so init must run before initWidget.
        mStarTitle.setText(strContent);
    }

    @OnClick({R.id.page_back, R.id.star_result_confirm})
    public void navigate(View view) {
        if (view.getId() == R.id.page_back) {
            // Back goes through onBackPressed, while confirm calls finish directly.
            onBackPressed();
        } else if (view.getId() == R.id.star_result_confirm) {
            finish();
        }
    }
}
