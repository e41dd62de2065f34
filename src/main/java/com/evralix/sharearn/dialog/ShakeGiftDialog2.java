/*
 * Shows the shake reward dialog either as a VIP gift or as a merchant cash gift with the
 * merchant's name, remote logo and amount. onCreate looks up each view by id, registers this
 * dialog as the one click listener, fills the views through initializeGift, then sizes the window.
 * onClick routes each tap by view id. For cash gifts, the merchant image and label open mMchLink
 * through a view intent. The one-mark, upgrade and shake-again buttons post messages to the
 * caller's Handler, which only the four- and seven-argument constructors supply.
 */
package com.evralix.sharearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.util.Config;

import java.text.DecimalFormat;

public class ShakeGiftDialog2 extends Dialog implements View.OnClickListener {
    private static final String TAG = "[LM-ShakeGift]";
    public static final int GIFT_TYPE_VIP = 1;
    public static final int GIFT_TYPE_CASH = 2;

    private ImageButton btnClose;
    private Button btnToOneMark;
    private Button btnShakeAgain;
    private Button btnUpgradeVip;
    private NetworkImageView imgShakeGift;

    private TextView tvGiftBrand;
    private TextView tvGiftCash;
    private TextView tvGotoMch;
    private ViewGroup vgGiftVip;
    private ViewGroup vgGiftCash;

    private int mGiftType = 2;
    private int mGiftMoney = 0;
    /**
     * The three merchant fields are set only by the seven-argument constructor and are read for
     * the cash gift type.
     */
    private String mMchName;
    private String mMchLogo;
    private String mMchLink;
    private DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * The what code of the empty message sent when the one-mark button is tapped.
     */
    private final int TOONEMARK = 17790;
    private Handler parentHandler;

    public ShakeGiftDialog2(Context context, int type) {
        super(context, R.style.style_dialog_general);
        mGiftType = type;
    }

    public ShakeGiftDialog2(Context context, int type, int money, Handler handler) {
        super(context, R.style.style_dialog_general);
        mGiftType = type;
        mGiftMoney = money;
        parentHandler = handler;
    }

    public ShakeGiftDialog2(Context context, int type, int money, String mchName, String mchLogo, String mchLink, Handler handler) {
        super(context, R.style.style_dialog_general);
        mGiftType = type;
        mGiftMoney = money;
        mMchName = mchName;
        mMchLogo = mchLogo;
        mMchLink = mchLink;
        parentHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_shake_gift2);
        btnClose = (ImageButton) findViewById(R.id.btn_dialog_shake_close);
        btnClose.setOnClickListener(this);
        imgShakeGift = (NetworkImageView) findViewById(R.id.img_dialog_shake_gift);
        imgShakeGift.setOnClickListener(this);
        vgGiftVip = (ViewGroup) findViewById(R.id.ll_shake_content_vip);
        vgGiftCash = (ViewGroup) findViewById(R.id.ll_shake_content_cash);
        tvGiftCash = (TextView) findViewById(R.id.tv_shake_gift_cash);

        btnShakeAgain = (Button) findViewById(R.id.btn_dialog_shake_again);
        btnUpgradeVip = (Button) findViewById(R.id.btn_dialog_shake_upgrade);
        btnShakeAgain.setOnClickListener(this);
        btnUpgradeVip.setOnClickListener(this);
        tvGiftBrand = (TextView) findViewById(R.id.tv_shake_gift_brand);
        tvGotoMch = (TextView) findViewById(R.id.label_shake_goto_mch);
        tvGotoMch.setOnClickListener(this);
        btnToOneMark=(Button)findViewById(R.id.btn_to_one_mark);
        btnToOneMark.setOnClickListener(this);
        // Runs after every view above is found, since initializeGift writes to them directly.
        initializeGift(mGiftType);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        lp.width = (int)(metric.widthPixels * 0.75);//全屏的0.75
        lp.height = (int)(metric.heightPixels * 0.6);//全屏的0.6
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public void initializeGift(int type) {
        if (type == GIFT_TYPE_VIP) {
            // A transparent background goes behind the bundled gift image, while the cash branch
            // uses white behind the merchant logo.
            imgShakeGift.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
            imgShakeGift.setDefaultImageResId(R.mipmap.img_gift_shake);
            tvGiftBrand.setText("摇一摇大礼包");
            vgGiftVip.setVisibility(View.VISIBLE);
            vgGiftCash.setVisibility(View.GONE);
        } else if (type == GIFT_TYPE_CASH) {
            imgShakeGift.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            imgShakeGift.setDefaultImageResId(R.mipmap.img_gift_shake);
            // The default image set above shows until the image loader delivers the logo from
            // mMchLogo.
            imgShakeGift.setImageUrl(mMchLogo, SharearnApplication.getInstance().getVolleyImageLoader());
            tvGiftBrand.setText(mMchName);
            vgGiftVip.setVisibility(View.GONE);
            vgGiftCash.setVisibility(View.VISIBLE);
            // Only the cash branch reveals this button; the VIP branch leaves its layout
            // visibility as it is.
            btnToOneMark.setVisibility(View.VISIBLE);
            // mGiftMoney is in hundredths, so 250 is shown as ¥2.50.
            tvGiftCash.setText("¥" + df.format(mGiftMoney / 100f));
        }
        if (Config.getInstance().user_shake_left == 0) {

        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_to_one_mark:
                // The dialog is not dismissed here.
                parentHandler.sendEmptyMessage(TOONEMARK);
                break;
            case R.id.btn_dialog_shake_close:
                dismiss();
                break;
            case R.id.img_dialog_shake_gift:
                if (mGiftType == GIFT_TYPE_VIP) {
                } else if (mGiftType == GIFT_TYPE_CASH) {
                    // Tapping the logo for a cash gift hands mMchLink to whichever activity
                    // handles ACTION_VIEW for that URI.
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mMchLink));
                    getContext().startActivity(it);
                }
                break;
            case R.id.btn_dialog_shake_upgrade:
                // An analytics event is logged before what code 32 is posted and the dialog
                // closes.
                MobclickAgent.onEvent(SharearnApplication.getInstance(), "lt_12");
                Message msg = parentHandler.obtainMessage(32);
                msg.sendToTarget();
                dismiss();
                break;

            case R.id.btn_dialog_shake_again:
                // With more than one shake left the dialog just closes. At one or fewer, for
                // example 1 or 0, what code 16 is posted first.
                if (Config.getInstance().user_shake_left > 1) {
                    dismiss();
                } else {
                    // Reuses the msg variable declared in the upgrade case, because all cases of a
                    // switch share one scope; it is assigned anew here, not redeclared.
                    msg = parentHandler.obtainMessage(16);
                    msg.sendToTarget();
                    dismiss();
                }
                break;
            case R.id.label_shake_goto_mch:
                // Opens the same link as tapping the image, and does nothing for the VIP type.
                if (mGiftType == GIFT_TYPE_CASH) {
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(mMchLink));
                    getContext().startActivity(it);
                }
                break;
            default:
                break;
        }
    }
}
