/*
 * Gives every screen the same startup: the default preferences, global config and account manager
 * are fetched into fields before any hook runs, and then the layout is set and bound with
 * ButterKnife. It also offers a loading dialog made on first use and a status bar color setter.
 * onDestroy dismisses the dialog and unbinds the views so no bound field outlives the screen.
 */
package com.evralix.sharearn.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.evralix.sharearn.R;
import com.evralix.sharearn.acc.model.AccountMgr;
import com.evralix.sharearn.api.GlobalConfigManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. A subclass names its layout through getLayoutId() or getContentView();
 * onCreate sets it, binds the views and then calls the hooks: first those that read extras and
 * state, then those that set up views, then loadAd(). A screen that names no layout sets its own
 * and calls its own view hooks.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Simple name of the runtime subclass, for log tags.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected SharedPreferences gPref;
    protected SharedPreferences sharedPreferences;
    protected GlobalConfigManager gConfig;
    protected AccountMgr accMgr;
    private Unbinder unbinder;
    private Dialog loadingMask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        gPref = BaseApplication.prefs();
        // Two names for the same default preferences object.
        sharedPreferences = gPref;
        gConfig = GlobalConfigManager.getInstance();
        accMgr = AccountMgr.getInstance();

        // onSetup runs before any layout exists, so it may read extras but not touch views.
        // initWindow runs next, before setContentView, where window flags must be set.
        onSetup(savedInstanceState);
        initWindow();
        // getLayoutId wins when both are set. For example, getLayoutId 0 with getContentView
        // R.layout.x gives R.layout.x, and when both are 0 setContentView and binding are skipped.
        int layout = getLayoutId() != 0 ? getLayoutId() : getContentView();
        if (layout != 0) {
            setContentView(layout);
            // Binding right after setContentView makes the @BindView fields ready for every later
            // hook.
            unbinder = ButterKnife.bind(this);
        }
        init(savedInstanceState);
        onInit(savedInstanceState);
        initData(savedInstanceState);
        // A screen that sets its own layout in its onCreate also sets up its own views.
        if (layout != 0) {
            initView();
            initViews();
            initWidget();
            initWebView();
        }
        // initData() without arguments and loadAd() run for every screen, whether its layout was
        // set here or not, after the view hooks.
        initData();
        loadAd();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentView() {
        return 0;
    }

    protected void onSetup(Bundle savedInstanceState) {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initWindow() {
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initWidget() {
    }

    protected void initWebView() {
    }

    protected void initData() {
    }

    protected void loadAd() {
    }

    protected RequestManager getImageLoader() {
        return Glide.with(this);
    }

    protected void paintStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    protected void showLoadingMask() {
        // Made once and reused. It is not cancelable, so only hideLoadingMask closes it.
        if (loadingMask == null) {
            loadingMask = new Dialog(this, R.style.AppDialog_progress);
            loadingMask.setContentView(R.layout.layout_dialog_progressbar);
            loadingMask.setCancelable(false);
        }
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so it is
        // skipped then.
        if (!isFinishing()) {
            loadingMask.show();
        }
    }

    protected void hideLoadingMask() {
        if (loadingMask != null && loadingMask.isShowing()) {
            loadingMask.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the window goes away, so the dialog does not leak the activity's
        // window.
        hideLoadingMask();
        // unbinder stays null when this class set no layout, so unbind is skipped then.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
