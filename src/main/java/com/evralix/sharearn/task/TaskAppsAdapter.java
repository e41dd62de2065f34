/*
 * Shows TaskApp entries as rows with icon, title, description and a coin bonus badge. A tap opens
 * AppLMDetailActivity for the entry, unless mThiStatus marks it as fully claimed, in which case
 * only a toast appears. The list is held by reference from the caller. As in SpecialTaskAdapter,
 * only holders from onCreateViewHolder get their views bound.
 */
package com.evralix.sharearn.task;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.bean.TaskApp;
import com.evralix.sharearn.base.UIToastUtil;

import java.text.DecimalFormat;
import java.util.List;

public class TaskAppsAdapter extends BaseRecyclerAdapter<TaskAppsAdapter.TaskAppsViewHolder> {

    private static final String TAG = TaskAppsAdapter.class.getSimpleName();
    private Context mContext;
    private List<TaskApp> mApps;
    /**
     * Formats with at least one integer digit and exactly two decimals, so 5 / 100 = 0.05 prints
     * as 0.05.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    public TaskAppsAdapter(Context context, List<TaskApp> data) {
        mContext = context;
        mApps = data;
    }

    @Override
    public int getAdapterItemCount() {
        return mApps == null ? 0 : mApps.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when entries are inserted or removed above a row.
        return position;
    }

    @Override
    public TaskAppsAdapter.TaskAppsViewHolder getViewHolder(View view) {
        // Holders built here skip ButterKnife binding, so their view fields stay null.
        return new TaskAppsAdapter.TaskAppsViewHolder(view, false);
    }

    @Override
    public TaskAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.task_apps_item, parent, false);
        TaskAppsViewHolder vh = new TaskAppsViewHolder(view, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(TaskAppsViewHolder holder,
                                 int position, boolean isItem) {
        final TaskApp appLm = mApps.get(position);

        holder.itemView.setTag(position);
        Glide.with(mContext)
                .load(appLm.icon)
                .into(holder.icon);

        holder.name.setText(appLm.title);
        holder.desc.setText(appLm.desc);

        holder.bonus.setText(df.format((float)(appLm.mFirPrize+appLm.mSenPrize+appLm.mThirPrize)/100));
        // Both branches set the badge text, colour and background, so a recycled row never keeps
        // the styling of the entry it showed before.
        if(appLm.mThiStatus == 1) {
            // all rewards taken
            holder.bonus.setText("已抢光");
            holder.bonus.setBackgroundResource(R.drawable.shape_task_rewarded);
            holder.bonus.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }else {
            // The badge sums the three prize fields as integers; prizes of 10, 20 and 30 show 60
            // with the coin suffix.
            holder.bonus.setText(String.format("%d金币", appLm.mFirPrize + appLm.mSenPrize + appLm.mThirPrize));
            holder.bonus.setTextColor(ContextCompat.getColor(mContext, R.color.yellow_normal));
            holder.bonus.setBackgroundResource(R.drawable.shape_task_bonus);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the row is tapped, from the same TaskApp instance
                // captured at bind time.
                if (appLm.mThiStatus == 1) {
                    UIToastUtil.toast(mContext, "已抢光!");
                } else {
                    AppLMDetailActivity.enter(mContext, appLm);
                }
            }
        });
    }

    public class TaskAppsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.app_icon)ImageView icon;
        @BindView(R.id.app_name)TextView name;
        @BindView(R.id.app_desc)TextView desc;
        @BindView(R.id.app_bonus)TextView bonus;

        TaskAppsViewHolder(View rootView, boolean isItem){
            super(rootView);
            if(isItem == true) {
                ButterKnife.bind(this, rootView);
            }
        }
    }
}
