/*
 * Full-screen reward video for a TzAdRewardVideo passed in the "ad" intent extra, with a static
 * CoralRewardVideo that must be set before launch to link back to the ad logic. initViews fills
 * the banner and starts ExoPlayer. On the first ready-and-playing state it hides the cover, starts
 * a once-a-second countdown and reports show and install; after skipDelayMs of playback the bottom
 * banner slides in and becomes clickable. When playback ends, the close button appears, the
 * listener is told of completion, and only then can the user leave. Download progress from the
 * listener relabels the action button, and onResume turns it into an app launcher once the package
 * is installed.
 */
package com.evralix.sharearn.ad.coral;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.resp.TzAdRewardVideo;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.util.ToastHelper;

import java.util.Objects;

public class CoralVideoActivity extends BaseActivity implements View.OnClickListener {

    private SimpleExoPlayer player;
    private TzAdRewardVideo rewardVideo;

    /**
     * Playback position in ms after which the banner slides in. The ticker checks it once a
     * second, so it appears on the first tick at or past 4000 ms.
     */
    private int skipDelayMs = 4000;
    /**
     * Makes the banner slide-in run only once.
     */
    private boolean bannerShown;
    private boolean muted;
    /**
     * Set only on STATE_ENDED; until then back presses are ignored.
     */
    private boolean adFinished;
    /**
     * Guards the first-play setup, so later READY transitions, such as after pause and resume, do
     * not restart the ticker or report show again.
     */
    private boolean playbackStarted;
    /**
     * True from a banner tap on a download ad until the listener reports onFinished or -1, or the
     * app is found installed; while set, it blocks closing and repeat taps.
     */
    private boolean downloading;

    private TextView actionButton;
    private Handler handler = new Handler();
    /**
     * Static, so the ad object can be handed over before this Activity exists; it stays set after
     * the Activity finishes until setListener is called again.
     */
    private static CoralRewardVideo listener;
    /**
     * Kept so onDestroy can remove the self-reposting countdown.
     */
    private Runnable progressTicker;

    /**
     * Picks the source type that Util.inferContentType reports: DASH, SmoothStreaming, HLS, or a
     * plain extractor source for TYPE_OTHER. Any other value gives null, and initViews then never
     * prepares the player.
     */
    private MediaSource buildMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        switch (Util.inferContentType(uri)) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                return null;
        }
    }

    public static void setListener(CoralRewardVideo listener) {
        CoralVideoActivity.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coral_reward_video;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // initViews reads this object's fields without a null check, so the extra must be present.
        rewardVideo = (TzAdRewardVideo) getIntent().getSerializableExtra("ad");
        if (listener != null) {
            // Download progress from the ad object drives the action button: a percentage while
            // running, the download label at 100, and after a failure toast at -1, which also
            // clears downloading.
            listener.setListener(new CoralRewardVideo.AdListener() {
                @Override
                public void onFinished() {
                    // Clears the guard on taps and closing once the download has finished.
                    downloading = false;
                }

                @Override
                public void onProgress(int progress) {
                    if (progress != -1) {
                        if (progress == 100) {
                            if (actionButton != null) {
                                actionButton.setText("下载");
                            }
                        } else {
                            if (actionButton != null) {
                                actionButton.setText(progress + "%");
                            }
                        }
                    } else {
                        ToastHelper.show("下载失败，请重试");
                        if (actionButton != null) {
                            actionButton.setText("下载");
                        }
                        downloading = false;
                    }
                }
            });
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        final View bannerBottom = findViewById(R.id.banner_bottom);
        ((TextView) findViewById(R.id.title)).setText(rewardVideo.advTitle);
        ((TextView) findViewById(R.id.desc)).setText(rewardVideo.advDesc);
        actionButton = (TextView) findViewById(R.id.btn);
        // An ad with no jumpUrl gets the download label.
        actionButton.setText(TextUtils.isEmpty(rewardVideo.jumpUrl) ? "下载" : "领取");

        Glide.with(this).load(rewardVideo.advIcon).into((ImageView) findViewById(R.id.icon));

        final ImageView cover = (ImageView) findViewById(R.id.iv_cover);
        Glide.with(this).load(rewardVideo.videoPoster).into(cover);
        // Created once here and released in onDestroy; onPause and onResume only toggle
        // playWhenReady.
        player = ExoPlayerFactory.newSimpleInstance(this);
        ((PlayerView) findViewById(R.id.player)).setPlayer(player);
        // Util.getUserAgent builds the user agent for every media request from this context and a
        // fixed name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, "qianbaby"));
        MediaSource mediaSource = buildMediaSource(Uri.parse(rewardVideo.videoUrl), dataSourceFactory);
        if (mediaSource != null) {
            player.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
                    // Runs its block only on the first callback that is both ready and set to
                    // play.
                    if (playWhenReady && playbackState == Player.STATE_READY && !playbackStarted) {
                        playbackStarted = true;
                        Log.d("onPlayerStateChanged", "start playing");
                        // Loading a null model clears the poster so the video shows through.
                        Glide.with(CoralVideoActivity.this).load((String) null).into(cover);
                        findViewById(R.id.btn_area).setVisibility(View.VISIBLE);
                        findViewById(R.id.iv_volume).setOnClickListener(CoralVideoActivity.this);
                        final TextView timeView = (TextView) findViewById(R.id.tv_time);
                        // An unknown duration is C.TIME_UNSET, which is not positive, so the
                        // countdown is hidden instead.
                        if (player.getDuration() > 0) {
                            final long duration = player.getDuration();
                            // Whole seconds, truncated: a 30500 ms video starts at 30.
                            timeView.setText(String.valueOf(duration / 1000));
                            handler.postDelayed(progressTicker = new Runnable() {

                                @Override
                                public void run() {
                                    // Remaining seconds, e.g. (30500 - 12300) / 1000 = 18. The
                                    // ticker reposts itself every second, even after playback
                                    // ends, until onDestroy removes it.
                                    timeView.setText(String.valueOf((duration - player.getCurrentPosition()) / 1000));
                                    handler.postDelayed(this, 1000);

                                    if (!bannerShown && player.getCurrentPosition() >= skipDelayMs) {
                                        bannerShown = true;
                                        bannerBottom.setVisibility(View.VISIBLE);

                                        // Slides in from one banner height below. The banner only
                                        // takes clicks once the 300 ms animation ends, so taps
                                        // during the slide do nothing.
                                        float startY = bannerBottom.getHeight();
                                        float endY = 0;
                                        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, startY, endY);
                                        translateAnimation.setDuration(300);
                                        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                bannerBottom.setOnClickListener(CoralVideoActivity.this);
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {

                                            }
                                        });
                                        bannerBottom.setAnimation(translateAnimation);
                                        translateAnimation.start();
                                    }
                                }
                            }, 1000);
                        } else {
                            timeView.setVisibility(View.GONE);
                        }
                        Log.d("onLoadCompleted", "total time is " + player.getDuration() / 1000);
                        if (listener != null) {
                            // Show and install are both reported at first playback, and
                            // playbackStarted keeps this to once.
                            listener.reportShow();
                            listener.reportInstall();
                        }
                    }
                    // Apart from STATE_ENDED, the switch below only picks a log label.
                    String stateString;
                    switch (playbackState) {
                        case Player.STATE_BUFFERING:
                            stateString = "ExoPlayer.STATE_BUFFERING";
                            break;
                        case Player.STATE_ENDED:
                            stateString = "ExoPlayer.STATE_ENDED";
                            Log.d("onPlayerStateChanged", stateString);

                            // End of playback: the close button becomes visible and clickable,
                            // adFinished unlocks back, the listener hears of completion, and the
                            // poster returns over the video. The early return skips the shared log
                            // line.
                            findViewById(R.id.btn_ad_close).setVisibility(View.VISIBLE);
                            findViewById(R.id.btn_ad_close).setOnClickListener(CoralVideoActivity.this);
                            adFinished = true;
                            if (listener != null) {
                                listener.onVideoCompleted();
                            }
                            Glide.with(CoralVideoActivity.this).load(rewardVideo.videoPoster).into((ImageView) findViewById(R.id.iv_cover));
                            return;
                        case Player.STATE_IDLE:
                            stateString = "ExoPlayer.STATE_IDLE";
                            break;
                        case Player.STATE_READY:
                            stateString = "ExoPlayer.STATE_READY";
                            break;
                        default:
                            stateString = "ExoPlayer.UNKNOWN_STATE";
                            break;
                    }

                    Log.d("onPlayerStateChanged", stateString);
                }
            });
            player.setPlayWhenReady(true); // 开启自动播放
            // The analytics listener is attached before prepare, so it sees the first state
            // changes.
            player.prepare(mediaSource);
        }
    }

    @Override
    public void onBackPressed() {
        // Until STATE_ENDED back does nothing. After it, a running download still blocks leaving;
        // otherwise the close is reported before the default back handling runs.
        if (adFinished) {
            if (listener != null) {
                if (downloading) {
                    ToastHelper.showInfo("正在下载");
                    return;
                }
                listener.reportClose();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner_bottom:
                // Jump-URL ads with a listener open on every tap. Download ads open once: the
                // first tap sets downloading, and later taps return until it is cleared. A null
                // listener always returns here, so it never reaches the calls below.
                if (TextUtils.isEmpty(rewardVideo.jumpUrl) || listener == null) {
                    if (downloading || listener == null) {
                        return;
                    }
                    downloading = true;
                }
                listener.reportClick();
                listener.openTarget(rewardVideo.downloadLink, rewardVideo.jumpUrl, rewardVideo.advTitle, rewardVideo.advDesc, rewardVideo.pkgName);
                break;
            case R.id.iv_volume:
                // Toggles mute; the icon's selected state mirrors muted, and the volume is either
                // 0 or 1.
                muted = !muted;
                findViewById(R.id.iv_volume).setSelected(muted);
                player.setVolume(muted ? 0 : 1);
                break;
            case R.id.btn_ad_close:
                // Same rule as back: a running download keeps the screen open, otherwise the close
                // is reported before finish().
                if (listener != null) {
                    if (downloading) {
                        ToastHelper.showInfo("正在下载");
                        return;
                    }
                    listener.reportClose();
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ticker reads player, so it is removed before the player is released and set to null.
        if (handler != null && progressTicker != null) {
            handler.removeCallbacks(progressTicker);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only clears playWhenReady, keeping the position and buffer; onResume sets it again.
        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && !player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
        super.onResume();
        // Checked on every resume, so coming back after an install clears downloading and turns
        // the button into an open action.
        if (listener != null && listener.isInstalled(rewardVideo.pkgName)) {
            downloading = false;
            actionButton.setText("打开");
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // requireNonNull turns a missing package name into the
                        // NullPointerException caught below. A package with no launch intent gives
                        // null, and then nothing is started or reported.
                        Intent intent = getPackageManager().getLaunchIntentForPackage(Objects.requireNonNull(rewardVideo.pkgName));
                        if (intent != null) {
                            // Starts the app in its own task rather than on top of this one;
                            // reportOpen follows only after startActivity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            startActivity(intent);
                            listener.reportOpen();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
