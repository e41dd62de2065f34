/*
 * Shows a seven-day login reward dialog and grants the next day's reward when the dialog is
 * created. The login-day count and gold balance come from SEApplication. onCreate colors the icons
 * for days already counted, then highlights and animates the next day, adds that day's gold,
 * advances the count by one and posts a CashAndGoldEvent. Once all seven days are counted, it
 * dismisses itself without granting anything.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;

import org.greenrobot.eventbus.EventBus;

/**
 * Show login bonus popup if user has valid login records.
 */

public class LoginBonusPopup extends AppCompatDialog {
    /**
     * Index 0 to 6 maps to day 1 to 7; the code below indexes loginIcons and loginWins by day
     * minus one.
     */
    @BindViews({R.id.login_day1_icon, R.id.login_day2_icon, R.id.login_day3_icon, R.id.login_day4_icon,
            R.id.login_day5_icon, R.id.login_day6_icon, R.id.login_day7_icon})
    ImageView[] loginIcons;

    @BindViews({R.id.login_day1_gold, R.id.login_day2_gold, R.id.login_day3_gold, R.id.login_day4_gold,
            R.id.login_day5_gold, R.id.login_day6_gold, R.id.login_day7_gold})
    TextView[] loginGolds;

    @BindViews({R.id.login_day1_win, R.id.login_day2_win, R.id.login_day3_win, R.id.login_day4_win,
            R.id.login_day5_win, R.id.login_day6_win, R.id.login_day7_win})
    ImageView[] loginWins;

    private static final String logTag = "LoginBonusPopup";

    public LoginBonusPopup(Context context) {
        super(context, R.style.DialogTheme);
    }

    // Gold reward for each of the seven login days.
    private int[] goldRewards = {1000, 2000, 3000, 4000, 5000, 8000, 10000};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_bonus_dlg);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        params.width = (int)(this.getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);

        int loginDays = SEApplication.getLoginDays();

        // Day i is gold if already counted and gray otherwise: with loginDays 2, days 1 and 2 are
        // gold and days 3 to 7 gray.
        for (int i = 1; i <= 7; i++) {
            if (i <= loginDays) {
                loginIcons[i - 1].setImageResource(R.drawable.ic_gold64);
            } else {
                loginIcons[i - 1].setImageResource(R.drawable.ic_gold64_gray);
            }
        }

        // loginDays doubles as the array index of the next day. With 2, index 2 is day 3: it turns
        // gold, shows its animated win image, and adds goldRewards[2], 3000 gold, before loginDays
        // becomes 3.
        if (loginDays <= 6) {
            loginIcons[loginDays].setImageResource(R.drawable.ic_gold64);
            Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.image_rotate);
            loginWins[loginDays].startAnimation(anim);
            loginWins[loginDays].setVisibility(View.VISIBLE);

            SEApplication.setGold(SEApplication.getGold() + goldRewards[loginDays]);
            SEApplication.setLoginDays(loginDays + 1);

            // Notify listeners that the user's gold changed.
            EventBus.getDefault().post(new CashAndGoldEvent());
        } else  {
            // With loginDays 7 or more no day is left, so the dialog closes without a reward.
            dismiss();
        }
    }

    @OnClick(R.id.login_bonus_okay)
    public void onUserAction(View view) {
        if (view.getId() == R.id.login_bonus_okay) {
            dismiss();
        }
    }
}
