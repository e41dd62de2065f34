/*
 * Shows one category of share tasks in a pull-to-refresh list that is filled from a JSON POST
 * request, replacing the list on pull-down and appending to it on pull-up. The server's "callback"
 * value is kept between requests as a paging token, and each response also refreshes the shared
 * MyConfig. Each row opens TaskDetailActivity when tapped. Its share button opens a ShareToDialog
 * wired to mHandler, which WXEntryActivity also reaches through its static parentHandler. A share
 * that succeeds raises a per-day counter in shared preferences, and isGoodToShare checks that
 * counter before opening the dialog.
 */
package com.evralix.sharearn.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.sharearn.MyConfig;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SharearnApplication;
import com.evralix.sharearn.activity.MainActivity;
import com.evralix.sharearn.activity.TaskDetailActivity;
import com.evralix.sharearn.dialog.ShareToDialog;
import com.evralix.sharearn.model.ShareTaskBean;
import com.evralix.sharearn.util.JSONUtil;
import com.evralix.sharearn.util.L;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.util.SharearnRequestUtils;
import com.evralix.sharearn.wxapi.WXEntryActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EarningContentFragment extends Fragment
        implements View.OnClickListener {

    private static final String TAG = "[SE-EarnContentFrag]";
    /**
     * Read from the "CATEGORY" argument in onCreateView and sent with every task request.
     */
    private int mCategory;
    /**
     * Backing list for the adapter. It is cleared only on a pull-down response that carries a data
     * array, or when the fragment is destroyed.
     */
    private LinkedList<ShareTaskBean> dataEarningTask = new LinkedList<>();
    private PullToRefreshListView ptrEarningTask;
    private EarningTaskAdapter adapterEarningTask;
    /**
     * Paging token from the last response. It is reset to empty for a pull-down so the server
     * starts from the first page, and sent unchanged for a pull-up.
     */
    private String callbackReturn = "";
    private String strOpenId;
    /**
     * First visible row seen on the previous scroll callback. It starts at 0 and is compared with
     * the new value to tell scroll direction.
     */
    private int ptrFirstVisible;
    // Tool
    private DecimalFormat df = new DecimalFormat("##0.00");
    /**
     * Produces the per-day key for the share counter. Each new calendar day yields a new key, so
     * the count starts again from 0.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private ShareToDialog shareToDialog;
    private SharedPreferences sePref = SharearnApplication.getInstance().getSharedPreferences();
    // Handler
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 8448:
                    if(shareToDialog != null){
                        shareToDialog.cancel();
                        shareToDialog = null;
                    }
                    countTodayShare();
                    showToast("分享成功");
                    break;
                case 8449:
                    if(shareToDialog != null){
                        shareToDialog.cancel();
                        shareToDialog = null;
                    }
                    showToast("分享失败");
                    break;
                case 8450:
                    if(shareToDialog != null){
                        shareToDialog.cancel();
                        shareToDialog = null;
                    }
                    showToast("取消分享");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Puts the category into the argument Bundle rather than a field, so the value comes back when
     * the system recreates the fragment.
     */
    public static EarningContentFragment newInstance(int category) {
        EarningContentFragment newFragment = new EarningContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORY", category);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView...");
        // Falls back to category 0 when no argument was stored.
        mCategory = getArguments().getInt("CATEGORY", 0);
        View view = inflater.inflate(R.layout.layout_fragment_earning_content, container, false);
        ptrEarningTask = (PullToRefreshListView) view.findViewById(R.id.ptr_task_content);
        adapterEarningTask = new EarningTaskAdapter(getContext());
        ptrEarningTask.getRefreshableView().setAdapter(adapterEarningTask);
        // A pull-down reloads from the first page with direction 0, and a pull-up requests the
        // next page with direction 1.
        ptrEarningTask.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.i(TAG, "onPullDownToRefresh ...");
                queryEarningTasks(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                L.i(TAG, "onPullUpToRefresh ...");
                queryEarningTasks(1);
            }
        });
        ptrEarningTask.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                L.i(TAG, "onScroll" + firstVisibleItem + "-" + visibleItemCount + "-" + totalItemCount);
                // 判断是上拉还是下拉，由于首次加载时，也会回调该方法
                if(firstVisibleItem > ptrFirstVisible){ // 上拉
                    ptrEarningTask.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.str_pullup_load));
                }else if(firstVisibleItem < ptrFirstVisible){ // 下拉
                    ptrEarningTask.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.str_pullup_refresh));
                }
                ptrFirstVisible = firstVisibleItem;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        L.i(TAG, "Category:" + mCategory + " onResume...");
        // The static hook is overwritten on every resume, so share results reach whichever
        // fragment resumed most recently.
        WXEntryActivity.parentHandler = mHandler;
        super.onResume();
        // Shows the refreshing state and reloads the list each time the fragment comes back to the
        // foreground. PullToRefresh 2.1.1 calls no refresh listener for setRefreshing.
        ptrEarningTask.setRefreshing();
        queryEarningTasks(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dataEarningTask.clear();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Allows sharing while today's stored count is 10 or less. For example, a count of 10 still
     * passes; after countTodayShare stores 11, it fails.
     */
    private boolean isGoodToShare(){
        String strKeyToday = sdf.format(new Date(System.currentTimeMillis()));
        int countToday = sePref.getInt(strKeyToday, 0);
        return countToday <= 10;
    }

    /**
     * Reads today's count (0 if none) and writes it back plus one. commit() writes synchronously,
     * so the next isGoodToShare call sees the new value.
     */
    private void countTodayShare(){
        String strKeyToday = sdf.format(new Date(System.currentTimeMillis()));
        int countToday = sePref.getInt(strKeyToday, 0);
        sePref.edit().putInt(strKeyToday, ++countToday).commit();
    }

    private void showToast(String toast){
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds request parameters from the stored WeChat open id, the category and the paging token,
     * then queues a POST request. The response listener parses each entry of "data" into a
     * ShareTaskBean and appends it to the list.
     */
    private void queryEarningTasks(final int direction) {
        // 0-下拉刷新 1-上拉加载
        if (direction == 0) callbackReturn = "";
        // Read on every request, so a binding made after the fragment was created is picked up by
        // the next refresh.
        strOpenId = SharearnApplication.getInstance().getSharedPreferences().getString("user_wechat_open_id", "");
        Map<String, String> reqParams = SharearnRequestUtils.getRecommendParams(strOpenId, mCategory, callbackReturn, 1);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(
                Request.Method.POST, "https://news.api.example/news.jsp", reqParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObj) {
                        JSONObject configObj = JSONUtil.getJSON(jsonObj, "config");
                        // The config is applied before the data is parsed, and on every response,
                        // including those without a data array.
                        MyConfig.getInstance().updateConfig(configObj);
                        callbackReturn = JSONUtil.getString(jsonObj, "callback");
                        JSONArray dataArray = JSONUtil.getJSONArray(jsonObj, "data");
                        L.i(TAG, "onResponse : category-" + mCategory + " count:"
                                + (dataArray != null ? dataArray.length() : 0));
                        if (dataArray != null) {
                            // The list is cleared only once the new page has arrived, so the old
                            // rows stay visible while the request is running.
                            if (direction == 0) {
                                dataEarningTask.clear();
                            }
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = JSONUtil.getJSONByIndex(dataArray, i);
                                int id = JSONUtil.getInt(obj, "id");
                                String strTitle = JSONUtil.getString(obj, "title");
                                String strSummary = JSONUtil.getString(obj, "summary");
                                String strImgUrl = JSONUtil.getString(obj, "url_img");
                                String strDetail = JSONUtil.getString(obj, "url_detail");
                                String strEncoded = JSONUtil.getString(obj, "url_encoded");
                                int nb = JSONUtil.getInt(obj, "nb");
                                int nbComplete = JSONUtil.getInt(obj, "give_nb");
                                ShareTaskBean bean = new ShareTaskBean(
                                        id, strTitle, strSummary, strImgUrl, strDetail, strEncoded, nb, nbComplete);
                                dataEarningTask.add(bean);
                            }
                        }
                        // Runs even when "data" is missing, so the refresh spinner always stops
                        // after a reply.
                        adapterEarningTask.notifyDataSetChanged();
                        ptrEarningTask.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.e(TAG, "onErrorResponse" + error.toString());
                // Stops here if the fragment is no longer attached, because getString and the list
                // view need a live host.
                if (!isAdded()) return;
                ptrEarningTask.onRefreshComplete();
                if (error instanceof TimeoutError) {
                    Toast.makeText(getContext(), getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), getString(R.string.error_network_server_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
        );
        // Queued with an empty tag.
        SharearnApplication.getInstance().addToRequestQueue(objRequest, "");
    }

    private class EarningTaskAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;

        public EarningTaskAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return dataEarningTask.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean. Rows read dataEarningTask directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if(view == null)
                view = inflater.inflate(R.layout.layout_item_share_task, null);

            // 生成并添加点击打开详情的事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intentDetail = new Intent(getContext(), TaskDetailActivity.class);
                    intentDetail.putExtra("TASK_BEAN", (Parcelable) dataEarningTask.get(position));
                    startActivity(intentDetail);
                }
            });
            final ShareTaskBean bean = dataEarningTask.get(position);
            // 设置任务intro图
            NetworkImageView imgThumb = (NetworkImageView) view.findViewById(R.id.img_task_thumb);
            imgThumb.setDefaultImageResId(R.mipmap.img_task_default);
            imgThumb.setImageUrl(bean.getmThumb(), SharearnApplication.getInstance().getVolleyImageLoader());
            // 设置任务标题
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_task_title);
            tvTitle.setText(dataEarningTask.get(position).getmTitle());
            // 设置任务赏金
            TextView tvBonus = (TextView) view.findViewById(R.id.tv_item_bonus);
            // The bonus is stored in hundredths of the currency unit. For example, nb 1250 becomes
            // 12.5, which is shown as "¥12.50".
            tvBonus.setText("¥" + df.format((float) bean.getmBonus() / 100));
            // 设置任务完成进度
            ProgressBar progress = (ProgressBar) view.findViewById(R.id.progress_item_share);
            // The completed share of the total, truncated toward zero. For example, give_nb 37 of
            // nb 150 gives 24.67, so the bar shows 24.
            int percent = (int) ((double)bean.getmBonusComplete() / (double)bean.getmBonus() * 100);
            progress.setProgress(percent);
            // 设置进度文字
            TextView tvProgress = (TextView) view.findViewById(R.id.tv_item_progress);
            StringBuffer sb = new StringBuffer(getContext().getResources().getString(R.string.str_progress_prefix));
            sb.append(percent).append(getContext().getResources().getString(R.string.str_progress_percent));
            tvProgress.setText(sb.toString());
            // 设置按钮
            TextView btnShareTo = (TextView) view.findViewById(R.id.btn_item_share);
            // The label switches to the finished text once the completed amount reaches the total.
            // The click handler below is attached in both cases.
            if(bean.getmBonusComplete() >= bean.getmBonus())
                btnShareTo.setText("发完了");
            else
                btnShareTo.setText("分享赚钱");
            btnShareTo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Assumes the host is MainActivity. When WeChat is not bound, the tap does
                    // nothing.
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if(mainActivity.isWechatBinded()) {
                        if (isGoodToShare()) {
                            L.i(TAG, "sharing task:" + bean.getmId() + " by:" + strOpenId);
                            // The dialog reports back through mHandler, which closes it and clears
                            // this field.
                            shareToDialog = new ShareToDialog(getContext(), mHandler);
                            shareToDialog.udpateTaskBean(bean);
                            shareToDialog.show();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.tips_today_limited), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            return view;
        }
    }
}
