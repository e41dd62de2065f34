/*
 * Shows a native ad as a bottom sheet with an icon, title, description, optional video and an
 * optional three-page image strip, and drives its download and third-party tracking.
 * onDataReceived parses the payload, builds the sheet and routes the call-to-action, close, video
 * and volume views to the single onClick dispatcher. The loading flag set by the call-to-action
 * blocks closing until onRelease sees the package installed. Video runs through an ExoPlayer whose
 * analytics listener toggles videoStarted, reveals the volume control and fires start and end
 * tracking. Each report override calls the base method, then requests the matching eventTracking
 * URLs with their placeholders replaced.
 */
package com.evralix.sharearn.ad.coral;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.api.ApiClient;
import com.evralix.sharearn.api.TypedCallback;
import com.evralix.sharearn.api.resp.TzAdNative;
import com.evralix.sharearn.util.DensityUtil;
import com.evralix.sharearn.util.ToastHelper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NativeAd extends CoralAdBase<TzAdNative, NativeAd> implements View.OnClickListener {
    /**
     * Created in onDataReceived; every later findViewById goes through it, so the handlers below
     * rely on it being set.
     */
    private BottomSheetDialog sheetDialog;
    private TextView ctaView;
    private View loadingView;
    /**
     * Set only when the payload has a video URL, together with loadingView.
     */
    private View playButton;
    /**
     * True from the first ready-and-playing event until STATE_ENDED; decides whether a tap on the
     * video toggles pause or starts playback again.
     */
    private boolean videoStarted;
    /**
     * Null when there is no video URL and after the close button releases it; the volume and video
     * click cases use it directly, and those views are wired only in the video branch.
     */
    private SimpleExoPlayer player;
    /**
     * Starts false, so audio plays at full volume until the volume icon is tapped.
     */
    private boolean muted;

    public NativeAd(Activity activity) {
        super(activity);
    }

    /**
     * Picks the ExoPlayer source class from Util.inferContentType on the URI; for example, a path
     * ending in .m3u8 is treated as HLS and gets an HlsMediaSource. A null result makes the caller
     * skip player preparation.
     */
    private MediaSource createMediaSource(Uri uri,
                                DataSource.Factory dataSourceFactory) {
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
        }
        return null;
    }

    @Override
    public void onProgress(int progress) {
        super.onProgress(progress);
        // -1 means the download failed, 100 means it finished
        if (progress == -1) {
            ToastHelper.show("下载失败，请重试");
            // After a failure the method falls through to the final setText, which puts the
            // payload's button text back; with no sheet built it just returns.
            if (ctaView == null) {
                return;
            }
        } else if (progress != 100) {
            if (ctaView != null) {
                // Any value other than -1 and 100 is shown as a percentage and returns before the
                // reset.
                ctaView.setText(progress + "%");
            }
            return;
        } else if (ctaView == null) {
            return;
        }
        // Restores the label from the payload, not a fixed string.
        ctaView.setText(data.btnText);
    }

    @Override
    protected int getAdType() {
        return 18;
    }

    @Override
    protected int getAdId() {
        return data == null ? 0 : data.adv_id;
    }

    @Override
    protected boolean onDataReceived(String payload) {
        if (!super.onDataReceived(payload)) {
            return false;
        }
        data = new Gson().fromJson(payload, TzAdNative.class);
        // An empty link shows emptyMessage, or the default text when emptyMessage is empty, and
        // returns true without building the sheet.
        if (TextUtils.isEmpty(data.downloadLink)) {
            ToastHelper.show(TextUtils.isEmpty(emptyMessage) ? "暂无广告" : emptyMessage);
            return true;
        }

        // Inflated with no parent; BottomSheetDialog wraps it in its own container, and
        // root.getParent() below is that container, which is the view BottomSheetBehavior.from
        // expects.
        View root = View.inflate(getContext(), R.layout.dialog_native, null);
        sheetDialog = new BottomSheetDialog(getContext());
        sheetDialog.setContentView(root);
        sheetDialog.setCancelable(false);
        sheetDialog.setCanceledOnTouchOutside(false);
        ScrollView scrollView = sheetDialog.findViewById(R.id.sv_content);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) root.getParent());
        // Peek height is four fifths of the screen; e.g. 1920 px tall gives 1536 px.
        behavior.setPeekHeight(getContext().getResources().getDisplayMetrics().heightPixels * 4 / 5);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
            }

            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                // while dragging with scrolled content, keep the sheet expanded
                if (newState == 1 && scrollView.canScrollVertically(-1)) {
                    // 1 and 3 are BottomSheetBehavior's STATE_DRAGGING and STATE_EXPANDED.
                    // canScrollVertically(-1) is true when the scroll view is not at its top, so a
                    // drag that should scroll content up snaps the sheet back to expanded instead
                    // of pulling it down.
                    behavior.setState(3);
                }
            }
        });

        // Clears the sheet container's default background so the layout's own background and
        // rounded edges show through.
        sheetDialog
                .getDelegate()
                .findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        sheetDialog.show();

        // Video branch: show the frame and spinner, then create the player. The play icon is only
        // shown after playback ends or when paused.
        if (!TextUtils.isEmpty(data.videoUrl)) {
            View flVideo = sheetDialog.findViewById(R.id.fl_video);
            flVideo.setVisibility(View.VISIBLE);
            loadingView = sheetDialog.findViewById(R.id.pb_loading);
            playButton = sheetDialog.findViewById(R.id.iv_play);
            flVideo.setOnClickListener(this);
            loadingView.setVisibility(View.VISIBLE);
            // Posted so the frame has a measured width; the height becomes 16:9, e.g. 1080 px wide
            // gives 1080*9/16 = 607 px after integer division.
            flVideo.post(new Runnable() {
                @Override
                public void run() {
                    int width = flVideo.getWidth();
                    int height = width * 9 / 16;
                    ViewGroup.LayoutParams layoutParams = flVideo.getLayoutParams();
                    layoutParams.height = height;
                    flVideo.setLayoutParams(layoutParams);
                }
            });

            // The player is created even if no media source can be built, so the close button
            // still has something to release.
            player = ExoPlayerFactory.newSimpleInstance(getContext());
            PlayerView playerView = sheetDialog.findViewById(R.id.player);
            playerView.setPlayer(player);

            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "qianbaby"));
            MediaSource mediaSource = createMediaSource(Uri.parse(data.videoUrl), dataSourceFactory);
            // Without a source the player is never prepared, so the spinner set visible above
            // stays on screen.
            if (mediaSource != null) {
                player.addAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {
                        // Only the first ready-and-playing event of a playthrough hides the
                        // spinner, shows the volume toggle and reports the video start.
                        // videoStarted stops repeats.
                        if (playWhenReady && playbackState == Player.STATE_READY) {
                            if (!videoStarted) {
                                videoStarted = true;
                                loadingView.setVisibility(View.GONE);
                                Log.d("onPlayerStateChanged", "start playing");
                                sheetDialog.findViewById(R.id.iv_volume).setVisibility(View.VISIBLE);
                                sheetDialog.findViewById(R.id.iv_volume).setOnClickListener(NativeAd.this);
                                reportInstall();
                            }
                        }

                        String stateString;
                        switch (playbackState) {
                            case Player.STATE_IDLE:
                                stateString = "ExoPlayer.STATE_IDLE";
                                break;
                            case Player.STATE_BUFFERING:
                                stateString = "ExoPlayer.STATE_BUFFERING";
                                break;
                            case Player.STATE_READY:
                                stateString = "ExoPlayer.STATE_READY";
                                break;
                            // On end: send the end tracking, rewind, show the play icon and clear
                            // videoStarted, so the next ready-and-playing event counts as a new
                            // start. The early return skips the common log line, because this case
                            // has already logged.
                            case Player.STATE_ENDED:
                                stateString = "ExoPlayer.STATE_ENDED";
                                Log.d("onPlayerStateChanged", stateString);
                                trackVideoPlayEnd();
                                player.seekTo(0L);
                                playButton.setVisibility(View.VISIBLE);
                                videoStarted = false;
                                return;
                            default:
                                stateString = "ExoPlayer.UNKNOWN_STATE";
                                break;
                        }
                        Log.d("onPlayerStateChanged", stateString);
                    }
                });
                // playWhenReady is set before prepare so playback begins as soon as enough media
                // is buffered.
                player.setPlayWhenReady(true);
                player.prepare(mediaSource);
            }
        } else {
            // Without video, the scroll view is stretched to at least the screen height after
            // layout; e.g. 1200 px of content on a 1920 px screen becomes 1920 px.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                    if (scrollView.getHeight() < screenHeight) {
                        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
                        layoutParams.height = screenHeight;
                        scrollView.setLayoutParams(layoutParams);
                    }
                }
            });
        }

        sheetDialog.findViewById(R.id.btn_ad_close).setOnClickListener(this);

        ImageView ivIcon = sheetDialog.findViewById(R.id.iv_icon);
        // The icon is loaded through RoundedBitmapTransformation with argument 8; the pages below
        // use 5.
        Glide.with(getContext())
                .load(data.icon)
                .transform(new RoundedBitmapTransformation(getContext(), 8))
                .into(ivIcon);

        TextView tvTitle = sheetDialog.findViewById(R.id.tv_title);
        TextView tvDesc = sheetDialog.findViewById(R.id.tv_desc);
        tvTitle.setText(data.title);
        // Posted because the title's line count is known only after layout: a one-line title gives
        // the description two lines, a wrapping title gives it one.
        tvTitle.post(new Runnable() {
            @Override
            public void run() {
                tvDesc.setMaxLines(tvTitle.getLineCount() <= 1 ? 2 : 1);
            }
        });
        tvDesc.setText(data.desc);
        ctaView = sheetDialog.findViewById(R.id.tv_cta);
        ctaView.setText(data.btnText);
        // This is the same view as ctaView; onClick tells it apart from the other views by id.
        sheetDialog.findViewById(R.id.tv_cta).setOnClickListener(this);

        // The image is optional; when present, it is split into pages shown in a ViewPager that
        // stays hidden until the image loads.
        if (!TextUtils.isEmpty(data.image)) {
            Glide.with(getContext())
                    .load(data.image)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(final GlideDrawable resource,
                                      GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // Draws the loaded drawable into a bitmap of its intrinsic size.
                            // Opaque images use RGB_565 at two bytes per pixel, others ARGB_8888
                            // at four.
                            int intrinsicWidth = resource.getIntrinsicWidth();
                            int intrinsicHeight = resource.getIntrinsicHeight();

                            resource.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
                            Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                                    resource.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                            : Bitmap.Config.RGB_565);
                            Canvas canvas = new Canvas(bitmap);
                            resource.draw(canvas);

                            // split the image into three side-by-side pages
                            List<Bitmap> bitmaps = new ArrayList<>();
                            // Each slice is one third of the width; e.g. a 900x400 image gives
                            // three 300x400 slices, and the width%3 leftover columns are dropped.
                            int w = bitmap.getWidth() / 3, h = bitmap.getHeight();
                            int xCount = 3, yCount = 1;
                            for (int y = 0; y < yCount; y++) {
                                for (int x = 0; x < xCount; x++) {
                                    bitmaps.add(Bitmap.createBitmap(bitmap, x * w, y * h, w, h));
                                }
                            }

                            // Pages take two thirds of the screen width and keep the slice's
                            // aspect ratio; e.g. a 1080 px screen gives 720 px pages, and 300x400
                            // slices give 400/300*720 = 960 px height.
                            int pageWidth = getContext().getResources().getDisplayMetrics().widthPixels * 2 / 3;
                            int pageHeight = (int) (h * 1.f / w * pageWidth);
                            ViewPager vp = sheetDialog.findViewById(R.id.vp_image);
                            vp.setAdapter(new ImagePagerAdapter(bitmaps, vp, pageWidth, pageHeight));
                            ViewGroup.LayoutParams layoutParams = vp.getLayoutParams();
                            layoutParams.height = pageHeight;
                            vp.setLayoutParams(layoutParams);

                            // Left padding is 10 dp, right padding is half a page width, and pages
                            // are separated by a 5 dp margin.
                            vp.setPadding(DensityUtil.dpToPx(getContext(), 10.0F), 0, pageWidth / 2, 0);
                            vp.setPageMargin(DensityUtil.dpToPx(getContext(), 5.0F));
                            vp.setVisibility(View.VISIBLE);
                        }
                    });
        }
        reportShow();
        return true;
    }

    @Override
    protected int[] getStatCtx() {
        return data == null ? null : data.statCtx;
    }

    /**
     * Replaces the __IMEI2__ placeholder with SEApplication.getImei(); replaceAll reads its first
     * argument as a regex, and this literal has no special characters. Responses are ignored
     * through the null callback.
     */
    @Override
    protected void reportShow() {
        super.reportShow();
        if (data.eventTracking != null && data.eventTracking.exposure != null && data.eventTracking.exposure.urls != null) {
            for (String url : data.eventTracking.exposure.urls) {
                ApiClient.get(url.replaceAll("__IMEI2__", SEApplication.getImei()), (TypedCallback) null);
            }
        }
    }

    /**
     * Click URLs are requested as given, with no placeholder replacement.
     */
    @Override
    protected void reportClick() {
        super.reportClick();
        if (data.eventTracking != null && data.eventTracking.click != null && data.eventTracking.click.urls != null) {
            for (String url : data.eventTracking.click.urls) {
                ApiClient.get(url, (TypedCallback) null);
            }
        }
    }

    /**
     * Each tracking override below follows one shape: do nothing if eventTracking, the event or
     * its URL list is null; otherwise send a GET for each URL with action=__ACTION__ rewritten to
     * that event's fixed code, and ignore the response.
     */
    @Override
    protected void reportDownloadStart() {
        super.reportDownloadStart();
        if (data.eventTracking != null && data.eventTracking.startDownload != null && data.eventTracking.startDownload.urls != null) {
            for (String url : data.eventTracking.startDownload.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=30"), (TypedCallback) null);
            }
        }
    }

    @Override
    protected void reportDownloadDone() {
        super.reportDownloadDone();
        if (data.eventTracking != null && data.eventTracking.finishDownload != null && data.eventTracking.finishDownload.urls != null) {
            for (String url : data.eventTracking.finishDownload.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=31"), (TypedCallback) null);
            }
        }
    }

    /**
     * Only delegates to the base class; no tracking URLs are sent here.
     */
    @Override
    protected void resetDownloading() {
        super.resetDownloading();
    }

    /**
     * The reward report sends the finishInstall URLs with action code 32.
     */
    @Override
    protected void reportReward() {
        super.reportReward();
        if (data.eventTracking != null && data.eventTracking.finishInstall != null && data.eventTracking.finishInstall.urls != null) {
            for (String url : data.eventTracking.finishInstall.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=32"), (TypedCallback) null);
            }
        }
    }

    /**
     * Sends the videoPlayBegin URLs with action code 399; within this class it is called from the
     * player listener on the first ready-and-playing event.
     */
    @Override
    protected void reportInstall() {
        super.reportInstall();
        if (data.eventTracking != null && data.eventTracking.videoPlayBegin != null && data.eventTracking.videoPlayBegin.urls != null) {
            for (String url : data.eventTracking.videoPlayBegin.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=399"), (TypedCallback) null);
            }
        }
    }

    /**
     * Once the package is installed, clear loading so the sheet can be closed, and make the
     * call-to-action launch the app.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (ctaView != null && isInstalled(data.pkgName)) {
            loading = false;
            ctaView.setText("打开");
            ctaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A null package name throws here and is logged by the catch; a package
                        // with no launch intent does nothing and sends no open report.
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

    /**
     * Single click dispatcher for the call-to-action, close, volume and video views, chosen by
     * view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cta:
                // loading blocks a second download start; within this class it is cleared only in
                // onRelease.
                if (loading) {
                    return;
                }
                loading = true;
                reportClick();
                openTarget(data.downloadLink, null, data.title, data.desc, data.pkgName);
                break;
            case R.id.btn_ad_close:
                if (!loading) {
                    // Releases the player before dismissing so playback and audio stop, then drops
                    // the reference.
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    reportClose();
                    sheetDialog.dismiss();
                } else {
                    ToastHelper.show("正在下载");
                }
                break;
            case R.id.iv_volume:
                // Toggles between silence and full volume; the icon's selected state mirrors
                // muted.
                muted = !muted;
                sheetDialog.findViewById(R.id.iv_volume).setSelected(muted);
                player.setVolume(muted ? 0.0F : 1.0F);
                break;
            case R.id.fl_video:
                // After playback has started, a tap flips play and pause and the play icon follows
                // the new state. Before a start, or after an end, it shows the spinner, hides the
                // play icon and asks the player to play.
                if (videoStarted) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                    playButton.setVisibility(player.getPlayWhenReady() ? View.GONE : View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.GONE);
                    player.setPlayWhenReady(true);
                }
                break;
        }
    }

    /**
     * Called when the video reaches STATE_ENDED: sets clicked, sends the videoPlayEnd URLs with
     * action code 400, then calls the callback's onCompleted with false if a callback is set.
     */
    protected void trackVideoPlayEnd() {
        clicked = true;
        if (data.eventTracking != null && data.eventTracking.videoPlayEnd != null && data.eventTracking.videoPlayEnd.urls != null) {
            for (String url : data.eventTracking.videoPlayEnd.urls) {
                ApiClient.get(url.replaceAll("action=__ACTION__", "action=400"), (TypedCallback) null);
            }
        }
        if (callback != null) {
            callback.onCompleted(false);
        }
    }

    /**
     * Pages are plain ImageViews added directly to the pager at the fixed page size;
     * instantiateItem returns the view itself, so isViewFromObject compares by identity.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<Bitmap> bitmaps;
        private ViewPager pager;
        private int pageWidth;
        private int pageHeight;

        public ImagePagerAdapter(List<Bitmap> bitmaps, ViewPager pager, int pageWidth, int pageHeight) {
            this.bitmaps = bitmaps;
            this.pager = pager;
            this.pageWidth = pageWidth;
            this.pageHeight = pageHeight;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from pager rather than from the passed container; here they are the
            // same ViewPager that instantiateItem added it to.
            pager.removeView((View) object);
        }

        @Override
        public int getCount() {
            return bitmaps.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Each page re-encodes its slice as PNG bytes so Glide can load and round it; this is
            // repeated whenever the pager re-creates the page.
            ImageView view = new ImageView(getContext());
            Bitmap bitmap = bitmaps.get(position);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100 /*ignored for PNG*/, baos);
            byte[] bitmapdata = baos.toByteArray();
            Glide.with(getContext())
                    .load(bitmapdata)
                    .transform(new RoundedBitmapTransformation(getContext(), 5))
                    .into(view);
            // The fixed size makes every page pageWidth by pageHeight, matching the pager height
            // set when the adapter was installed.
            pager.addView(view, pageWidth, pageHeight);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
