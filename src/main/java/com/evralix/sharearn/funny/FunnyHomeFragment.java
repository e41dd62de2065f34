/*
 * Builds a tabbed home screen whose tabs come from a channel list in a JSON config.
 * initChannelData reads the cached config from shared preferences, parses its "neirong" array into
 * RecommendChannel objects and builds one OwnChannelContentFragment per channel, keeping both in
 * parallel lists indexed by tab position. When nothing is cached, syncAdsConfig fetches the config
 * with Volley, stores it and runs initChannelData again. A success message to mHandler then
 * attaches the adapter to the pager and tabs. EventBus events hide the VIP overlay or re-apply the
 * visibility rule for the sign and help buttons.
 */
package com.evralix.sharearn.funny;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.acc.model.AccountInfo;
import com.evralix.sharearn.api.bean.RecommendChannel;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.chan.GeneralWebViewActivity;
import com.evralix.sharearn.chan.HideEvent;
import com.evralix.sharearn.chan.HomeSignActivity;
import com.evralix.sharearn.chan.OwnChannelContentFragment;
import com.evralix.sharearn.chan.VipPaySuccessEvent;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.VersionCheck;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class FunnyHomeFragment extends BaseFragment {

    private static final String TAG = FunnyHomeFragment.class.getSimpleName();

    /**
     * Shared with mEditor: the fetched config is written under "config_ads", which initChannelData
     * reads back.
     */
    private SharedPreferences mShare = MyApplication.getPreferences();
    private SharedPreferences.Editor mEditor = MyApplication.getPreferences().edit();
    private FunnyHomeAdapter funnyHomeAdapter;
    private Gson gson;
    /**
     * Parallel to ownChannelInfos, so index i in both lists is the same channel; the adapter reads
     * both by position.
     */
    private List<OwnChannelContentFragment> frags = new ArrayList<>();

    @BindView(R.id.tabs_funny_home)
    TabLayout mTabLayout;

    @BindView(R.id.vp_funny_home)
    ViewPager mPager;
    @BindView(R.id.btn_sign)
    ImageView btnSign;
    @BindView(R.id.btn_help)
    ImageView btnHelp;
    @BindView(R.id.iv_help_remind)
    GifImageView ivHelpRemind;

    /**
     * Message codes sent to mHandler; handleMessage acts only on GETDATASUCCESS.
     */
    private final int GETDATASUCCESS = 74838;
    private final int GETDATAERROR = 74820;
    private final int GETDATAFAILURE = 74550;
    public static final int REQUEST_FOR_LOCATION = 0xFFFF;
    private int tabSeleted = 0;

    private AccountInfo acc;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETDATASUCCESS:
                    // The pager gets an adapter only when at least one channel was parsed and the
                    // fragment is still attached. With none, the tabs stay empty.
                    if (ownChannelInfos.size() > 0 && isAdded()) {
                        // The child fragment manager is used because the pages are nested inside
                        // this fragment.
                        funnyHomeAdapter = new FunnyHomeAdapter(getChildFragmentManager());
                        mPager.setAdapter(funnyHomeAdapter);
                        // Keeps up to five pages on each side of the current one attached, so
                        // nearby tabs keep their content.
                        mPager.setOffscreenPageLimit(5);
                        mTabLayout.setupWithViewPager(mPager);
                    }
                    break;
            }
        }
    };
    @BindView(R.id.vip_layer)
    ImageView vipLayer;

    public static FunnyHomeFragment newInstance() {
        Bundle args = new Bundle();
        FunnyHomeFragment f = new FunnyHomeFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_funny_home, container, false);
        ButterKnife.bind(this, view);
        // When isCanShow is true, the sign button, the help button and the help reminder are
        // hidden; otherwise they are shown. onHide applies the same rule.
        if (VersionCheck.isCanShow()) {
            btnHelp.setVisibility(View.GONE);
            btnSign.setVisibility(View.GONE);
            ivHelpRemind.setVisibility(View.GONE);
        } else {
            btnHelp.setVisibility(View.VISIBLE);
            btnSign.setVisibility(View.VISIBLE);
            ivHelpRemind.setVisibility(View.VISIBLE);
        }
        // Must be set before initChannelData, which uses it to parse each channel.
        gson = new Gson();
        initChannelData();
        return view;
    }

    private List<RecommendChannel> ownChannelInfos = new ArrayList<>();

    private void initChannelData() {
        // An empty default means nothing is cached, which leads to a network fetch.
        String configStr = mShare.getString("config_ads", "");
        if (!"".equals(configStr)) {
            // If the array is null or empty, nothing is cleared, no fetch starts and no message is
            // sent, so the tabs stay as they were.
            JSONObject[] chanInfos = JSONUtil.getJSONArray2(JSONUtil.getJSON(configStr), "neirong");
            if (chanInfos != null && chanInfos.length > 0) {
                // Both lists are cleared together so a re-parse neither duplicates tabs nor
                // misaligns names with pages.
                ownChannelInfos.clear();
                frags.clear();
                for (JSONObject chanInfo : chanInfos) {
                    RecommendChannel info = gson.fromJson(chanInfo.toString(), RecommendChannel.class);
                    ownChannelInfos.add(info);
                    frags.add(OwnChannelContentFragment.newInstance(info.getChannelLink()));
                }
                // Adapter setup is posted to mHandler rather than done inline; the handler also
                // checks isAdded before touching the pager.
                mHandler.sendEmptyMessage(GETDATASUCCESS);
            }
        } else {
            syncAdsConfig();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        upDateUnread();
        // An account with vip_level 1 has the overlay hidden; in every other case its visibility
        // is left unchanged.
        if (accMgr.getAccount() != null && accMgr.getAccount().vip_level == 1) {
            vipLayer.setVisibility(View.GONE);
        }
        // "help_go" is set once the user opens help, and from then on the reminder stays hidden.
        if (gPref.getBoolean("help_go", false)) {
            ivHelpRemind.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery of VipPaySuccessEvent and HideEvent, whose handlers touch bound views.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.btn_sign, R.id.btn_help})
    public void openShareGift(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_sign:
                intent = new Intent(getContext(), HomeSignActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_help:
                // Opens the help page in the general web view, using the application context.
                GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", "http://help.example/yysp/yyspbangzhu.html",
                        16948);
                // commit writes synchronously, so the flag is already stored when onResume next
                // reads it.
                gPref.edit().putBoolean("help_go", true).commit();
                break;
        }
    }

    public void upDateUnread() {

    }

    private void syncAdsConfig() {
        // With a null body, JsonObjectRequest sends a GET.
        JsonObjectRequest getRequest = new JsonObjectRequest(
                "http://config.example/mp/yysp_config.txt",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        if (jsonObject != null) {
                            Log.i(TAG, "onResponse" + jsonObject.toString());
                            // The config is stored before initChannelData runs, because that
                            // method reads it back from preferences. JSONObject.toString is at
                            // least "{}", never empty, so the re-entry parses the cache instead of
                            // fetching again.
                            mEditor.putString("config_ads", jsonObject.toString()).commit();
                            initChannelData();
                        } else {
                            mHandler.sendEmptyMessage(GETDATAERROR);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Log.w(TAG, "onErrorResponse" + volleyError.toString());
                        // On failure the tabs stay empty, and nothing here retries.
                        mHandler.sendEmptyMessage(GETDATAFAILURE);
                    }
                });
        // Runs on the app-wide Volley queue; listeners are called on the main thread.
        MyApplication.getInstance().addToRequestQueue(getRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewConvEvent(VipPaySuccessEvent e) {
        vipLayer.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHide(HideEvent e) {
        if (VersionCheck.isCanShow()) {
            btnHelp.setVisibility(View.GONE);
            btnSign.setVisibility(View.GONE);
            ivHelpRemind.setVisibility(View.GONE);
        } else {
            btnHelp.setVisibility(View.VISIBLE);
            btnSign.setVisibility(View.VISIBLE);
            ivHelpRemind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Titles come from ownChannelInfos and fragments from frags, so both lists must have the same
     * length and order.
     */
    class FunnyHomeAdapter extends FragmentPagerAdapter {

        public FunnyHomeAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for this position is
            // already in the manager, so the prebuilt instance is added once.
            return frags.get(position);
        }

        @Override
        public int getCount() {
            return frags.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ownChannelInfos.get(position).getChannelName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super reuses an already-added fragment or adds the one from getItem; show undoes the
            // hide done in destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            getChildFragmentManager().beginTransaction()
                    .show(fragment)
                    .commitAllowingStateLoss();
            return fragment;
        }

        // Pages are hidden instead of destroyed so their state is kept
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // super is not called, so the fragment is never detached, only hidden. It is looked up
            // by position in frags rather than through the passed object.
            OwnChannelContentFragment fragment = frags.get(position);
            getChildFragmentManager().beginTransaction()
                    .hide(fragment)
                    .commitAllowingStateLoss();
        }
    }
}
