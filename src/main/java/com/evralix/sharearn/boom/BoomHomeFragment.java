/*
 * Shows a user's referral figures and invite code, and lets them share an invite image. The
 * figures come from the cached user in GlobalConfigManager. onCreateView paints them at once.
 * onResume refetches the user and, on success, caches the new config and posts a UserInfoEvent,
 * which EventBus routes back to updateUserBoomInfo on the main thread. Tapping the banner opens a
 * BoomShareDialog with this fragment as its listener. Its two share callbacks draw the invite code
 * onto a template bitmap and pass the result to WechatShare through a saved file.
 */
package com.evralix.sharearn.boom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.UserInfo;
import com.evralix.sharearn.api.event.UserInfoEvent;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GlobalConfigResponse;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.util.FileUtil;
import com.evralix.sharearn.util.ImageUtils;
import com.evralix.sharearn.util.WechatShare;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoomHomeFragment extends BaseFragment implements BoomShareDialog.BoomShareListener {
    private static final String TAG = BoomHomeFragment.class.getSimpleName();

    @BindView(R.id.boom_today)
    TextView mBoomToday;
    @BindView(R.id.boom_total)
    TextView mBoomTotal;
    @BindView(R.id.boom_commission)
    TextView mBoomCommission;
    @BindView(R.id.boom_rewards)
    TextView mBoomRewards;
    @BindView(R.id.boom_invite_code)
    TextView mInviteCode;

    /**
     * The fetch in onResume and the display in updateUserBoomInfo never talk directly; this shared
     * cache is the only link between them.
     */
    private GlobalConfigManager gConfig = GlobalConfigManager.getInstance();
    /**
     * Always two decimals and at least one integer digit, so 0.05 prints as "0.05" and 12.3 as
     * "12.30".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    public static BoomHomeFragment newInstance() {
        Bundle args = new Bundle();
        BoomHomeFragment f = new BoomHomeFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus rejects registering the same subscriber twice;
        // registration then lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.boom_home_frag, container, false);
        ButterKnife.bind(this, view);
        // Fills the views from whatever user is already cached, without waiting for the onResume
        // fetch; null is passed because the event argument is never read.
        updateUserBoomInfo(null);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty device tag means there is no known user, so no fetch is made and the views keep
        // their cached values.
        String userId = BaseApplication.get("device_tag", "");
        if (!"".equals(userId)) {
            QianBabyApi.getUser(userId, new ResultCallback<GlobalConfigResponse>() {
                @Override
                public void onSuccess(Response response, GlobalConfigResponse resp) throws IOException {
                    // Only a successful HTTP response updates the cache and triggers a repaint;
                    // failures are ignored and the old figures stay.
                    if (response.isSuccessful()) {
                        GlobalConfigManager.getInstance().cache(resp.config);
                        EventBus.getDefault().post(new UserInfoEvent());
                    }
                }

                @Override
                public void onFailure(Call call, Exception e) {
                }
            });
        }
    }

    /**
     * Delivered on the main thread whatever thread posted the event, because it writes to views;
     * it does nothing while no user is cached.
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserBoomInfo(UserInfoEvent event) {
        UserInfo user = gConfig.getUser();
        if (user != null) {
            mInviteCode.setText(user.inviteCode);
            // Each figure gets a unit suffix, and only the number part is coloured. For boomToday
            // 12, "12人" has length 3, so the span covers indices 0 to 2 and leaves the
            // one-character suffix plain.
            String strBoomToday = user.boomToday + "人";
            SpannableString spanBoomToday = new SpannableString(strBoomToday);
            spanBoomToday.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary)),
                    0, strBoomToday.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBoomToday.setText(spanBoomToday);
            String strBoomTotal = user.boomTotal + "人";
            SpannableString spanBoomTotal = new SpannableString(strBoomTotal);
            spanBoomTotal.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary)),
                    0, strBoomTotal.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBoomTotal.setText(spanBoomTotal);

            // The raw value is divided by 100 as a float before formatting, so 1234 shows as 12.34
            // and 5 as 0.05.
            String strBoomCommission = df.format(user.boomCommission / 100f) + "元";
            SpannableString spanBoomCommission = new SpannableString(strBoomCommission);
            spanBoomCommission.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary)),
                    0, strBoomCommission.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBoomCommission.setText(spanBoomCommission);

            String strBoomRewards = user.boomRewards + "金币";
            SpannableString spanBoomRewards = new SpannableString(strBoomRewards);
            // This suffix is two characters, so the span ends at length minus 2; for 300 the
            // five-character string is coloured over indices 0 to 3.
            spanBoomRewards.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primary)),
                    0, strBoomRewards.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mBoomRewards.setText(spanBoomRewards);
        }
    }

    /**
     * Both views share this handler and are told apart by id.
     */
    @OnClick({R.id.boom_banner, R.id.boom_guide})
    public void navigate(View view) {
        switch (view.getId()) {
            case R.id.boom_banner:
                // Passing this fragment as the BoomShareListener lets the dialog's choice come
                // back through shareToFriends or shareToTimeline.
                BoomShareDialog boomShareDialog = new BoomShareDialog(getContext(), this);
                boomShareDialog.show();
                break;
            case R.id.boom_guide:
                GeneralWebViewActivity.enter(getContext(), "收徒攻略", "http://www.app-guide.example/yysp/shoutu.html");
                break;
            default:
                break;
        }
    }

    /**
     * Without a cached user there is no invite code to draw, so nothing is shared. The template is
     * decoded afresh on each call, and the code is drawn centred on it at size 25 in white.
     */
    @Override
    public void shareToFriends() {
        UserInfo user = gConfig.getUser();
        if (user == null) {
            return;
        }
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.invite_template);
        Log.e(TAG, String.format("template width:%d, height:%d", template.getWidth(), template.getHeight()));
        Bitmap bmp = ImageUtils.drawTextToCenter(getContext(), template, user.inviteCode, 25,
                ContextCompat.getColor(getContext(), R.color.white));

        shareBmpWithWechat(bmp, 0);
    }

    /**
     * Builds the same image as shareToFriends; only the type passed on differs.
     */
    @Override
    public void shareToTimeline() {
        UserInfo user = gConfig.getUser();
        if (user == null) {
            return;
        }
        Bitmap template = BitmapFactory.decodeResource(getResources(), R.drawable.invite_template);
        Log.e(TAG, String.format("template width:%d, height:%d", template.getWidth(), template.getHeight()));
        Bitmap bmp = ImageUtils.drawTextToCenter(getContext(), template, user.inviteCode, 25,
                ContextCompat.getColor(getContext(), R.color.white));

        shareBmpWithWechat(bmp, 1);
    }

    /**
     * Writes the bitmap to one fixed invite.png at the external storage root, so each share
     * overwrites the last, then shares it by file URI. Type 0 goes to friends and 1 to the
     * timeline; any other value saves the file but shares nothing.
     */
    private void shareBmpWithWechat(Bitmap bmp, int type) {
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/invite.png";
        FileUtil.saveBitmap(bmp, savePath);
        if (type == 0) {
            WechatShare.shareToFriends(getActivity(), "", Uri.parse("file:///" + savePath));
        } else if (type == 1) {
            WechatShare.shareToTimeline(getActivity(), "", Uri.parse("file:///" + savePath));
        }
    }
}
