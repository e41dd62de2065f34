/*
 * Card-style ad of type 4, shown as a full-screen, non-cancelable dialog once CoralAdBase delivers
 * its JSON. The parsed TzAdCard fills the dialog's image, title, app name and button. Tapping the
 * button reports a click and opens the download or jump target; download progress then comes back
 * through onProgress to relabel the button. Closing is refused while a download runs, and
 * otherwise reports the close so the base class can pass on the reward result.
 */
package com.evralix.sharearn.ad.coral;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.resp.TzAdCard;
import com.evralix.sharearn.util.ToastHelper;

public class CoralCardAd extends CoralAdBase<TzAdCard, CoralCardAd> {

    private TextView ctaView;

    public CoralCardAd(Activity activity) {
        super(activity);
    }

    @Override
    protected int getAdType() {
        return 4;
    }

    @Override
    protected int getAdId() {
        // Before a payload is parsed this gives 0, and getStatCtx() gives null.
        return data == null ? 0 : data.adv_id;
    }

    @Override
    protected int[] getStatCtx() {
        return data == null ? null : data.statCtx;
    }

    @Override
    protected boolean onDataReceived(String content) {
        if (!super.onDataReceived(content)) {
            return false;
        }
        data = new Gson().fromJson(content, TzAdCard.class);
        // With neither a download link nor a jump URL there is nothing to open, so only the empty
        // toast appears and no show is reported; the method still returns true.
        if (TextUtils.isEmpty(data.downloadLink) && TextUtils.isEmpty(data.jumpUrl)) {
            ToastHelper.show(TextUtils.isEmpty(emptyMessage) ? "暂无广告" : emptyMessage);
        } else {
            final Dialog dialog = new AppCompatDialog(getContext(), R.style.PopUpDialog);
            dialog.setContentView(R.layout.dialog_card);
            // Back presses and outside touches cannot dismiss it, so the close icon is the only
            // exit and the loading check below always applies.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Removes the default window background and stretches the window over the whole
            // screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.show();

            ImageView icon = (ImageView) dialog.findViewById(R.id.iv_icon);
            Glide.with(getContext())
                    .load(data.getImg())
                    .into(icon);
            ((TextView) dialog.findViewById(R.id.tv_title)).setText(data.getTitle());
            ((TextView) dialog.findViewById(R.id.tv_desc)).setText(data.getAppName());
            ctaView = (TextView) dialog.findViewById(R.id.tv_cta);
            ctaView.setText(data.getBtnText());
            ctaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportClick();
                    // The package name is passed as null, so DownloadInstaller gets none from a
                    // card ad.
                    openTarget(data.downloadLink, data.jumpUrl, data.title, data.appName, null);
                }
            });
            dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While loading is true a close tap only shows a toast; the flag clears on a
                    // -1 progress or through the base class's done and reset methods.
                    if (!loading) {
                        dialog.dismiss();
                        reportClose();
                    } else {
                        ToastHelper.show("正在下载");
                    }
                }
            });
            reportShow();
        }
        return true;
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        // Maps progress to the button label: 0 to 99 shows a percentage such as "42%" and returns;
        // 100, and -1 after the failure toast, both fall through to restore the default label. If
        // the dialog was never built, ctaView is null and only the toast can appear.
        if (progress != -1) {
            if (progress == 100) {
                if (ctaView == null) {
                    return;
                }
            } else {
                if (ctaView != null) {
                    ctaView.setText(progress + "%");
                }
                return;
            }
        } else {
            ToastHelper.show("下载失败，请重试");
            if (ctaView == null) {
                return;
            }
        }
        ctaView.setText("下载应用领取奖励");
    }
}
