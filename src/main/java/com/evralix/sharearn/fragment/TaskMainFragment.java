/*
 * Shows a pull-to-refresh list of tasks fetched from a server, with a header showing the user's
 * earnings, a marquee of reward lines, and a new-user gift button. getPubNumInfo posts a request
 * and fills pubNumInfos, which MyAdapter draws. Pulling down sends an empty cursor and replaces
 * the list; pulling up sends the last callbackCode and appends to it. The WeChat open id saved in
 * shared preferences decides the header text and whether a tap opens the detail screen or asks
 * MainActivity to check binding. The gift button calls getFresherGift, whose result code picks a
 * toast, the binding check or the bonus dialog.
 */
package com.evralix.sharearn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.activity.TaskPnumDetailActivity;
import com.evralix.sharearn.activity.YyscMainActivity;
import com.evralix.sharearn.dialog.BindWechatDialog;
import com.evralix.sharearn.dialog.BonusDialog;
import com.evralix.sharearn.model.PubNumInfo;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.widget.AdjustableNetworkImageView;
import com.evralix.sharearn.widget.MarqueeTextView2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 任务Fragment
 *
 **/
public class TaskMainFragment extends Fragment {

    /**
     * The pull-to-refresh list; list calls go through getRefreshableView(), and
     * onRefreshComplete() must be called after every response or error to stop the spinner.
     */
    private PullToRefreshListView ptrTaskContent;

    /**
     * Set in onAttach, and used later by the click and response callbacks for the WeChat binding
     * check.
     */
    private MainActivity mActivity;
    private MyAdapter mAdapter;

    /**
     * Shared by MyAdapter and the network callbacks; a REFRESH response clears it and an ADDMORE
     * response appends to it, always on the main thread.
     */
    private List<PubNumInfo> pubNumInfos = new ArrayList<>();

    /**
     * First visible row from the last onScroll call, compared with the next one to tell the scroll
     * direction.
     */
    private int ptrFirstVisible;
    private TextView accountTitle;
    private TextView accountContent;
    private ImageButton btnFresher;
    private String strOpenId;
    private MarqueeTextView2 mTvReward;
    private TextView tvToOneMark;

    private BonusDialog bonusDialog;
    private BindWechatDialog bindWechatDialog;

    /**
     * Only these names are used, shuffled into the marquee text by initData.
     */
    private String[] rewardNames = {"喂！你还欠我一个拥抱", "晨曦", "小枫", "张三", "厕所歌王@", "一马当先",
            "清风不及你的笑", "不懂得沉默", "有谁爱过我", "柠檬爱人", "李四", "暮然回首", "飛奔呢蝸牛", "夕颜",
            "陌然浅笑*^o^*", "浅夏じ初雨ゞ", "姐的霸气《无人能敌》", "梦里红袖夜添香", "_唯你懂我心", "新系未来",
            "王五", "黑丝小白", "药药切克闹我说孙子你说到", "硪一定♂赢", "蹲在角落畫圈圈ら", "晓霜", "四爷", "鸡仔",
            "捷", "赵六"};
    private Float[] rewardNums = {0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};

    /**
     * Built up by initData and shown once by initView; every name adds one more segment.
     */
    String rewardInfo = "";

    /**
     * REFRESH and ADDMORE are passed to getPubNumInfo and only compared with each other, to decide
     * whether the response replaces or extends the list.
     */
    private final int REFRESH = 10085;
    private final int ADDMORE = 10385;

    /**
     * Paging cursor from the last response; -1 means no response has arrived yet, so pull-up sends
     * no request until one has.
     */
    private int callbackCode = -1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_task, container, false);
        ptrTaskContent = (PullToRefreshListView) view.findViewById(R.id.ptr_task_content);
        accountTitle = (TextView) view.findViewById(R.id.tv_balance_title);
        accountContent = (TextView) view.findViewById(R.id.tv_balance);
        btnFresher = (ImageButton) view.findViewById(R.id.btn_lm_fresher);
        mTvReward = (MarqueeTextView2) view.findViewById(R.id.tv_marquee);

        tvToOneMark = (TextView) view.findViewById(R.id.tv_to_onemark);

        // The request is asynchronous, and Volley delivers its response on the main thread after
        // this method returns, so mAdapter is already set by initView when the response listener
        // uses it.
        getPubNumInfo("", REFRESH);
        initData();
        initView();
        return view;
    }

    /**
     * Copies the names into a list so they can be shuffled, then joins them into one marquee
     * string: each name is quoted and given the same fixed earning, with a run of spaces in front
     * as a gap between entries.
     */
    private void initData() {
        List<String> names = new ArrayList<>();
        for (String name : rewardNames) {
            names.add(name);
        }
        Collections.shuffle(names);
        for (String name : names) {
            rewardInfo += "            \"" + name + "\"刚刚赚了0.3元" ;
        }
    }

    private void initView() {
        mTvReward.setText(rewardInfo);

        mAdapter = new MyAdapter();
        ptrTaskContent.getRefreshableView().setAdapter(mAdapter);
        tvToOneMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), YyscMainActivity.class);
                startActivity(intent);
            }
        });
        btnFresher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFresherGift();
            }
        });

        ptrTaskContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getPubNumInfo("", REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Before the first response callbackCode is still -1, so the pull is ignored;
                // otherwise the cursor goes to the server as a string.
                if (callbackCode != -1) {
                    getPubNumInfo(String.valueOf(callbackCode), ADDMORE);
                }
            }
        });

        ptrTaskContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A larger first-visible index means the user scrolled down, so the label offers
                // loading more; a smaller one offers a refresh; an equal one leaves it alone.
                if (firstVisibleItem > ptrFirstVisible) {
                    ptrTaskContent.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.str_pullup_load));
                } else if (firstVisibleItem < ptrFirstVisible) {
                    ptrTaskContent.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.str_pullup_refresh));
                }

                ptrFirstVisible = firstVisibleItem;
            }
        });

        ptrTaskContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the open id again at click time, so a binding made after the list loaded
                // takes effect at once.
                String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
                if (!"".equals(strOpenId)) {
                    Intent intent = new Intent(getActivity(), TaskPnumDetailActivity.class);
                    // Subtracting one maps the list position to an index in pubNumInfos, so
                    // position 1 opens element 0; the item must be Serializable to travel in the
                    // Intent.
                    intent.putExtra("PubNumInfo", (Serializable) pubNumInfos.get(position - 1));
                    startActivity(intent);
                } else {
                    // With no saved open id, the tap hands over to MainActivity's binding check
                    // instead of opening details.
                    mActivity.isWechatBinded();
                }

            }
        });
    }


    /**
     * Draws one row per element of pubNumInfos; getItem and getItemId return placeholders, and
     * rows are looked up by position in the list itself.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return pubNumInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles rows, but still looks up the child views on every call.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.layout_item_task_public_num, null);
            }
            AdjustableNetworkImageView headIcon = (AdjustableNetworkImageView) convertView.findViewById(R.id.img_head);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView accountNormal = (TextView) convertView.findViewById(R.id.tv_account_normal);
            TextView accountGlod = (TextView) convertView.findViewById(R.id.tv_account_glod);
            TextView accountDiamond = (TextView) convertView.findViewById(R.id.tv_account_diamond);
            TextView summary = (TextView) convertView.findViewById(R.id.tv_summary);
            name.setText(pubNumInfos.get(position).getName());
            // Amounts are divided by 100 for display, e.g. a common_amount of 50 shows as "+￥0.5".
            accountNormal.setText(String.valueOf("+￥" + pubNumInfos.get(position).getCommon_amount() / 100f));
            accountGlod.setText(String.valueOf("+￥" + pubNumInfos.get(position).getGold_amount() / 100f));
            accountDiamond.setText(String.valueOf("+￥" + pubNumInfos.get(position).getDiamond_amount() / 100f));
            summary.setText(pubNumInfos.get(position).getSummary());
            summary.setMaxLines(2);
            Log.e("HeadUrl==", pubNumInfos.get(position).getUrl_head());
            // The head image is loaded through the application's shared Volley ImageLoader only
            // when the URL is non-empty.
            if (pubNumInfos.get(position).getUrl_head() != null && !"".equals(pubNumInfos.get(position).getUrl_head())) {
                headIcon.setImageUrl(pubNumInfos.get(position).getUrl_head(), SharearnApplication.getInstance().getVolleyImageLoader());
            }
            return convertView;
        }

    }

    /**
     * callback is the paging cursor, which is empty for a refresh; Type chooses whether the
     * results replace or extend pubNumInfos.
     */
    private void getPubNumInfo(String callback, final int Type) {
        strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        // With no saved open id, the header shows a fixed "can earn today" figure in place of real
        // earnings.
        if ("".equals(strOpenId)) {
            accountTitle.setText("今日可赚(元)");
            accountContent.setText("85.00");
        }
        Map<String, String> reqParams = SharearnRequestUtils.getPubNumInfoParams(strOpenId, callback);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.example/wxpublic.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        String result = jsonObj.toString();
                        Log.e("Result===", result);
                        // Saved for the next pull-up, so every response, even an empty one, moves
                        // the cursor forward.
                        callbackCode = JSONUtil.getInt(jsonObj, "callback");

                        int isHb = JSONUtil.getInt(jsonObj, "is_hb");
                        // An is_hb of 1 hides the gift button; any other value leaves it as it is.
                        if (isHb == 1) {
                            btnFresher.setVisibility(View.GONE);
                        }
                        int todayMoney = JSONUtil.getInt(jsonObj, "today_money");
                        if (!"".equals(strOpenId)) {
                            accountTitle.setText("今日赚了(元)");
                            // today_money is divided by 100 for display, e.g. 1234 shows as 12.34;
                            // this runs only for users with an open id.
                            accountContent.setText(String.valueOf(todayMoney / 100.0f));
                        }
                        JSONArray dataArray = JSONUtil.getJSONArray(jsonObj, "data");
                        // The list is cleared only once the new data has arrived, so a failed
                        // refresh keeps the rows already shown.
                        if (Type == REFRESH) {
                            pubNumInfos.clear();
                        }
                        // Each element of the data array becomes one PubNumInfo, keeping the
                        // server's order, appended after any rows already in the list.
                        if (dataArray != null) {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = JSONUtil.getJSONByIndex(dataArray, i);
                                int id = JSONUtil.getInt(obj, "id");
                                String strSummary = JSONUtil.getString(obj, "summary");
                                String name = JSONUtil.getString(obj, "name");
                                String headUrl = JSONUtil.getString(obj, "url_head");
                                String codeUrl = JSONUtil.getString(obj, "url_code");
                                int commonAmount = JSONUtil.getInt(obj, "common_amount");
                                int goldAmount = JSONUtil.getInt(obj, "gold_amount");
                                int diamond_amount = JSONUtil.getInt(obj, "diamond_amount");
                                PubNumInfo info = new PubNumInfo();
                                info.setId(id);
                                info.setName(name);
                                info.setUrl_head(headUrl);
                                info.setUrl_code(codeUrl);
                                info.setCommon_amount(commonAmount);
                                info.setGold_amount(goldAmount);
                                info.setDiamond_amount(diamond_amount);
                                info.setSummary(strSummary);
                                pubNumInfos.add(info);
                            }
                        }
                        // Notifying the adapter before onRefreshComplete makes the new rows appear
                        // as the refresh spinner is dismissed.
                        mAdapter.notifyDataSetChanged();
                        ptrTaskContent.onRefreshComplete();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ptrTaskContent.onRefreshComplete();
                        // Stops before the toast if the fragment is no longer attached, since
                        // getString needs a host.
                        if (!isAdded()) return;
                        if (volleyError instanceof TimeoutError) {
                            Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(getActivity(), getActivity().getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        SharearnApplication.getInstance().addToRequestQueue(objRequest, "AccountFragment");
    }

    /**
     * 首次登陆奖励弹窗
     */
    private void showFresherBonus() {
        // The dialog is created and filled in only once; later calls show the same instance again.
        if (bonusDialog == null) {
            bonusDialog = new BonusDialog(getActivity());
            bonusDialog.updateContent(20, "首次登录奖励", "", false);
        }
        bonusDialog.show();
    }

    /**
     * Posts the stored open id and turns the numeric result into a UI action; a result outside 0
     * to 3 does nothing.
     */
    private void getFresherGift() {
        String strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        Map<String, String> reqParams = SharearnRequestUtils.getFresherGiftParams2(strOpenId);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, "http://news.example/wxpublic.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        int error = JSONUtil.getInt(jsonObj, "result");
                        // Result 2 means the gift needs one completed task first, and the button
                        // stays visible.
                        if (error == 2) {
                            Toast.makeText(getContext(), "完成1次任务即可领取", Toast.LENGTH_SHORT).show();
                        } else if (error == 1) {
                            mActivity.isWechatBinded();
                        } else if (error == 0) {
                            // Result 0 grants the gift: the bonus dialog opens and the button is
                            // hidden. Result 3 only hides the button.
                            showFresherBonus();
                            btnFresher.setVisibility(View.GONE);
                        } else if (error == 3) {
                            btnFresher.setVisibility(View.GONE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Network errors only show a toast while the fragment is attached.
                        if (isAdded()) {
                            if (volleyError instanceof TimeoutError) {
                                Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getContext(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );
        SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
    }
}
