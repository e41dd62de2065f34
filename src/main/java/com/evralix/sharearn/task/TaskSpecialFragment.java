/*
 * Lists special tasks in a pull-to-refresh list, loading them page by page from the share server,
 * and opens TaskSpecialDetailActivity for a tapped row. initView wires the adapter and listeners
 * and requests the first page; pulling down reloads from the start, and pulling up asks for the
 * next page with the callback cursor kept from the last response. getNewTaskInfo parses each task
 * from JSON into a TaskNewInfo in taskNewInfos, which TaskAdapter reads by position, then
 * refreshes the adapter and closes the pull header. The vipStatus from the latest successful
 * response travels with each tap to the detail screen.
 */
package com.evralix.sharearn.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.sharearn.MyApplication;
import com.evralix.sharearn.R;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.util.MyJSONObjectRequest;
import com.evralix.sharearn.task.TaskNewStep.TaskNewStepUrl;
import com.evralix.sharearn.util.FvcRequestUtils;
import com.evralix.sharearn.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskSpecialFragment extends BaseFragment {
    @BindView(R.id.ptr_task_content)
    PullToRefreshListView ptrTaskContent;

    private TaskAdapter mAdapter;
    /**
     * Last first-visible row seen by onScroll, compared with the new one to tell the scroll
     * direction.
     */
    private int ptrFirstVisible;

    /**
     * Request kinds for getNewTaskInfo: REFRESH replaces the list after a successful response, and
     * ADDMORE appends to it.
     */
    private final int REFRESH = 10085;
    private final int ADDMORE = 10385;

    /**
     * Paging cursor from the last response's callback field. -1 means none has arrived, and it is
     * only overwritten when a response carries the field.
     */
    private int callbackCode = -1;

    /**
     * Backing list read by TaskAdapter and the item-click handler; it is changed only in response
     * callbacks, before notifyDataSetChanged.
     */
    private List<TaskNewInfo> taskNewInfos = new ArrayList<TaskNewInfo>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_task_special, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mAdapter = new TaskAdapter();
        ptrTaskContent.getRefreshableView().setAdapter(mAdapter);
        ptrTaskContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty cursor asks for the first page.
                getNewTaskInfo("",REFRESH);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With a cursor, for example 20 from the last response, the next page is requested
                // with "20". Without one, the header is simply closed so it does not keep
                // spinning.
                if (callbackCode != -1) {
                    getNewTaskInfo(String.valueOf(callbackCode),ADDMORE);
                } else {
                    ptrTaskContent.onRefreshComplete();
                }

            }
        });
        ptrTaskContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Moving down the list switches the pull label to the load-more text, moving back
                // up restores the refresh text, and an unchanged position leaves it as it is.
                if (firstVisibleItem>ptrFirstVisible){
                    ptrTaskContent.getLoadingLayoutProxy().setPullLabel("上拉加载");
                }else if (firstVisibleItem<ptrFirstVisible){
                    ptrTaskContent.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                }
                ptrFirstVisible=firstVisibleItem;
            }
        });
        ptrTaskContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(),TaskSpecialDetailActivity.class);
                // The refreshable ListView counts the pull-to-refresh header as position 0, so the
                // first task row at position 1 maps to index 0.
                intent.putExtra("TaskInfo",taskNewInfos.get(position-1));
                // vipStatus is whatever the most recent successful response set, and 0 before any.
                intent.putExtra("VipStatus",vipStatus);
                startActivity(intent);
            }
        });
        ptrTaskContent.setRefreshing(true);
        // PullToRefresh 2.1.1 shows the refresh header here but calls no listener, so the first
        // page is asked for directly.
        getNewTaskInfo("",REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Bound to btn_my_task by the ButterKnife.bind call in onCreateView.
     */
    @OnClick(R.id.btn_my_task)
    public void clickMine(){
        Intent intent = new Intent(getContext(),TaskSpecialMineActivity.class);
        startActivity(intent);
    }
    /**
     * getItem and getItemId return placeholders; rows take their data straight from taskNewInfos
     * by position.
     */
    private class TaskAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return taskNewInfos.size();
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
            // Reuses a recycled row when given one and inflates the row layout only for new rows.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(),R.layout.item_task_special_type2,null);
            }
            ImageView headIcon = (ImageView) convertView.findViewById(R.id.img_head);
            if (taskNewInfos.get(position).getIcon() != null && !"".equals(taskNewInfos.get(position).getIcon())) {
                Glide.with(getContext()).load(taskNewInfos.get(position).getIcon()).into(headIcon);
            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvTitle.setText(taskNewInfos.get(position).getTitle());
            TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            // Shows the normal-user prize after the reward label.
            tvAmount.setText("奖励金币"+taskNewInfos.get(position).getPrizeNor());
            return convertView;
        }
    }

    private int vipStatus = 0;
    /**
     * Posts the paging cursor to the share endpoint; Type decides whether a successful page
     * replaces or extends taskNewInfos.
     */
    private void getNewTaskInfo(String callback, final int Type) {
        Map<String, String> params = FvcRequestUtils.getNewTaskParams(callback);
        MyJSONObjectRequest objRequest = new MyJSONObjectRequest(Request.Method.POST, FvcRequestUtils.URL_BASE_SHARE, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObj) {
                // Any result other than 0 skips all parsing, leaving the list and cursor as they
                // were, but the adapter is still refreshed and the header still closed.
                int result = JSONUtil.getInt(jsonObj, "result");
                if (result == 0) {
                    JSONObject config = JSONUtil.getJSON(jsonObj,"config");
                    JSONObject userInfo = JSONUtil.getJSON(config,"user_info");
                    // The user_info entry keyed "3" is kept as vipStatus and later passed to the
                    // detail screen.
                    if (userInfo != null && userInfo.has("3")){
                        vipStatus = JSONUtil.getInt(userInfo,"3");
                    }
                    if (jsonObj.has("callback")){
                        callbackCode = JSONUtil.getInt(jsonObj,"callback");
                    }
                    JSONObject[] datas = JSONUtil.getJSONArray2(jsonObj, "data");
                    // Clearing happens only after a successful refresh response, so a failed
                    // pull-down keeps the old rows.
                    if (Type == REFRESH){
                        taskNewInfos.clear();
                    }
                    // Each data object becomes one TaskNewInfo, filled field by field with
                    // JSONUtil rather than through Gson.
                    if (datas != null && datas.length > 0) {
                        Log.e("==data==",datas.length + "***");
                        for (int i = 0; i < datas.length; i++) {
                            JSONObject data = datas[i];
                            TaskNewInfo info = new TaskNewInfo();
                            String desc = JSONUtil.getString(data,"desc");
                            info.setDesc(desc);
                            int id = JSONUtil.getInt(data,"id");
                            info.setId(id);
                            int prizeVip = JSONUtil.getInt(data,"prize_vip");
                            info.setPrizeVip(prizeVip);
                            String icon = JSONUtil.getString(data,"icon");
                            info.setIcon(icon);
                            String title = JSONUtil.getString(data,"title");
                            info.setTitle(title);
                            int prizeNor = JSONUtil.getInt(data,"prize_normal");
                            info.setPrizeNor(prizeNor);
                            String prizeTip = JSONUtil.getString(data,"prize_tip");
                            info.setPrizeTip(prizeTip);
                            info.urlDetail = JSONUtil.getString(data,"url_detail");
                            int prize = JSONUtil.getInt(data,"prize");
                            info.setPrize(prize);
                            // A missing diagram key yields an empty list, never null.
                            List<String> diagram = new ArrayList<String>();
                            if (data.has("diagram")){
                                diagram = JSONUtil.getStringList(data,"diagram");
                            }
                            info.setDiagram(diagram);
                            // Steps, and the URLs of each step, are only attached when their
                            // arrays are non-empty. getSteps therefore stays null for a task with
                            // no steps, and a step's URLs are left unset when url_list is empty.
                            JSONObject[] steps = JSONUtil.getJSONArray2(data,"step");
                            if ( steps.length > 0) {
                                List<TaskNewStep> stepList = new ArrayList<TaskNewStep>();
                                for (int j = 0; j < steps.length; j++) {
                                    TaskNewStep taskStep = new TaskNewStep();
                                    JSONObject step = steps[j];
                                    String stepTitle = JSONUtil.getString(step,"title");
                                    taskStep.setTitle(stepTitle);
                                    String stepDesc = JSONUtil.getString(step,"desc");
                                    taskStep.setDesc(stepDesc);
                                    JSONObject[] urlList = JSONUtil.getJSONArray2(step,"url_list");
                                    if (urlList.length > 0) {
                                        List<TaskNewStepUrl> stepUrlList = new ArrayList<TaskNewStepUrl>();
                                        for (int k = 0; k < urlList.length; k++) {
                                            TaskNewStepUrl stepUrl = new TaskNewStepUrl();
                                            int type = JSONUtil.getInt(urlList[k], "type");
                                            stepUrl.setType(type);
                                            String url = JSONUtil.getString(urlList[k],"url");
                                            stepUrl.setUrl(url);
                                            stepUrlList.add(stepUrl);
                                        }
                                        taskStep.setUrls(stepUrlList);
                                    }
                                    stepList.add(taskStep);
                                }
                                info.setSteps(stepList);
                            }
                            taskNewInfos.add(info);

                        }
                    }
                }
                // Runs after a success and after a non-zero result alike, so the header is closed
                // whenever a response arrives.
                mAdapter.notifyDataSetChanged();
                ptrTaskContent.onRefreshComplete();
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only closes the header; the rows and the cursor are unchanged.
                ptrTaskContent.onRefreshComplete();
            }
        });

        // Queued under the TaskSpecial tag.
        MyApplication.getInstance().addToRequestQueue(objRequest,"TaskSpecial");
    }
}
