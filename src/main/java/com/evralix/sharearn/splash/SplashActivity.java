/*
 * Runs the launch splash screen and then moves on to the home or audit screen. onResume schedules
 * mEnterHome after five seconds and requests a third-party ad; on code -1 or an error it falls
 * back to the app's own ads, and if neither answers, the scheduled move still fires. Showing
 * either ad cancels that scheduled move and restarts the countdown, whose finish posts mEnterHome.
 * The skip label cancels the countdown and posts mEnterHome at once, and mEnterHome opens the next
 * screen and finishes this one.
 */
package com.evralix.sharearn.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.LilupingAd;
import com.evralix.sharearn.api.bean.OwnAd;
import com.evralix.sharearn.api.remote.AdApi;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.LilupingAdResponse;
import com.evralix.sharearn.api.resp.OwnAdResponseJ;
import com.evralix.sharearn.audit.AuditActivity;
import com.evralix.sharearn.base.AdWebViewActivity;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.home.HomeActivity;
import com.evralix.sharearn.util.ApplicationUtil;
import com.evralix.sharearn.util.StringUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class SplashActivity extends BaseActivity
{
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Used both as the fallback delay in onResume and as the length of the ad countdown.
     */
    private static final int SPLASH_DURATION = 5000;

    @BindView(R.id.splash_ad)
    ViewGroup mSplashAd;

    @BindView(R.id.splash_ad_pass)
    TextView mSplashAdPass;

    @BindView(R.id.own_ad)
    ImageView mOwnAd;

    private Handler mHandler = new Handler();


    @OnClick(R.id.splash_ad_pass)
    public void navigate()
    {
        // Cancelling the timer and removing the queued callback before posting stops mEnterHome
        // from running a second time later, from either the timer or the delayed post.
        if( cdt != null )
            cdt.cancel();
        mHandler.removeCallbacks( mEnterHome );
        mHandler.post( mEnterHome );
    }

    private Runnable mEnterHome = new Runnable()
    {
        @Override
        public void run()
        {
            gotoHomeActivity();
            finish();
        }
    };

    /**
     * Ticks every 100 ms, and is started only once an ad is shown.
     */
    private CountDownTimer cdt = new CountDownTimer( SPLASH_DURATION, 100 )
    {
        @Override
        public void onTick( long millisUntilFinished )
        {
            // Integer division truncates, so 4350 ms left reads 跳过4秒.
            mSplashAdPass.setText( String.format( "跳过%d秒", millisUntilFinished / 1000 ) );
            mSplashAdPass.setVisibility( View.VISIBLE );
        }

        @Override
        public void onFinish()
        {
            mHandler.post( mEnterHome );
        }
    };

    public static final String KEY_CONFIG_ADS = "config_ads";

    @Override
    protected int getContentView()
    {
        return R.layout.act_splash;
    }

    @Override
    protected void initWindow()
    {
        super.initWindow();
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    /**
     * Left empty so the back key does nothing. The screen can only be left through the timer, the
     * fallback delay or the skip label.
     */
    @Override
    public void onBackPressed()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Queued before the ad request so the app moves on even if no ad answers. onPause removes
        // it, and each resume queues a fresh one.
        mHandler.postDelayed( mEnterHome, SPLASH_DURATION );
        AdApi.LoadAdLLP( 2, "YOUR_AD_POSITION_ID", new ResultCallback<LilupingAdResponse>()
        {
            @Override
            public void onSuccess( Response response, LilupingAdResponse o )
            {
                if( response.isSuccessful() )
                {
                    // Only the first ad of a code-0 reply is shown, and code -1 falls back to own
                    // ads. Any other reply, including code 0 with no ads or an unsuccessful
                    // response, leaves the move to the fallback delay.
                    if( o.code == 0 && o.ads != null && o.ads.size() >= 1 )
                    {
                        LilupingAd ad = o.ads.get( 0 );
                        showAdCommon( ad );
                    }
                    else if( o.code == -1 )
                    {
                        loadAdOwn();
                    }
                }
            }

            // A network failure shows nothing, so the delayed mEnterHome queued in onResume is
            // what leaves the splash.
            @Override
            public void onFailure( Call call, Exception e )
            {

            }

            @Override
            public void onError( Response response, String errMsg )
            {
                super.onError( response, errMsg );
                loadAdOwn();
            }
        } );
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mHandler.removeCallbacks( mEnterHome );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if( cdt != null )
            cdt.cancel();
        if( Util.isOnMainThread() && !isDestroyed() )
            Glide.with( BaseApplication.context() ).pauseRequests();
    }

    private void loadAdOwn()
    {
        AdApi.LoadAdOwn( new ResultCallback<OwnAdResponseJ>()
        {
            @Override
            public void onSuccess( Response response, OwnAdResponseJ o )
            {
                if( response.isSuccessful() && o.ads != null && o.ads.size() > 0 )
                {
                    // Picks one of the returned own ads uniformly at random, so with three ads
                    // each has a one-in-three chance.
                    OwnAd ad = o.ads.get( new Random().nextInt( o.ads.size() ) );
                    showOwnAdCommon( ad );
                }
            }

            @Override
            public void onFailure( Call call, Exception e )
            {

            }
        } );

    }

    private void showAdCommon( final LilupingAd ad )
    {
        // The show is reported before the isFinishing check, so it is counted even when the ad is
        // never displayed.
        QianBabyApi.onAdShow( "0000", null );

        if( isFinishing() )
            return;

        // Removing the pending move stops the fallback delay from cutting the ad short; the
        // countdown restarted below takes over.
        mHandler.removeCallbacks( mEnterHome );


        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
        View view = LayoutInflater.from( SplashActivity.this ).inflate(
                R.layout.splash_ad_frag, null );
        view.setLayoutParams( lp );
        view.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                QianBabyApi.onAdClick( "0000", null );
                // A non-null deeplink takes precedence over the landing page. In both branches the
                // click tracking URLs are reported only when the array is non-empty.
                if( ad.deeplink != null )
                {
                    AdWebViewActivity.enter( mContext, ad.deeplink );
                    if( ad.clickUrls != null && ad.clickUrls.length > 0 )
                        AdApi.exposeAdLLP( ad.clickUrls );
                }
                else
                {
                    AdWebViewActivity.enter( mContext, ad.landingPageUrl );
                    if( ad.clickUrls != null && ad.clickUrls.length > 0 )
                        AdApi.exposeAdLLP( ad.clickUrls );
                }
            }
        } );

        mSplashAd.removeAllViews();
        mSplashAd.addView( view );
        mSplashAdPass.setVisibility( View.VISIBLE );


        ImageView mAdPoster = ( ImageView ) view.findViewById( R.id.ad_poster );
        // Expects imgurls to hold at least one entry, and the poster is loaded only when this runs
        // on the main thread.
        if( Util.isOnMainThread() )
            Glide.with( BaseApplication.context() ).load( ad.imgurls[ 0 ] ).into( mAdPoster );


        // Cancelling before starting restarts the countdown from the full five seconds, even if an
        // ad was already showing.
        cdt.cancel();
        cdt.start();
        // Reports the impression to every view tracking URL of the ad.
        AdApi.exposeAdLLP( ad.viewUrls );
    }

    private void showOwnAdCommon( final OwnAd ad )
    {
        QianBabyApi.onAdShow( ad.id, null );

        // Cancels the fallback move; the countdown restarted at the end then decides when to
        // leave.
        mHandler.removeCallbacks( mEnterHome );

        if( ad != null )
        {
            if( ad.icon != null && !"".equals( ad.icon ) )
            {
                if( Util.isOnMainThread() )
                    Glide.with( BaseApplication.context() ).load( ad.icon ).into( mOwnAd ).onStart();
            }

            mOwnAd.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    QianBabyApi.onAdClick( ad.id, null );
                    // Type 0 downloads and installs an APK, type 1 opens the URL in a web view,
                    // and any other type does nothing on click.
                    if( ad.type == 0 )
                    {
                        // The file name is the MD5 of url plus id, so the same ad always reuses
                        // the same cached APK path.
                        String urlMd5 = StringUtil.getMd5Value( ad.url + ad.id );
                        String targetPath = ( getExternalCacheDir().toString() );
                        downloadFile( ad.url, targetPath + File.separator + urlMd5 + ".apk" );
                    }
                    else if( ad.type == 1 )
                    {
                        AdWebViewActivity.enter( mContext, ad.url );
                    }
                }
            } );
        }
        mSplashAdPass.setVisibility( View.VISIBLE );

        cdt.cancel();
        cdt.start();
    }

    /*
     * 选择是直接安装还是下载。
     */
    private void downloadFile( final String downloadstr, final String destinationstr )
    {
        Uri downloadUri = Uri.parse( downloadstr );
        Uri destinationUri = Uri.parse( destinationstr );
        // The install URI is built from the raw path with a file scheme added, while the download
        // destination uses the path as given.
        final Uri installUri = Uri.parse( "file://" + destinationstr );
        File file = new File( destinationstr );

        // A file counts as ready only when it exists and the flag stored under its path is true.
        // The flag is set only after a completed download, so a partly written file is downloaded
        // again.
        if( file.exists() && BaseApplication.get( destinationstr, false ) )
        {
            ApplicationUtil.installApp( installUri, mContext );
        }
        else
        {
            DownloadRequest downloadRequest = new DownloadRequest( downloadUri )
                    .setRetryPolicy( new DefaultRetryPolicy() )
                    .setDestinationURI( destinationUri ).setPriority( DownloadRequest.Priority.HIGH )
                    .setDownloadContext( this )
                    .setDownloadListener( new DownloadStatusListener()
                    {
                        @Override
                        public void onDownloadComplete( int id )
                        {
                            // Marks the path as complete before installing, so a later click
                            // installs straight from the cache.
                            BaseApplication.set( destinationstr, true );
                            ApplicationUtil.installApp( installUri, mContext );
                        }

                        @Override
                        public void onDownloadFailed( int id, int errorCode, String errorMessage )
                        {

                        }

                        @Override
                        public void onProgress( int id, long totalBytes, long downlaodedBytes, int progress )
                        {

                        }
                    } );
            ThinDownloadManager downloadManager = new ThinDownloadManager();
            downloadManager.add( downloadRequest );
        }
    }


    private void gotoHomeActivity()
    {
        // While the app is under review it opens AuditActivity instead of HomeActivity.
        if( !isAudit() )
        {
            Intent intent = new Intent( mContext, HomeActivity.class );
            startActivity( intent );
        }
        else
        {
            Intent intent = new Intent( mContext, AuditActivity.class );
            startActivity( intent );
        }
    }

    // The app is under review when the current channel is listed for this version
    private boolean isAudit()
    {
        boolean shenhezhong = false;
        if( gConfig.getAppConfig() != null )
        {
            if( gConfig.getAppConfig().shenhe != null )
            {
                Map<String, List<String>> mShenHeRef = gConfig.getAppConfig().shenhe;
                // Keys are v_ followed by the version number, so version 12 looks up v_12 and its
                // channel list.
                String verKey = String.format( "v_%d", ApplicationUtil.getVersion() );
                List<String> channels = mShenHeRef.get( verKey );
                if( channels != null )
                {
                    for( String chan : channels )
                        if( chan.equals( ApplicationUtil.getUmengChannel() ) )
                        {
                            return true;
                        }
                }
            }
        }
        // Reached when the config, the review map, the version key or a matching channel is
        // missing, so the result here is false.
        return shenhezhong;
    }
}
