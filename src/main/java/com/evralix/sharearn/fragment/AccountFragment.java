/*
 * Shows the signed-in user's account page: building the view starts two Volley POSTs, one for the
 * profile keyed by the WeChat open id kept in shared preferences and one for a list of recommended
 * joke items. The profile reply fills mInfo, and updateView then copies it into the header views.
 * The joke reply refills jokeInfos, which the inner adapter reads to fill the grid. Clicks open
 * other activities or dialogs, and the logout dialog reports back through mHandler. Both requests
 * carry the tag "AccountFragment" and are cancelled in onDestroy.
 */
package com.evralix.sharearn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.fb.FeedbackAgent;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.AccountBalanceRecordsActivity;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.activity.UpgradeVipActivity;
import com.evralix.sharearn.dialog.ExchangeRemindDialog;
import com.evralix.sharearn.dialog.InviteFriendDialog;
import com.evralix.sharearn.dialog.SecretGiftDialog;
import com.evralix.sharearn.model.JokeBean;
import com.evralix.sharearn.model.UserInfo;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.widget.AdjustableNetworkImageView;
import com.evralix.sharearn.widget.MyGidView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Views are looked up in onCreateView, and handlers are attached in initView. Network results
 * arrive later through Volley listeners on the main thread.
 */
public class AccountFragment extends Fragment implements View.OnClickListener {
    private ImageButton btnPageLeft;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private RelativeLayout rlUpgrade;
    private RoundedImageView headIcon;
    private TextView nickName;
    private TextView accountBalance;
    private RelativeLayout rlPraise;
    private RelativeLayout feedBack;
    private TextView loginOut;
    private TextView vipGrade;
    private ImageView ivGrade;
    private RelativeLayout accountDetail;
    /**
     * Set in onAttach and used only by the CONTINUE branch of mHandler.
     */
    private MainActivity mActivity;
    private MyGidView gvJoke;
    /**
     * Stays null until the first profile reply. Each later reply replaces it with a new object.
     */
    private UserInfo mInfo;
    /**
     * Read again on every getUserInfo call. It is the empty string when no id has been stored.
     */
    private String strOpenId;

    private InviteFriendDialog inviteFriendDialog;
    private SecretGiftDialog secretGiftDialog;
    private MyAdapter mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any activity other than MainActivity hosts this
        // fragment.
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_accountn, container, false);

        btnPageLeft = (ImageButton) view.findViewById(R.id.btn_page_left);
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        tvTitle = (TextView) view.findViewById(R.id.tv_page_title);
        rlUpgrade = (RelativeLayout) view.findViewById(R.id.rl_account_upgrade);
        headIcon = (RoundedImageView) view.findViewById(R.id.iv_icon);
        nickName = (TextView) view.findViewById(R.id.tv_nick);
        vipGrade = (TextView) view.findViewById(R.id.tv_vip_grade);
        accountBalance = (TextView) view.findViewById(R.id.tv_account);
        rlPraise = (RelativeLayout) view.findViewById(R.id.rl_praise_reward);
        feedBack = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        loginOut = (TextView) view.findViewById(R.id.tv_loginout);
        ivGrade = (ImageView) view.findViewById(R.id.iv_vip_grade);
        accountDetail = (RelativeLayout) view.findViewById(R.id.rl_account_detail);
        gvJoke = (MyGidView) view.findViewById(R.id.gv_joke);

        // Both requests start before initView creates mAdapter. Volley delivers replies by posting
        // to the main thread, which is busy running this method, so no listener can run before
        // mAdapter exists.
        getUserInfo();
        getRecommendInfo();

        initView();

        return view;
    }

    private void initView() {
        // 设置背景色
        rlTitle.setBackgroundColor(getResources().getColor(R.color.lightblue));
        tvTitle.setText("我的");

        rlUpgrade.setOnClickListener(this);
        rlPraise.setOnClickListener(this);
        feedBack.setOnClickListener(this);
        loginOut.setOnClickListener(this);
        accountDetail.setOnClickListener(this);

        // The adapter reads the outer jokeInfos list directly, so it takes only a context.
        mAdapter = new MyAdapter(getActivity());

        gvJoke.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only the five views given this listener in initView can reach this switch.
        switch (v.getId()){
            case R.id.rl_account_upgrade:
                Intent intent = new Intent(getActivity(), UpgradeVipActivity.class);
                startActivity(intent);
                break;

            case R.id.rl_account_detail:
                Intent intentRecords = new Intent(getContext(), AccountBalanceRecordsActivity.class);
                intentRecords.putExtra("balance_type", 0);
                startActivity(intentRecords);
                break;

            case R.id.rl_praise_reward:
                // The dialog is built on the first click and reused on later clicks.
                if(secretGiftDialog == null){
                    secretGiftDialog = new SecretGiftDialog(getContext());
                }
                secretGiftDialog.show();
                break;

            case R.id.rl_feedback:
                FeedbackAgent agent = new FeedbackAgent(getContext());
                agent.startFeedbackActivity();
                break;

            case R.id.tv_loginout:
                // The dialog receives mHandler and the EXIT code. mHandler handles EXIT by
                // clearing the stored open id.
                ExchangeRemindDialog dialog = new ExchangeRemindDialog(getActivity(), mHandler, EXIT);
                dialog.show();
                break;
        }
    }

    private void getUserInfo() {
        // With no stored id the request is still sent, carrying the empty default.
        strOpenId = SharearnApplication.getInstance().getSharedPreferences()
                .getString("user_wechat_open_id", "");

        Log.e("Result===", strOpenId);

        Map<String, String> reqParams = SharearnRequestUtils.getUserInfoParams(strOpenId);

        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(
                Request.Method.POST,
                "http://user-service.example/wxpublic.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        String result = jsonObj.toString();
                        Log.e("Result===", result);
                        // The profile fields sit under a nested "user" object. The rest of the
                        // handler reads only that object.
                        JSONObject jsonUser = JSONUtil.getJSON(jsonObj, "user");
                        int balance = JSONUtil.getInt(jsonUser, "balance_nb");
                        int vip = JSONUtil.getInt(jsonUser, "vip");
                        String nickName = JSONUtil.getString(jsonUser, "user_name");
                        String url_head_h = JSONUtil.getString(jsonUser, "url_head_h");
                        String url_head = JSONUtil.getString(jsonUser, "url_head");
                        String openId = JSONUtil.getString(jsonUser, "wx_open_id");

                        // A new UserInfo is built on every reply, so no fields carry over from an
                        // earlier reply.
                        mInfo = new UserInfo();

                        mInfo.setUrl_head(url_head);
                        mInfo.setBalance_nb(balance);
                        mInfo.setVip(vip);
                        mInfo.setUser_name(nickName);
                        mInfo.setUrl_head_h(url_head_h);
                        mInfo.setWx_open_id(openId);

                        updateView();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // getString needs an attached fragment and throws IllegalStateException
                        // otherwise, so a late error after detach just returns.
                        if (!isAdded()) return;
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e("error==", volleyError.toString());
                            Toast.makeText(getContext(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        // The tag must match the one passed to cancelPendingRequests in onDestroy.
        SharearnApplication.getInstance().addToRequestQueue(objRequest, "AccountFragment");
    }

    private void updateView(){
        // The avatar is fetched only for a non-empty high-resolution URL. Otherwise the image from
        // the layout stays.
        if(mInfo.getUrl_head_h() != null && !"".equals(mInfo.getUrl_head_h())){
            loadImg();
        }

        Log.e("Result===", mInfo.getUser_name());
        Log.e("Result===", (mInfo == null) + "****" + (mInfo.getUser_name() == null));

        nickName.setText(mInfo.getUser_name());
        // The balance is kept in hundredths and divided as a float. For example, 1234 shows as
        // "12.34" and 500 shows as "5.0".
        accountBalance.setText(String.valueOf(mInfo.getBalance_nb() / 100F));

        // Grades 0, 1 and 2 each set a label and an icon. Any other value leaves both views
        // unchanged.
        if(mInfo.getVip() == 0){
            vipGrade.setText("普通会员");
            ivGrade.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.img_vip_normal));
        } else if (1 == mInfo.getVip()){
            vipGrade.setText("黄金会员");
            ivGrade.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.img_vip_glod));
        } else if (2 == mInfo.getVip()){
            vipGrade.setText("钻石会员");
            ivGrade.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.img_vip_diamond));
        }
    }

    private void loadImg() {

        ImageLoader loader = SharearnApplication.getInstance().getVolleyImageLoader();
        // Volley's ImageLoader may call onResponse at once with a null bitmap when the image is
        // not cached. That clears the view until a second call brings the loaded bitmap. Load
        // errors are ignored, so the current image stays.
        loader.get(mInfo.getUrl_head_h(),new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                headIcon.setImageBitmap(imageContainer.getBitmap());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling by tag stops delivery for both pending requests, so their listeners do not
        // run after destruction.
        SharearnApplication.getInstance().cancelPendingRequests("AccountFragment");
    }

    /**
     * These message codes are compared in mHandler's switch. They must match the codes the logout
     * dialog sends.
     */
    private final int EXIT = 16624;
    private final int CONTINUE = 16124;

    /**
     * Owned by the fragment and shared with MyAdapter. It is cleared and refilled in place, so the
     * adapter always holds the same list.
     */
    private List<JokeBean> jokeInfos = new ArrayList<JokeBean>();
    private void getRecommendInfo(){

        Map<String, String> reqParams = SharearnRequestUtils.getJokeRecommedInfo();

        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(
                Request.Method.POST, "http://feed-service.example/cmd.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {

                        JSONUtil.getInt(jsonObject, "result");

                        jokeInfos.clear();

                        JSONObject[] jsonArr = JSONUtil.getJSONArray2(jsonObject, "data");
                        // When "data" is missing or empty, the list stays cleared and the grid
                        // empties after the notify below.
                        if (jsonArr!= null && jsonArr.length > 0){
                            for (int i = 0; i < jsonArr.length; i++){
                                JokeBean bean = new JokeBean();
                                JSONObject jsonData = jsonArr[i];

                                String title = JSONUtil.getString(jsonData, "title");
                                String picUrl = JSONUtil.getString(jsonData, "url_pic");
                                String urlDetail = JSONUtil.getString(jsonData, "url_detail");

                                bean.setTitle(title);
                                bean.setUrlDetail(urlDetail);
                                bean.setUrlPic(picUrl);

                                jokeInfos.add(bean);
                            }
                        }

                        // This runs on the main thread, so the grid can redraw from jokeInfos
                        // right away.
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        if(volleyError instanceof TimeoutError){
                            Toast.makeText(getActivity(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(getActivity(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        SharearnApplication.getInstance().addToRequestQueue(objRequest, "AccountFragment");
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * fragment. handleMessage therefore runs on that thread, where Toast and view calls are
     * allowed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what){
                // These two codes only show a share success or failure toast.
                case 8448:
                    Toast.makeText(getContext(), "分享成功", Toast.LENGTH_SHORT).show();
                    break;

                case 8449:
                    Toast.makeText(getContext(), "分享失败", Toast.LENGTH_SHORT).show();
                    break;

                // Logout confirmed: forget the stored open id
                case EXIT:
                    // commit() writes synchronously, so the next getUserInfo reads the empty
                    // default at once.
                    SharearnApplication.getInstance().getSharedPreferences().edit().putString
                            ("user_wechat_open_id", "").commit();
                    break;

                case CONTINUE:
                    // Hands control to the host activity to switch to its task fragment.
                    mActivity.toTaskFragment();
                    break;

            }
        }
    };

    /**
     * The row count comes from jokeInfos, and rows are recycled through convertView.
     */
    private class MyAdapter extends BaseAdapter{
        private Context mContext;

        public MyAdapter(Context context){
            mContext = context;
        }
        @Override
        public int getCount() {
            return jokeInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            if (convertView == null){
                // Inflates a row only when the grid has no recycled view to reuse.
                convertView = View.inflate(mContext, R.layout.layout_item_joke, null);
            }

            AdjustableNetworkImageView img = (AdjustableNetworkImageView) convertView.findViewById(R.id.iv_icon);
            TextView description = (TextView) convertView.findViewById(R.id.tv_descrition);

            // A picture URL is passed to the network image view only when it is non-empty. The
            // view then loads it through the shared Volley ImageLoader.
            if (jokeInfos.get(position).getUrlPic() != null && !"".equals(jokeInfos.get(position).getUrlPic())){
                img.setImageUrl(jokeInfos.get(position).getUrlPic(), SharearnApplication.getInstance().getVolleyImageLoader());

            }
            description.setText(jokeInfos.get(position).getTitle());


            // A new listener is set on every bind. A recycled row therefore opens the detail page
            // for its current position, not the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the item's detail URL in the general web view activity with a fixed
                    // page title.
                    Intent intent = new Intent(getActivity(), GeneralWebViewActivity.class);
                    intent.putExtra("EXTRA_URL", jokeInfos.get(position).getUrlDetail());
                    intent.putExtra("EXTRA_TITLE", "内容详情");
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
