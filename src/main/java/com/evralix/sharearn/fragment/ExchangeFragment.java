/*
 * Drives a cash-out screen. When the view is created it queues two POST requests through the
 * application's Volley queue: one fills a row of selectable amount chips, and the other fills a
 * grid of recommended items. It also builds a scrolling text of shuffled reward messages. Tapping
 * a chip stores its amount in beSelectedNum, which the exchange button sends in a multipart order
 * request; the result code then picks the mode of the ExchangeRemindDialog that is shown. All
 * three requests share the tag "ExchangeFragment", so onDestroy cancels whichever are still
 * pending.
 */
package com.evralix.sharearn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.base.GeneralWebViewActivity;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.activity.TransferRecordsActivity;
import com.evralix.sharearn.activity.YyscMainActivity;
import com.evralix.sharearn.dialog.ExchangeRemindDialog;
import com.evralix.sharearn.model.JokeBean;
import com.evralix.sharearn.util.AndroidUtil;
import com.evralix.sharearn.util.DensityUtil;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.MultipartEntity;
import com.evralix.sharearn.util.MultipartRequest;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.util.StringUtil;
import com.evralix.sharearn.widget.AdjustableNetworkImageView;
import com.evralix.sharearn.widget.MarqueeTextView2;
import com.evralix.sharearn.widget.MyGidView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the banner, the exchange button and the records link, and onClick
 * tells them apart by view id.
 */
public class ExchangeFragment extends Fragment implements View.OnClickListener {
    private MainActivity mActivity;
    private MarqueeTextView2 mTvReward;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private RelativeLayout rlUpgrade;
    /**
     * These are mode codes handed to ExchangeRemindDialog together with mHandler; of them, the
     * handler below reacts only to CONTINUE.
     */
    private final int SUBMITSUCESS = 17894;
    private final int SUBMITFAILD = 17124;
    private final int NOBALANCE = 17324;
    private final int CONTINUE = 16124;
    private TextView exchangeRecord;
    private Button btnExchange;
    private LinearLayout llContent;

    private MyAdapter mAdapter;
    private List<JokeBean> jokeInfos = new ArrayList<>();
    private ImageView ivBanner;
    private MyGidView gvJoke;
    /**
     * Bound to the looper of the thread that constructs the fragment. A CONTINUE message asks the
     * host MainActivity to show its task fragment, and every other code falls through to default
     * and is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONTINUE:
                    mActivity.toTaskFragment();
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Holds the raw amount tag of the chosen chip, or 0 while nothing is chosen. onClick treats 0
     * as no choice, and submitTransferRequest sends the value unchanged as the amount field.
     */
    private int beSelectedNum = 0;
    /**
     * Every chip created by getExchangeNum is kept here so that updatetvNum can find the
     * highlighted one and reset it.
     */
    private List<TextView> tvNums = new ArrayList<>();

    /**
     * 名字
     */
    private String[] rewardNames = {"喂！你还欠我一个拥抱", "晨曦", "小枫", "欧阳少修", "厕所歌王@", "一马当先", "清风不及你的笑", "不懂得沉默", "有谁爱过我", "柠檬爱人", "杨柳",
            "暮然回首", "飛奔呢蝸牛", "夕颜", "陌然浅笑*^o^*", "浅夏じ初雨ゞ", "姐的霸气《无人能敌》", "梦里红袖夜添香", "_唯你懂我心",
            "新系未来", "林一帆", "黑丝小白", "药药切克闹我说孙子你说到", "硪一定♂赢", "蹲在角落畫圈圈ら", "晓霜", "四爷", "鸡仔", "捷", "赵子墨"};
    /**
     * 金钱
     */
    private Integer[] rewardNums = {1, 5, 10, 20, 50, 100, 200};
    /**
     * Filled once by initData and read by initView, so initData has to run before initView.
     */
    String rewardInfo = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if any other activity hosts the fragment; the handler's
        // CONTINUE case relies on this reference.
        mActivity = (MainActivity) activity;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_exchangen, container, false);
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        tvTitle = (TextView) view.findViewById(R.id.tv_page_title);
        btnExchange = (Button) view.findViewById(R.id.btn_exchange);
        llContent = (LinearLayout) view.findViewById(R.id.ll_content);
        ivBanner = (ImageView) view.findViewById(R.id.iv_banner);

        exchangeRecord = (TextView) view.findViewById(R.id.tv_exchange_record);
        mTvReward = (MarqueeTextView2) view.findViewById(R.id.tv_marquee);
        gvJoke = (MyGidView) view.findViewById(R.id.gv_joke);
        // These calls only queue the requests. Volley delivers responses on the main thread after
        // this method returns, by which time initView has created the mAdapter that the recommend
        // response notifies.
        getExchangeNum();
        getRecommendInfo();
        // initData comes before initView because initView puts rewardInfo into the marquee.
        initData();
        initView();
        return view;
    }

    private void initView() {
        mTvReward.setText(rewardInfo);
        rlTitle.setBackgroundColor(getResources().getColor(R.color.lightblue));
        tvTitle.setText("提现兑换");
        //////给textview添加下划线
        exchangeRecord.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnExchange.setOnClickListener(this);
        ivBanner.setOnClickListener(this);
        exchangeRecord.setOnClickListener(this);
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        //获得屏幕宽度
        int width = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams params = ivBanner.getLayoutParams();
        params.width = width;
        //按比例缩小
        params.height = params.width * 4 / 17;
        ivBanner.setLayoutParams(params);
        mAdapter = new MyAdapter(getActivity());
        gvJoke.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner:
                Intent omIntent = new Intent(getActivity(), YyscMainActivity.class);
                startActivity(omIntent);
                break;
            case R.id.btn_exchange:
                // A selection of zero means no chip was tapped, so no request is sent and a prompt
                // is shown instead.
                if (beSelectedNum != 0) {
                    submitTransferRequest();
                } else Toast.makeText(getActivity(), "请选择提现金额", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_exchange_record:
                Intent intentTransferRecords = new Intent(getContext(), TransferRecordsActivity.class);
                startActivity(intentTransferRecords);
                break;
        }
    }

    /**
     * 获取可兑换金额
     */
    private void getExchangeNum() {
        // Reads the open id stored under user_wechat_open_id, or an empty string when none has
        // been saved.
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString(
                "user_wechat_open_id", "");
        Map<String, String> reqParams = SharearnRequestUtils.getExchangeNumParams(strOpenId);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST,
                "http://news.api.example/wxpublic.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        String result = jsonObj.toString();
                        Log.e("Result===", result);
                        JSONUtil.getInt(jsonObj, "result");
                        JSONArray datas = JSONUtil.getJSONArray(jsonObj, "data");
                        // Only entries with status 0 become chips. A chip's label is the amount
                        // divided by 100 with integer division, but its tag keeps the raw amount;
                        // an amount of 500 is labelled 5元, and selecting it sets beSelectedNum to
                        // 500.
                        if (datas.length() > 0) {
                            for (int i = 0; i < datas.length(); i++) {
                                JSONObject data = JSONUtil.getJSONByIndex(datas, i);
                                int ammount = JSONUtil.getInt(data, "amount");
                                int status = JSONUtil.getInt(data, "status");
                                if (status == 0) {
                                    TextView tvNum = new TextView(getActivity());
                                    tvNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_hollow_conner_blue));
                                    tvNum.setText(ammount / 100 + "元");
                                    tvNum.setTag(ammount);
                                    tvNum.setGravity(Gravity.CENTER);
                                    tvNum.setTextSize(StringUtil.getFontSize(getActivity(), 16));
                                    tvNum.setTextColor(getResources().getColor(R.color.lightblue));
                                    tvNum.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Tapping the chip that is already selected does
                                            // nothing. Otherwise the old highlight is cleared
                                            // first, while beSelectedNum still holds the old
                                            // amount, and only then is the new chip filled and its
                                            // amount stored.
                                            if (beSelectedNum != (int) v.getTag()) {
                                                updatetvNum();
                                                TextView view = (TextView) v;
                                                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_solid_conner_blue));
                                                view.setTextColor(getResources().getColor(R.color.white));
                                                beSelectedNum = (int) v.getTag();
                                            }
                                        }
                                    });
                                    // The chip must be added before its layout params are read,
                                    // because addView gives it the LinearLayout's default params;
                                    // that makes the cast to LinearLayout.LayoutParams valid and
                                    // non-null.
                                    llContent.addView(tvNum);
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvNum.getLayoutParams();
                                    // Every chip gets a 20dp left margin, and the chip built from
                                    // the final array entry also gets 20dp on the right. The test
                                    // uses the index among all entries, so when the final entry is
                                    // skipped for its status, no chip gets the right margin.
                                    if (i == datas.length() - 1)
                                        params.setMargins(DensityUtil.dip2px(getActivity(), 20), 0, DensityUtil.dip2px(getActivity(), 20), 0);
                                    else
                                        params.setMargins(DensityUtil.dip2px(getActivity(), 20), 0, 0, 0);
                                    tvNum.setLayoutParams(params);
                                    tvNums.add(tvNum);
                                }
                            }
                        }
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Skips the toast once the fragment is detached, because getString needs
                        // an attached context.
                        if (!isAdded()) return;
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(getContext(), getString(R.string.error_network_timeout),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                    getContext(),
                                    getString(R.string.error_network_server_error),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }

                    }
                }
        );

        SharearnApplication.getInstance().addToRequestQueue(objRequest, "ExchangeFragment");
    }

    /**
     * 重置数字
     */
    private void updatetvNum() {
        // Resets each chip whose tag equals the current selection back to the hollow style; while
        // beSelectedNum is 0, no chip matches and nothing changes.
        for (TextView tvNum : tvNums) {
            if (beSelectedNum == (int) tvNum.getTag()) {
                tvNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_hollow_conner_blue));
                tvNum.setTextColor(getResources().getColor(R.color.lightblue));
            }
        }
    }

    /**
     * Posts the selected amount as a multipart request, and the result code in the JSON reply
     * decides which dialog mode is shown.
     */
    private void submitTransferRequest() {
        MultipartRequest postRequest = new MultipartRequest(
                "http://news.api.example/news_order.jsp",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JSONObject jsonObject = JSONUtil.getJSON(s);
                        int error = JSONUtil.getInt(jsonObject, "result");
                        // Result 0 shows the SUBMITSUCESS dialog, results 1, 3 and 4 show the
                        // SUBMITFAILD dialog, and result 2 shows the NOBALANCE dialog; any other
                        // value shows nothing.
                        if (error == 0) {
                            ExchangeRemindDialog dialog = new ExchangeRemindDialog(getActivity(), mHandler, SUBMITSUCESS);
                            dialog.show();
                        } else if (error == 1 || error == 3 || error == 4) {
                            ExchangeRemindDialog dialog = new ExchangeRemindDialog(getActivity(), mHandler, SUBMITFAILD);
                            dialog.show();
                        } else if (error == 2) {
                            ExchangeRemindDialog dialog = new ExchangeRemindDialog(getActivity(), mHandler, NOBALANCE);
                            dialog.show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.error_network_timeout),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.error_network_server_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        MultipartEntity entity = postRequest.getMultiPartEntity();
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString(
                "user_wechat_open_id", "");
        // These are the form fields filled into the request's entity before it is queued. random
        // carries the current time in milliseconds, and amount carries the chip's raw tag value,
        // not the yuan figure shown on it.
        entity.addStringPart("cmd", "49");
        entity.addStringPart("wx_open_id", strOpenId);
        entity.addStringPart("package_name", AndroidUtil.getPackageName(SharearnApplication.getInstance()));
        entity.addStringPart("random", Long.toString(System.currentTimeMillis()));
        entity.addStringPart("channel", AndroidUtil.getUmengChannel(SharearnApplication.getInstance()));
        entity.addStringPart("app_version", Integer.toString(AndroidUtil.getVersion(SharearnApplication.getInstance())));
        entity.addStringPart("android_version", Integer.toString(Build.VERSION.SDK_INT));
        entity.addStringPart("amount", String.valueOf(beSelectedNum));

        // Sets a 60-second initial timeout and up to three retries. With a multiplier of 1.0,
        // Volley adds the full current timeout on each retry, so the attempts wait 60, 120, 240
        // and 480 seconds.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                60 * 1000, 3, 1.0f));

        SharearnApplication.getInstance().addToRequestQueue(postRequest, "ExchangeFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request queued under this tag, so none of the three listeners runs for a
        // destroyed fragment.
        SharearnApplication.getInstance().cancelPendingRequests("ExchangeFragment");
    }

    /**
     * Binds jokeInfos to the grid by reading the outer list directly, so the count follows
     * whatever getRecommendInfo had appended at the last notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private Context mContext;

        public MyAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return jokeInfos.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or stable id is provided; getView indexes jokeInfos itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the grid passes one in, and inflates the item layout only
            // when it does not.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.layout_item_joke, null);
            }
            AdjustableNetworkImageView img = (AdjustableNetworkImageView) convertView.findViewById(R.id.iv_icon);
            TextView description = (TextView) convertView.findViewById(R.id.tv_descrition);
            if (jokeInfos.get(position).getUrlPic() != null && !"".equals(jokeInfos.get(position).getUrlPic()))
                img.setImageUrl(jokeInfos.get(position).getUrlPic(), SharearnApplication.getInstance().getVolleyImageLoader());
            description.setText(jokeInfos.get(position).getTitle());
            // The listener is replaced on every bind, so a recycled view opens the detail URL of
            // its current position in GeneralWebViewActivity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GeneralWebViewActivity.class);
                    intent.putExtra("EXTRA_URL", jokeInfos.get(position).getUrlDetail());
                    intent.putExtra("EXTRA_TITLE", "内容详情");
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Builds rewardInfo from the whole name list, one message per name, which comes to thirty
     * messages for the thirty names.
     */
    private void initData() {
        //录入数据
        List<String> names = new ArrayList<>();
        for (String name : rewardNames) {
            names.add(name);
        }
        // Shuffles a copy so that rewardNames keeps its declared order, and each call produces a
        // new random sequence.
        Collections.shuffle(names);
        for (String name : names) {
            // nextInt(6) yields 0 to 5, so each message takes one of the first six amounts, 1
            // through 100. The leading spaces separate one message from the next in the marquee.
            rewardInfo += "            恭喜\"" + name + "\"提现" + rewardNums[new Random().nextInt(6)] + "元成功";
        }
    }

    /**
     * 获取推荐内容
     */
    private void getRecommendInfo() {
        Map<String, String> reqParams = SharearnRequestUtils.getJokeRecommedInfo();
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST,
                "http://joke.api.example/cmd.jsp",
                reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        JSONUtil.getInt(jsonObject, "result");
                        // Entries are appended to jokeInfos rather than replacing earlier ones.
                        // When data is missing or empty, the loop is skipped and the adapter is
                        // still notified with the list unchanged.
                        JSONObject[] datas = JSONUtil.getJSONArray2(jsonObject, "data");
                        if (datas != null && datas.length > 0) {
                            for (int i = 0; i < datas.length; i++) {
                                JokeBean bean = new JokeBean();
                                JSONObject data = datas[i];
                                String title = JSONUtil.getString(data, "title");
                                String picUrl = JSONUtil.getString(data, "url_pic");
                                String urlDetail = JSONUtil.getString(data, "url_detail");
                                bean.setTitle(title);
                                bean.setUrlDetail(urlDetail);
                                bean.setUrlPic(picUrl);
                                jokeInfos.add(bean);
                            }
                        }
                        // The adapter reads jokeInfos directly, so this call is what makes the
                        // grid show the new entries.
                        mAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (!isAdded()) return;
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(getActivity(),
                                    getString(R.string.error_network_timeout),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(),
                                    getString(R.string.error_network_server_error),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        // Uses the same tag as the other two requests so that onDestroy cancels all of them with
        // one call.
        SharearnApplication.getInstance().addToRequestQueue(
                objRequest, "ExchangeFragment");
    }
}
