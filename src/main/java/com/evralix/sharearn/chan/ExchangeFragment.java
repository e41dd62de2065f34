/*
 * Shows the user's wallet balance and yesterday's income, a two-column grid of cash-out amounts
 * from the cached exchange config, and a scrolling ticker of recent cash-outs. onCreateView binds
 * the views, starts an asynchronous user reload that refreshes the balance labels when it returns,
 * then builds the grid and requests ticker records. Tapping an amount submits a cash-out POST if
 * shared preferences show a WeChat token and open id or a phone registration; otherwise it opens a
 * bind dialog. A WeChat login event from EventBus starts a background chain: it exchanges the code
 * for a token, fetches the profile, stores the token and open id, and posts a bind request.
 */
package com.evralix.sharearn.chan;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.acc.AccountBalanceActivityXRV;
import com.evralix.sharearn.api.GlobalConfigManager;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.ExchangeConfig;
import com.evralix.sharearn.api.bean.ExchangeRecord;
import com.evralix.sharearn.api.bean.UserInfo;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GetLiveExchangeRecordsResponse;
import com.evralix.sharearn.api.resp.GlobalConfigResponse;
import com.evralix.sharearn.base.BaseApplication;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.MyItemDecoration;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.base.widget.LimitScrollerView;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.UTF8StringRequest;
import com.evralix.sharearn.wxapi.WechatLoginEvent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ExchangeFragment extends BaseFragment {
    @BindView(R.id.tv_yesbalance)
    TextView tvyesBalance;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.rl_content)
    RecyclerView rlContent;
    @BindView(R.id.limitScroll)
    LimitScrollerView mLimitScroll;
    /**
     * Amounts as decimal strings in hundredths. The grid and submitExchange parse them with
     * Integer.valueOf and divide by 100, so "500" is shown as 5. The list is filled only once, in
     * initView.
     */
    private List<String> casList;
    /**
     * Holds the most recent bind dialog opened from a grid tap, so that a successful bind can
     * dismiss it.
     */
    private BindWechatDialog bindWechatDialog;
    private MyLimitScrollAdapter myLimitScrollAdapter;
    private String beSelectedCash = "";
    public static final int MSG_LOGIN_CONFIRM  = 0;
    public static final int MSG_LOGIN_CANCEL   = 1;
    /**
     * Always two decimals and at least one integer digit: 1234 hundredths / 100f gives "12.34",
     * and 5 gives "0.05".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    /**
     * The arguments bundle is empty and nothing in this class reads it.
     */
    public static ExchangeFragment newInstance() {
        Bundle args = new Bundle();
        ExchangeFragment f = new ExchangeFragment();
        f.setArguments(args);
        return f;
    }

    // Login messages are received here but currently trigger no action
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOGIN_CONFIRM:
                    break;
                case MSG_LOGIN_CANCEL:
                    break;
                case ExchangeLoginRemindDialog.LOGINWECHAT:
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The same singleton that reloadConfig caches into and that initView reads the exchange
     * amounts from.
     */
    private GlobalConfigManager gConfig = GlobalConfigManager.getInstance();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_chan_exchange_new, container, false);
        // Binding must come first, because the reload callback started next writes to tvBalance
        // and tvyesBalance.
        ButterKnife.bind(this, view);
        reloadConfig();
        // initView reads whatever exchange config is already cached. The grid is not rebuilt when
        // the reload finishes, because updateConfig only touches the two balance labels.
        initView();
        return view;
    }
    private void initView() {
        casList = new ArrayList<>();
        ExchangeConfig exchangeConfig = gConfig.getExchangeConfig();
        // With no exchange config the list stays empty, and the grid shows no items.
        if(exchangeConfig != null){
            casList.addAll(exchangeConfig.items);
        }
        rlContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rlContent.addItemDecoration(new MyItemDecoration(getContext(), 1));
        rlContent.setHasFixedSize(true);
        rlContent.setAdapter(new GoodsAdapter());

        myLimitScrollAdapter = new MyLimitScrollAdapter();
        mLimitScroll.setDataAdapter(myLimitScrollAdapter);
        // The ticker is fed only on an HTTP success with error 0 and a non-empty record list.
        // Otherwise its count stays 0, and failures are ignored.
        QianBabyApi.getLiveExchangeRecords(new ResultCallback<GetLiveExchangeRecordsResponse>() {
            @Override
            public void onSuccess(Response r, GetLiveExchangeRecordsResponse gres) throws IOException {
                if (r.isSuccessful()&&gres.error == 0 && gres.records != null && gres.records.size() != 0) {
                    myLimitScrollAdapter.setDatas(gres.records);
                }
            }
            @Override
            public void onFailure(Call call, Exception e) {

            }
        });
    }
    /**
     * Wallet and income are in hundredths: a wallet of 12345 shows "123.45". With no cached user,
     * the labels keep their layout text.
     */
    private void updateConfig() {
        UserInfo userInfo = GlobalConfigManager.getInstance().getUser();
        if(userInfo != null){
            tvBalance.setText(df.format(userInfo.wallet / 100f));
            tvyesBalance.setText("昨日收益(元) +" + df.format(userInfo.incomeYesterday / 100f));
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps login events arriving for
        // the fragment's whole life, even while its view is gone. The isRegistered check prevents
        // a second registration.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    @OnClick(R.id.btn_exchange_record)
    public void clickExRecord() {
        Intent intent = new Intent(getContext(), ExchangeRecordActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.tv_balance_detail)
    public void clickBalancedetail(){
        AccountBalanceActivityXRV.enter(getContext());
    }
    /**
     * amount is the raw hundredths string from the grid. The POST goes through the app's Volley
     * queue under the tag "SubmitExchange". Result 0 opens the result screen with whole units, 2
     * opens it with 0, 1 and 8 show toasts, and 412 shows a QCodeDialog. Any other code, and any
     * network error, gives the user no feedback.
     */
    private void submitExchange(final String amount) {
        Map<String, String> reqParams = FvcRequestUtils.getSubmitExchangeCashParams(amount);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_SHARE, reqParams,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        int result = JSONUtil.getInt(jsonObj, "result");
                        if (result == 0) {
                            // Integer division drops fractions: "150" reaches the result screen as
                            // 1.
                            ExchangeResultActivity.enter(getContext(),135460, Integer.valueOf(amount) / 100);
                        } else if (result == 1) {
                            Toast.makeText(getContext(), "请稍后在试", Toast.LENGTH_SHORT).show();
                        } else if (result == 412) {
                            QCodeDialog dialog = new QCodeDialog(getContext());
                            dialog.show();
                        } else if (result == 2) {
                            ExchangeResultActivity.enter(getContext(),135461, 0);
                        } else if (result == 8) {
                            Toast.makeText(getContext(), "此金额暂时无效,请选择其它金额", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (volleyError instanceof TimeoutError) {
                        }
                    }
                }
        );
        MyApplication.getInstance().addToRequestQueue(objRequest, "SubmitExchange");
    }
    /**
     * Runs on the main thread, so toasts are shown directly. When err is 0, msg carries the
     * authorization code that starts the token exchange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginResult(WechatLoginEvent event) {
        if (event.err == 0) {
            Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
            authenticateAndBind(event.msg);
        } else {
            Toast.makeText(getContext(), "请重新登录", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds a non-cancelable dialog with a looping image animation and the given text.
     */
    private Dialog createLoginLoadingDialog(String msg) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dlg_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.ll_dlg_loading);// 加载布局
        ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img_loading);
        TextView tipTextView = (TextView) v.findViewById(R.id.text_loading);// 提示文字
        //  加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        //  提示文字
        tipTextView.setText(msg);// 设置加载信息
        Dialog loadingDialog = new Dialog(getContext(), R.style.AppDialog_progress);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);
        // -1 is MATCH_PARENT, so the loading layout fills the dialog in both directions.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));// 设置布局
        return loadingDialog;
    }

    /**
     * Each step blocks on a RequestFuture, so the chain runs on its own thread. Waiting on the
     * main thread would stall, because Volley delivers responses there. Any exception thrown along
     * the chain ends in the outer catch and shows the failure toast.
     */
    private void authenticateAndBind(String msg) {
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
        String URL1 = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + APP_SECRET + "&code=" + msg + "&grant_type=authorization_code";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestFuture<String> rfToken = RequestFuture.newFuture();
                    StringRequest requestToken = new StringRequest(URL1, rfToken, rfToken);
                    MyApplication.getInstance().addToRequestQueue(requestToken);
                    String resultToken = "";
                    try {
                        // A failed token request is only printed. If no token or openid field can
                        // then be read, getString throws and control reaches the outer catch.
                        resultToken = rfToken.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    JSONObject tokenJson = JSONUtil.getJSON(resultToken);
                    final String token = tokenJson.getString("access_token");
                    final String openid = tokenJson.getString("openid");

                    String URL2 = "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + token + "&openid=" + openid;
                    RequestFuture<String> rfLogin = RequestFuture.newFuture();
                    UTF8StringRequest requestLogin = new UTF8StringRequest(URL2, rfLogin, rfLogin);
                    MyApplication.getInstance().addToRequestQueue(requestLogin);
                    String resultLogin = "";
                    try {
                        // A failed profile request is ignored here. The bind parameters are still
                        // built from whatever the getters return for the missing fields.
                        resultLogin = rfLogin.get();
                    } catch (InterruptedException | ExecutionException e) {
                    }

                    JSONObject infoJson = JSONUtil.getJSON(resultLogin);
                    final String strCity = JSONUtil.getString(infoJson, "city");
                    final String strProvince = JSONUtil.getString(infoJson, "province");
                    final String strCountry = JSONUtil.getString(infoJson, "country");
                    final String strLanguage = JSONUtil.getString(infoJson, "language");
                    final String strNick = JSONUtil.getString(infoJson, "nickname");
                    final String strUnionId = JSONUtil.getString(infoJson, "unionid");
                    final String strHeadImg = JSONUtil.getString(infoJson, "headimgurl");
                    final int strGender = JSONUtil.getInt(infoJson, "sex");
                    final String strOpenId = JSONUtil.getString(infoJson, "openid");

                    final SharedPreferences sePref = MyApplication.getPreferences();
                    final SharedPreferences.Editor lmEditor = sePref.edit();
                    // The token is stored before the bind result is known. Together with a
                    // non-empty open id, this makes isLoginRegister true, so the next grid tap
                    // submits directly.
                    lmEditor.putString("wechat_access_token", token).commit();
                    if(strOpenId != null && !strOpenId.equals("")){
                        lmEditor.putString("wechat_open_id", strOpenId).commit();
                    }

                    Map<String, String> reqParams = FvcRequestUtils.getBindWechatParams(
                            sePref.getString("device_tag", ""),
                            strOpenId, strUnionId, token,
                            strCity, strProvince,
                            strCountry, strLanguage,
                            strNick, strGender, strHeadImg);

                    MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_INFO, reqParams,
                        new com.android.volley.Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject jsonObject) {
                                int result = JSONUtil.getInt(jsonObject, "result");
                                // On success, the returned config object is handed to accMgr as a
                                // string, an open bind dialog is closed, and a QCodeDialog is
                                // shown.
                                if(result == 0){
                                    JSONObject configObj = JSONUtil.getJSON(jsonObject, "config");
                                    accMgr.updateAppConfig(configObj.toString());
                                    if(bindWechatDialog != null && bindWechatDialog.isShowing()){
                                        bindWechatDialog.dismiss();
                                    }
                                    QCodeDialog dialog = new QCodeDialog(getContext());
                                    dialog.show();
                                } else if(result == 419) {
                                    // Clearing the open id makes isLoginRegister false, so the
                                    // next grid tap shows the bind dialog again. Only result 419
                                    // and network errors clear it; other failure codes leave it
                                    // stored.
                                    lmEditor.putString("wechat_open_id", "").commit();
                                    Toast.makeText(getContext(), "您的微信已绑定过设备,请使用其它微信号登录", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                lmEditor.putString("wechat_open_id", "").commit();
                                Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                            }
                        }
                    );

                    MyApplication.getInstance().addToRequestQueue(objRequest);

                } catch (Exception e) {
                    // A toast cannot be shown from this bare worker thread. It is posted to
                    // mHandler, which is bound to the looper of the thread that created the
                    // fragment.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * True when both the open id and the access token are non-empty, or when the phone_register
     * flag is set. For example, a stored token with an open id cleared after result 419 gives
     * false unless a phone registration exists.
     */
    private boolean isLoginRegister() {
        SharedPreferences gPref = MyApplication.getPreferences();
        String strOpenId = gPref.getString("wechat_open_id", "");
        String strOpenAT = gPref.getString("wechat_access_token", "");
        boolean isPhoneRegister = gPref.getBoolean("phone_register", false);
        return ((!strOpenId.equals("") && !strOpenAT.equals("")) || isPhoneRegister);
    }

    /**
     * Does nothing when device_tag is empty. On an HTTP success it caches the returned config and
     * then refreshes the labels; failures are ignored.
     */
    private void reloadConfig() {
        String userId = BaseApplication.get("device_tag", "");
        if (!"".equals(userId)) {
            QianBabyApi.getUser(userId, new ResultCallback<GlobalConfigResponse>() {
                @Override
                public void onSuccess(Response response, GlobalConfigResponse res) {
                    if (response.isSuccessful()) {
                        GlobalConfigManager.getInstance().cache(res.config);
                        updateConfig();
                    }
                }
                @Override
                public void onFailure(Call call, Exception e) {
                }
            });
        }
    }

    /**
     * Feeds LimitScrollerView. getCount is 0 until setDatas replaces the list, and setDatas starts
     * the scrolling.
     */
    class MyLimitScrollAdapter implements LimitScrollerView.LimitScrollAdapter{
        private List<ExchangeRecord> datas;
        public void setDatas(List<ExchangeRecord> datas){
            this.datas = datas;
            mLimitScroll.startScroll();
        }

        @Override
        public int getCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public View getView(int index) {
            // A fresh item view is inflated with the application context on every call, and the
            // record is stored as its tag.
            View itemView = LayoutInflater.from(BaseApplication.context()).inflate(R.layout.limit_scroller_item, null, false);
            ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView tv_nick = (TextView) itemView.findViewById(R.id.tv_nick);
            TextView tvTime = (TextView)itemView.findViewById(R.id.tv_time);
            TextView tvMoney = (TextView)itemView.findViewById(R.id.tv_money);

            ExchangeRecord data = datas.get(index);
            itemView.setTag(data);

            // An empty or missing head URL leaves the icon as the layout default. A nickname that
            // is empty or missing falls back to a fixed label.
            if (data.head != null && !"".equals(data.head)) {
                Glide.with(BaseApplication.context()).load(data.head).bitmapTransform(new CropCircleTransformation(BaseApplication.context())).into(iv_icon);
            }
            if (data.nick != null && !"".equals(data.nick)) {
                tv_nick.setText(data.nick);
            } else {
                tv_nick.setText("匿名用户");
            }
            tvTime.setText(data.time);
            // money is in hundredths and formatted with df: 2000 shows as "20.00".
            tvMoney.setText("提现" + df.format(data.money / 100f) + "元成功");

            return itemView;
        }
    }

    /**
     * Shows one cell per amount in casList. A tap either submits that amount or asks the user to
     * bind first.
     */
    private class GoodsAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_exchange_goods_new, parent, false);
            NormalHoldler vh = new NormalHoldler(view);
            // Holders are never recycled, so every cell is bound once with its own views and
            // listener.
            vh.setIsRecyclable(false);
            return vh;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NormalHoldler mHolder = (NormalHoldler) holder;

            // Whole units with integer division: "500" shows 5 in both labels.
            mHolder.tvTopAmount.setText("提现" + Integer.valueOf(casList.get(position)) / 100 + "元到微信");
            mHolder.tvAmount.setText(Integer.valueOf(casList.get(position)) / 100 + "元现金红包");

            mHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent before the login check, so it counts every tap.
                    MobclickAgent.onEvent(getContext(), "20_010");
                    if (!isLoginRegister()) {
                        bindWechatDialog = new BindWechatDialog(getContext(), mHandler, 4661);
                        bindWechatDialog.show();
                    } else {
                        // The position captured at bind time stays valid, because casList does not
                        // change after initView.
                        submitExchange(casList.get(position));
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            return casList.size();
        }

        class NormalHoldler extends RecyclerView.ViewHolder {
            View rootView;
            TextView tvTopAmount;
            TextView tvAmount;

            public NormalHoldler(View itemView) {
                super(itemView);
                rootView = itemView;
                tvTopAmount = (TextView)itemView.findViewById(R.id.tv_top_amount);
                tvAmount = (TextView)itemView.findViewById(R.id.tv_amount);
            }
        }
    }
}
