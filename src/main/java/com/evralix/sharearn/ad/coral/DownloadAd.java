/*
 * Shows a full-screen download-ad dialog once the base class accepts the ad payload. The dialog
 * cannot be cancelled, and its call-to-action text both starts the download and shows download
 * progress. onDataReceived parses the payload into data and builds the dialog. Clicking the
 * call-to-action sets the shared loading flag, which blocks the close icon until onRelease finds
 * the package installed and turns the call-to-action into a launcher for the app. onProgress and
 * onRelease only touch ctaView once the dialog has been built.
 */
package com.evralix.sharearn.ad.coral;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.resp.TzAdDownload;
import com.evralix.sharearn.util.ToastHelper;

import java.util.Objects;

public class DownloadAd extends CoralAdBase<TzAdDownload, DownloadAd> {
    /**
     * Coin ceiling substituted into the description line through %d; fixed at construction.
     */
    private int maxCoins;
    /**
     * Stays null until a payload with a download link builds the dialog, which is why onProgress
     * and onRelease check it before use.
     */
    private TextView ctaView;

    public DownloadAd(Activity activity, int maxCoins) {
        super(activity);
        this.maxCoins = maxCoins;
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        // -1 means the download failed, 100 means it finished
        if (progress == -1) {
            ToastHelper.show("下载失败，请重试");
            // On failure, control falls through to the final setText, so the button shows its
            // original label again; with no dialog built there is nothing to reset.
            if (ctaView == null) {
                return;
            }
        } else if (progress != 100) {
            // Any other value, e.g. 42, is shown as "42%" and returns before the label reset
            // below.
            if (ctaView != null) {
                ctaView.setText(progress + "%");
            }
            return;
        } else if (ctaView == null) {
            return;
        }
        // Reached only for -1 and 100.
        ctaView.setText("下载应用领取奖励");
    }

    @Override
    protected int getAdType() {
        return 3;
    }

    @Override
    protected int getAdId() {
        // Returns 0 while no payload has been parsed.
        return data == null ? 0 : data.adv_id;
    }

    @Override
    protected boolean onDataReceived(String payload) {
        // The base class decides whether the payload is usable; a false result is passed up
        // unchanged and data keeps its previous value.
        if (!super.onDataReceived(payload)) {
            return false;
        }
        data = new Gson().fromJson(payload, TzAdDownload.class);
        // An empty link shows emptyMessage, or the default text when emptyMessage is empty, and
        // returns true like the success path but builds no dialog.
        if (TextUtils.isEmpty(data.downloadLink)) {
            ToastHelper.show(TextUtils.isEmpty(emptyMessage) ? "暂无广告" : emptyMessage);
            return true;
        }
        Dialog dialog = new AppCompatDialog(getContext(), R.style.PopUpDialog);
        dialog.setContentView(R.layout.dialog_download);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

        ImageView ivIcon = dialog.findViewById(R.id.iv_icon);
        Glide.with(getContext())
                .load(data.getAdvIcon())
                .into(ivIcon);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(data.getAdvTitle());
        ((TextView) dialog.findViewById(R.id.tv_desc)).setText(String.format("最高%d金币", maxCoins));
        ctaView = dialog.findViewById(R.id.tv_cta);
        ctaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // loading blocks a second download start; within this class it is cleared only in
                // onRelease once the package is installed.
                if (loading) {
                    return;
                }
                loading = true;
                reportClick();
                openTarget(data.downloadLink, null, data.advTitle, data.advDesc, data.pkgName);
            }
        });

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon is the only way out of the non-cancellable dialog, and it refuses
                // while a download is in progress.
                if (!loading) {
                    dialog.dismiss();
                    reportClose();
                } else {
                    ToastHelper.show("正在下载");
                }
            }
        });
        reportShow();
        return true;
    }

    @Override
    protected int[] getStatCtx() {
        return data == null ? null : data.statCtx;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Once the package is installed, clear loading so the dialog can be closed, and replace
        // the click handler with one that launches the app.
        if (ctaView != null && isInstalled(data.pkgName)) {
            loading = false;
            ctaView.setText("打开");
            ctaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // requireNonNull turns a missing package name into a NullPointerException,
                        // which the catch below logs. A package with no launch intent is skipped
                        // without calling reportOpen.
                        Intent mainIntent = getContext().getPackageManager().getLaunchIntentForPackage(Objects.requireNonNull(data.pkgName));
                        if (mainIntent != null) {
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            getContext().startActivity(mainIntent);
                            reportOpen();
                        }
                    } catch (NullPointerException npe) {
                        npe.printStackTrace();
                    }
                }
            });
        }
    }
}
