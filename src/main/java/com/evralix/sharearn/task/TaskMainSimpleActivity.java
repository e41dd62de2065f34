/*
 * Shows one task fragment, chosen by an int type passed in the launch intent, under a title taken
 * from the same intent. enter builds and starts that intent. initWidget reads both extras, colours
 * the status bar, and puts the daily or special fragment into the task_content container.
 */
package com.evralix.sharearn.task;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.githang.statusbar.StatusBarCompat;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseActivity;

public class TaskMainSimpleActivity extends BaseActivity {

    /**
     * Type codes for the EXTRA_TYPE extra; any other value shows no fragment.
     */
    public static final int TYPE_DAILY = 0x111;
    public static final int TYPE_SPECIAL = 0x112;

    @BindView(R.id.tv_page_title)
    TextView tvTitle;

    private TaskDailyFragment dailyFragment;
    private TaskSpecialFragment specialFragment;


    public static void enter(Context context, String title, int type) {
        if (context != null) {
            Intent intent = new Intent(context, TaskMainSimpleActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // NEW_TASK allows enter to be called with a non-activity Context; REORDER_TO_FRONT
            // brings an existing instance of this activity forward instead of creating another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("EXTRA_TITLE", title);
            intent.putExtra("EXTRA_TYPE", type);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.act_task_simple_main;
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this,R.color.black_30));
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        // A missing extra gives 0, which matches neither TYPE_DAILY nor TYPE_SPECIAL, so goFrg
        // adds nothing.
        int type = getIntent().getIntExtra("EXTRA_TYPE", 0);

        tvTitle.setText(title);
        // Both fragments are created even though goFrg adds at most one of them.
        dailyFragment = new TaskDailyFragment();
        specialFragment = new TaskSpecialFragment();
        goFrg(type);
    }

    private void goFrg(int type) {

        if (type == TYPE_DAILY) {
            getSupportFragmentManager().beginTransaction().replace(R.id.task_content, dailyFragment).commit();
        } else if (type == TYPE_SPECIAL) {
            getSupportFragmentManager().beginTransaction().replace(R.id.task_content, specialFragment).commit();
        }

    }


    @OnClick(R.id.btn_page_back)
    public void clickBack() {
        finish();
    }
}
