/*
 * Builds the exit confirmation dialog. When the shared config holds in-app ads, one is picked at
 * random, reported as shown and loaded into the poster; otherwise the poster is hidden. Taps are
 * not acted on here beyond closing the dialog: they become messages to the handler given to the
 * constructor, which does the leaving or the opening.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.bean.AppConfig;
import com.evralix.sharearn.api.bean.InappAd;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.home.HomeActivity;

import java.util.Random;

/**
 * Asked on Back: shows one of the config's own ads ("ad_api") and reports the user's choice to the
 * parent handler: leave (MSG_GOTO_BACKGROUND) or open the ad (MSG_OPEN_URL, arg1 1 = download the
 * APK, 2 = open the page).
 */
public class ExitAppDialog extends Dialog {

    /**
     * The confirm tap calls this handler directly, so the dialog expects a non-null handler.
     */
    private Handler parentHandler;
    /**
     * Set only when an ad was picked. The poster listener that reads it is attached only in that
     * branch, so the listener never sees null.
     */
    private InappAd mAd;

    public ExitAppDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.parentHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_exit_app);

        ImageView poster = (ImageView) findViewById(R.id.exit_ad_poster);
        AppConfig appConfig = GlobalConfigManager.getInstance().getAppConfig();
        // A null config, a null list and an empty list all take the else branch, and this test
        // ensures nextInt gets a size above 0. For example, with 3 ads nextInt(3) gives 0, 1 or 2.
        if (appConfig != null && appConfig.inappAds != null && appConfig.inappAds.size() > 0) {
            mAd = appConfig.inappAds.get(new Random().nextInt(appConfig.inappAds.size()));
            QianBabyApi.onAdShow(mAd.id, null);
            Glide.with(getContext()).load(mAd.icon).into(poster);
            poster.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QianBabyApi.onAdClick(mAd.id, null);
                    // Ad type 0 maps to arg1 1 and every other type maps to 2; the ad's url is
                    // carried as obj.
                    Message.obtain(parentHandler, HomeActivity.MSG_OPEN_URL, mAd.type == 0 ? 1 : 2, 0, mAd.url)
                            .sendToTarget();
                    dismiss();
                }
            });
        } else {
            poster.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_exit_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closed when the parent handles
                // the message.
                dismiss();
                parentHandler.sendEmptyMessage(HomeActivity.MSG_GOTO_BACKGROUND);
            }
        });
        findViewById(R.id.btn_exit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
