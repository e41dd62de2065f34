/*
 * Collects a recipient's name, mobile number and address, validates them in that order, and
 * returns a new `ExpressRecipient` to the caller under `EXTRA_RECIPIENT` with `RESULT_OK`. A
 * recipient passed in under the same extra prefills the form. The back button opens a discard
 * popup whose `onDiscard` callback closes the page without a result.
 */
package com.evralix.sharearn.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.api.bean.ExpressRecipient;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseActivity;

import java.util.regex.Pattern;

public class AddressFillingActivity extends BaseActivity implements ExpressDiscardPopup.DiscardListener {
    @BindView(R.id.page_title)
    TextView mTitle;
    @BindView(R.id.et_recipient_name)
    EditText etName;
    @BindView(R.id.et_recipient_mobile)
    EditText etMobile;
    @BindView(R.id.et_recipient_address)
    EditText etAddress;
    private ExpressDiscardPopup discardPopup;
    private ExpressRecipient recipient;

    /**
     * Accepts exactly 11 digits starting with 13, 15 or 18; for example 13812345678 matches, while
     * 17012345678 and 1381234567 (10 digits) do not. The case-insensitive flag has no effect on
     * digits.
     */
    public static boolean isValidMobile(String tel) {
        String regex = "^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$";
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(tel).matches();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_filling;
    }

    @Override
    protected void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        // A missing extra leaves `recipient` null, which `initViews` treats as nothing to prefill.
        if (getIntent().getExtras() != null)
            recipient = (ExpressRecipient) getIntent().getExtras().getSerializable("EXTRA_RECIPIENT");
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle.setText("收货人信息");
        // A recipient that fails `isValid` leaves all three fields empty rather than partly
        // filled.
        if (recipient != null && recipient.isValid()) {
            etName.setText(recipient.name);
            etMobile.setText(recipient.mobile);
            etAddress.setText(recipient.address);
        }
    }

    @Override
    public void onDiscard() {
        this.finish();
    }

    @OnClick({R.id.page_back, R.id.address_filling_ok})
    public void onUserAction(View view) {
        if (view.getId() == R.id.address_filling_ok) {
            // Only the first failing check shows a toast, and nothing is returned until all three
            // pass.
            if (TextUtils.isEmpty(etName.getEditableText().toString()))
                ToastHelper.showShortAtBottom("请填写正确的收货人");
            else if (!isValidMobile(etMobile.getEditableText().toString()))
                ToastHelper.showShortAtBottom("请填写正确的手机号码");
            else if (TextUtils.isEmpty(etAddress.getEditableText().toString()))
                ToastHelper.showShortAtBottom("请填写正确的收货地址");
            else {
                ExpressRecipient recipient = new ExpressRecipient(etName.getEditableText().toString(),
                        etMobile.getEditableText().toString(), etAddress.getEditableText().toString());
                Intent intent = new Intent();
                intent.putExtra("EXTRA_RECIPIENT", recipient);
                setResult(RESULT_OK, intent);
                this.finish();
            }
        } else if (view.getId() == R.id.page_back) {
            // The popup is created on first use and reused on later back presses.
            if (discardPopup == null)
                discardPopup = new ExpressDiscardPopup(this, this);
            discardPopup.show();
        }
    }
}
