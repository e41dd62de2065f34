/*
 * Lists special tasks in a pull-to-refresh RecyclerView, pages in more tasks on scroll, and opens
 * a detail activity for a tapped task or a separate activity from a button. onCreateView binds the
 * views, wires SpecialTaskAdapter to the shared mTasksList, and installs a listener whose refresh
 * and load-more callbacks fetch pages through QianBabyApi.getSpecialTasks. It then starts a
 * refresh so the first page loads at once. mPager carries the page number from each response into
 * the next load-more request.
 */
package com.evralix.sharearn.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GetSpecialTasksResponse;
import com.evralix.sharearn.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SpecialTaskHomeFragment extends BaseFragment
        implements SpecialTaskAdapter.SpecialTaskListener{

    @BindView(R.id.xrv_special_tasks) XRefreshView mXrvSpecialTasks;
    @BindView(R.id.rv_special_tasks) RecyclerView mRvSpecialTasks;

    private SpecialTaskAdapter mTaskAdapter;
    /**
     * Shared by reference with the adapter; the callbacks below mutate it and then call
     * notifyDataSetChanged so the adapter sees the change.
     */
    private List<TaskNewInfo> mTasksList = new ArrayList<>();
    /**
     * Page to request on the next load-more; a refresh resets it to 0, and only a nonzero pager
     * from a successful response replaces it.
     */
    private int mPager=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.special_task_home_frag, container, false);

        // Must run before the views below are used, since mXrvSpecialTasks and mRvSpecialTasks
        // stay null until it binds them.
        ButterKnife.bind(this, view);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRvSpecialTasks.setLayoutManager(llm);
        mRvSpecialTasks.hasFixedSize();

        mTaskAdapter = new SpecialTaskAdapter(getContext(), mTasksList, this);
        mTaskAdapter.setHasStableIds(true);
        mTaskAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvSpecialTasks.setAdapter(mTaskAdapter);

        mRvSpecialTasks.addItemDecoration(new DividerItemDecoration(
                getContext(), DividerItemDecoration.VERTICAL));

        mXrvSpecialTasks.setPullLoadEnable(true);
        mXrvSpecialTasks.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                mPager=0;
                QianBabyApi.getSpecialTasks(0, new ResultCallback<GetSpecialTasksResponse>() {
                    @Override
                    public void onSuccess(Response response, GetSpecialTasksResponse rsp) {
                        // The list is cleared before the response is checked, so a null or error
                        // response leaves the screen empty, whereas onFailure keeps the old rows.
                        mTasksList.clear();
                        if(null != rsp){
                            if(rsp.error==0) {
                                // A pager of 0 keeps the current value; a response with pager 2
                                // makes the next load-more request page 2.
                                if(rsp.pager!=0)
                                    mPager=rsp.pager;
                                if(null!=rsp.data)
                                    mTasksList.addAll(rsp.data);
                            }
                        }
                        mTaskAdapter.notifyDataSetChanged();
                        mXrvSpecialTasks.stopRefresh();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrvSpecialTasks.stopRefresh();
                    }
                });
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                QianBabyApi.getSpecialTasks(mPager, new ResultCallback<GetSpecialTasksResponse>() {
                    @Override
                    public void onSuccess(Response response, GetSpecialTasksResponse rsp) {
                        // Rows are appended only when data is non-empty, and stopLoadMore runs
                        // after every response and every failure so the load-more state always
                        // ends.
                        if(null != rsp && rsp.error==0){
                            if(rsp.pager!=0)
                                mPager=rsp.pager;
                            if(null!=rsp.data && rsp.data.size()>0){
                                mTasksList.addAll(rsp.data);
                                mTaskAdapter.notifyDataSetChanged();
                            }
                        }
                        mXrvSpecialTasks.stopLoadMore(true);
                    }
                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrvSpecialTasks.stopLoadMore(true);
                    }
                });
            }
        });
        // Starts a refresh from code so the refresh callback fetches the first page as soon as the
        // view is created.
        mXrvSpecialTasks.startRefresh();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSpecialTask(TaskNewInfo task) {
        Intent intent = new Intent(getContext(), TaskSpecialDetailActivity.class);
        // putExtra accepts the task only as a Serializable or Parcelable value; the detail
        // activity must read it under the same TaskInfo key.
        intent.putExtra("TaskInfo", task);
        startActivity(intent);
    }

    @OnClick(R.id.goto_mine_tasks)
    public void navigate(View view) {
        Intent intent = new Intent(getContext(), TaskSpecialMineActivity.class);
        startActivity(intent);
    }
}
