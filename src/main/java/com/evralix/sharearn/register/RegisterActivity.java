/*
 * Registers a phone number in two steps: the user asks for a verification code, then submits it to
 * bind the number to the account. Clicks from both buttons arrive in onUserAction, which checks
 * the input locally before calling accMgr. Each request shows the spinning mRight icon through
 * networkLoading, and its callback hides the icon again through networkDone. The phone field stays
 * locked while a code request is pending. A successful bind stores a preference flag, broadcasts a
 * PhoneLoginEvent and closes the screen.
 */
package com.evralix.sharearn.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.acc.model.AccountMgr;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.chan.PhoneLoginEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity {
    private static final String TAG = RegisterActivity.class.getSimpleName();

    @BindView(R.id.page_title)
    TextView   mTitle;
    @BindView(R.id.action_right)
    ImageButton mRight;

    @BindView(R.id.register_et_phone)
    EditText   mPhone;
    @BindView(R.id.register_et_verify_code)
    EditText   mVerifyCode;
    @BindView(R.id.register_button_get_code)
    Button     mGetCode;
    @BindView(R.id.register_button_confirm)
    Button     mConfirm;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_act_register);
        ButterKnife.bind(this);

        mTitle.setText(R.string.register_phone_title);
        // mRight serves as the busy indicator: it gets the loading image here and stays hidden
        // until a request starts.
        mRight.setImageResource(R.mipmap.img_loading);
        mRight.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * One handler serves both buttons; the view id decides which step runs, and any other id is
     * ignored.
     */
    @OnClick({R.id.register_button_get_code, R.id.register_button_confirm})
    public void onUserAction(View view) {
        if (view.getId() == R.id.register_button_get_code) {
            Log.i(TAG, "get code clicked");
            getVerifyCode();
        } else if (view.getId() == R.id.register_button_confirm) {
            Log.i(TAG, "confirm clicked");
            bindUserPhone();
        }
    }

    private void getVerifyCode() {
        String strPhoneInput = mPhone.getEditableText().toString();
        if (strPhoneInput.equals("") || !isMobile(strPhoneInput)) {
            Toast.makeText(this, "手机号码有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Locks the number while the code is requested; only the failure callback unlocks it, so
        // after success the field keeps the number that was sent.
        mPhone.setEnabled(false);
        Log.i(TAG, "get verify code ");
        networkLoading();
        accMgr.getVerifyCode(strPhoneInput, new AccountMgr.Callback() {
            @Override
            public void onSuccess() {
                // The confirm button is enabled here, after a code has been sent successfully.
                mConfirm.setEnabled(true);
                networkDone();
            }

            @Override
            public void onFail() {
                networkDone();
                mPhone.setEnabled(true);
            }
        });
    }

    private void bindUserPhone() {
        String strPhoneInput = mPhone.getEditableText().toString();
        String strVerifyCode = mVerifyCode.getEditableText().toString();
        // Only the code is checked here; it must be exactly four digits, and the phone text is
        // sent as it stands.
        if (strVerifyCode.equals("") || !isVerifyCode(strVerifyCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i(TAG, "verify and bind");
        networkLoading();
        accMgr.bindUserMobile(strPhoneInput, strVerifyCode, new AccountMgr.Callback() {
            @Override
            public void onSuccess() {
                networkDone();
                Log.w(TAG, "Register success, Enter HomeActivity.");
                // commit writes synchronously, so the flag is stored before the event is posted
                // and the activity finishes.
                gPref.edit().putBoolean("phone_register", true).commit();
                EventBus.getDefault().post(new PhoneLoginEvent(0, ""));
                finish();
            }

            @Override
            public void onFail() {
                networkDone();
                mPhone.setEnabled(true);
            }
        });
    }

    /**
     * Matches exactly eleven characters: a leading 1, one character from the bracket class, then
     * nine digits; ten or twelve characters always fail.
     */
    public static boolean isMobile(String str) {
        Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * True only for exactly four ASCII digits, so "0421" passes while "421" and "04210" fail.
     */
    public static boolean isVerifyCode(String str) {
        Pattern pattern = Pattern.compile("^[0-9]{4}$"); // 验证验证码
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    /**
     * Each call loads a fresh animation and starts it on the now-visible icon; networkDone clears
     * it and hides the icon.
     */
    private void networkLoading() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        mRight.setVisibility(View.VISIBLE);
        mRight.startAnimation(animation);
    }

    private void networkDone() {
        mRight.clearAnimation();
        mRight.setVisibility(View.GONE);
    }
}
