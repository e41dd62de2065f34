/*
 * Shows a pull-to-refresh list of task apps that is loaded page by page from the remote API.
 * onCreateView binds the views and connects the RecyclerView to an adapter that shares mAppsList.
 * It then registers the refresh listener and starts a refresh at once, so the first page loads as
 * soon as the view exists. Refresh and load-more share mPager as the paging cursor: refresh resets
 * it and replaces the list, while load-more sends it and appends.
 */
package com.evralix.sharearn.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.bean.TaskApp;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.GetTaskAppsResponse;
import com.evralix.sharearn.base.BaseFragment;
import com.evralix.sharearn.base.EntrancesItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TaskAppsFragment extends BaseFragment {

    @BindView(R.id.xrv_apps_lm)
    XRefreshView mXrvApps;

    @BindView(R.id.rv_apps_lm)
    RecyclerView mRvApps;

    private TaskAppsAdapter mAppsAdapter;

    /**
     * The adapter is built on this same list instance, so it must be changed in place with clear
     * and addAll, and each change needs notifyDataSetChanged before it shows on screen.
     */
    private List<TaskApp> mAppsList = new ArrayList<TaskApp>();

    /**
     * Paging cursor from the last server reply; empty asks for the first page. For example, a
     * refresh sends "", the server replies with pager P, and the next load-more sends P.
     */
    private String mPager = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.task_apps_frag, container, false);
        ButterKnife.bind(this, view);


        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRvApps.setLayoutManager(llm);
        mRvApps.hasFixedSize();
        mAppsAdapter = new TaskAppsAdapter(getContext(), mAppsList);
        // Stable ids only work if TaskAppsAdapter returns a fixed id for each item.
        mAppsAdapter.setHasStableIds(true);
        mRvApps.setAdapter(mAppsAdapter);
        mRvApps.addItemDecoration(new EntrancesItemDecoration(getContext()));


        mXrvApps.setPullLoadEnable(true);
        mXrvApps.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onRefresh(boolean isPullDown) {

                // Reset so the request asks for the first page again.
                mPager = "";
                QianBabyApi.getAppsLM(mPager, new ResultCallback<GetTaskAppsResponse>() {
                    @Override
                    public void onSuccess(Response response, GetTaskAppsResponse o) {
                        // The list is cleared on every successful reply, so a non-zero error code
                        // leaves the list empty instead of keeping the old rows.
                        mAppsList.clear();
                        if (o.error == 0) {
                            // Taken as returned here, even when null, unlike the load-more path
                            // below.
                            mPager = o.pager;
                            if (o.appsLmList != null) {
                                mAppsList.addAll(o.appsLmList);
                            }
                        }
                        mAppsAdapter.notifyDataSetChanged();
                        // Called on both success and failure, so the header never stays in its
                        // refreshing state.
                        mXrvApps.stopRefresh();
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        // On failure the list keeps its old rows and the cursor stays "".
                        mXrvApps.stopRefresh();
                    }
                });

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Sends the cursor saved from the previous reply, or "" if no reply has set it
                // yet.
                QianBabyApi.getAppsLM(mPager, new ResultCallback<GetTaskAppsResponse>() {
                    @Override
                    public void onSuccess(Response response, GetTaskAppsResponse o) {
                        if (o.error == 0) {
                            // A reply without a pager keeps the old cursor, so the next load-more
                            // asks for the same page again.
                            if (o.pager != null) {
                                mPager = o.pager;
                            }
                            // An empty or missing page adds nothing, so the adapter is not
                            // notified.
                            if (o.appsLmList != null && o.appsLmList.size() != 0) {
                                mAppsList.addAll(o.appsLmList);
                                mAppsAdapter.notifyDataSetChanged();
                            }
                        }
                        mXrvApps.stopLoadMore(true);
                    }

                    @Override
                    public void onFailure(Call call, Exception e) {
                        mXrvApps.stopLoadMore();

                    }
                });

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Starts a refresh right away so the first page loads without a pull gesture.
        mXrvApps.startRefresh();



        return view;
    }
}
