/*
 * Shows a reward dialog after a shake, laid out as a VIP gift or as a cash amount depending on the
 * constructor's type. onCreate inflates the layout, binds the annotated views, fills them through
 * initializeGift, then sizes the window. ButterKnife routes each button click to its annotated
 * method. The shake-again and upgrade handlers may post a message to parentHandler, so they need
 * the four-argument constructor.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.MyConfig;
import com.evralix.sharearn.R;
import com.evralix.sharearn.activity.YyscMainActivity;

import java.text.DecimalFormat;

public class ShakeGiftDialog extends Dialog{
    private static final String TAG = "[SE-Secret]";
    public static final int GIFT_TYPE_VIP = 1;
    public static final int GIFT_TYPE_CASH = 2;

    @BindView(R.id.img_dialog_shake_gift)
    ImageView imgShakeGift;

    @BindView(R.id.btn_to_one_mark)
    Button btnToShake;

    @BindView(R.id.ll_shake_content_vip)
    ViewGroup vgGiftVip;
    @BindView(R.id.ll_shake_content_cash)
    ViewGroup vgGiftCash;
    @BindView(R.id.tv_shake_gift_cash)
    TextView tvGiftCash;

    /**
     * Overwritten by both constructors. Values other than GIFT_TYPE_VIP and GIFT_TYPE_CASH leave
     * the layout's default visibility untouched.
     */
    private int mGiftType = 2;
    /**
     * Amount in hundredths, divided by 100 for display.
     */
    private int mGiftMoney = 0;
    private DecimalFormat df = new DecimalFormat("##0.00");
    private Handler parentHandler;
    private Context mContext;

    public ShakeGiftDialog(Context context, int type) {
        super(context, R.style.dialog_style_base);
        mGiftType = type;
        mContext = context;
    }

    public ShakeGiftDialog(Context context, int type, int money, Handler handler) {
        super(context, R.style.dialog_style_base);
        mGiftType = type;
        mGiftMoney = money;
        parentHandler = handler;
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_shake_gift);
        // Binding must come before initializeGift, because the annotated view fields stay null
        // until then.
        ButterKnife.bind(this);
        initializeGift(mGiftType);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        // The window is centered at a fraction of the screen; for example, 1080x1920 pixels gives
        // 810 by 1152.
        lp.width = (int)(metric.widthPixels * 0.75);//全屏的0.75
        lp.height = (int)(metric.heightPixels * 0.6);//全屏的0.6
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public void initializeGift(int type) {
        if (type == GIFT_TYPE_VIP) {
            imgShakeGift.setImageResource(R.mipmap.img_gift_package);
            vgGiftVip.setVisibility(View.VISIBLE);
            vgGiftCash.setVisibility(View.GONE);
        } else if (type == GIFT_TYPE_CASH) {
            imgShakeGift.setImageResource(R.mipmap.img_gift_cash);
            vgGiftVip.setVisibility(View.GONE);
            vgGiftCash.setVisibility(View.VISIBLE);
            btnToShake.setVisibility(View.VISIBLE);
            // For example, mGiftMoney 1234 shows ¥12.34 and 5 shows ¥0.05, since the pattern keeps
            // two decimals and at least one integer digit.
            tvGiftCash.setText("¥" + df.format(mGiftMoney / 100f));
        }
    }

    @OnClick(R.id.btn_dialog_shake_close)
    public void closeDialog() {
        dismiss();
    }
    @OnClick(R.id.btn_dialog_shake_again)
    public void shakeAgain() {
        // With more than one shake left the dialog only closes. At one or fewer, what code 16 is
        // posted to parentHandler first; for example, 2 left just dismisses but 1 left sends the
        // message.
        if (MyConfig.getInstance().user_shake_left > 1) {
            dismiss();
        } else {
            Message msg = parentHandler.obtainMessage(16);
            msg.sendToTarget();
            dismiss();
        }
    }
    @OnClick(R.id.btn_dialog_shake_upgrade)
    public void upgradeToVip() {
        // Relies on parentHandler from the four-argument constructor, and the message is sent
        // before dismissal.
        Message msg = parentHandler.obtainMessage(32);
        msg.sendToTarget();
        dismiss();
    }

    @OnClick(R.id.btn_to_one_mark)
    public void toOneMark(){
        // Uses the context stored by the constructor, and the dialog stays open.
        Intent omIntent = new Intent(mContext, YyscMainActivity.class);
        mContext.startActivity(omIntent);
    }
}
