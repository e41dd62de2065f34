/*
 * Shows a list of TaskNewInfo entries as rows with icon, title and coin reward, and hands a tapped
 * entry to a listener. The list is shared with the caller by reference, so the caller changes it
 * and then notifies this adapter. Rows are inflated and bound only on the isItem path, while
 * getViewHolder builds holders whose fields stay unbound.
 */
package com.evralix.sharearn.task;

import android.content.Context;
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

import java.util.List;

public class SpecialTaskAdapter extends BaseRecyclerAdapter<SpecialTaskAdapter.SpecialTaskViewHolder> {

    private static final String TAG = SpecialTaskAdapter.class.getSimpleName();

    private Context mContext;
    private List<TaskNewInfo> mTasksList;
    private SpecialTaskListener mListener;

    public SpecialTaskAdapter(Context context, List<TaskNewInfo> data, SpecialTaskListener listener) {
        mContext = context;
        mTasksList = data;
        mListener = listener;
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty instead of failing.
        return mTasksList == null ? 0 : mTasksList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when entries are inserted or removed above
        // it.
        return position;
    }

    @Override
    public SpecialTaskAdapter.SpecialTaskViewHolder getViewHolder(View view) {
        // Holders made here skip ButterKnife binding, so icon, title, action and amount remain
        // null on them.
        return new SpecialTaskAdapter.SpecialTaskViewHolder(view, false);
    }

    @Override
    public SpecialTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.special_task_item, parent, false);
        SpecialTaskViewHolder vh = new SpecialTaskViewHolder(view, true);
        return vh;
    }

    @Override
    public void onBindViewHolder(SpecialTaskViewHolder holder,
                                 final int position, boolean isItem) {
        final TaskNewInfo specialTask = mTasksList.get(position);

        holder.itemView.setTag(position);
        holder.title.setText(specialTask.getTitle());
        // The prize is formatted with %d, so getPrizeNor must return an integer type; a prize of
        // 30 yields the label ending in 30.
        holder.amount.setText(String.format("奖励金币%d", specialTask.getPrizeNor()));
        Glide.with(mContext)
                .load(specialTask.getIcon())
                .into(holder.icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured specialTask, not the position, is passed, so a tap reports the
                // entry bound at bind time; with a null listener taps do nothing.
                if (mListener != null) {
                    mListener.onSpecialTask(specialTask);
                }
            }
        });
    }

    public class SpecialTaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.special_task_icon) ImageView icon;
        @BindView(R.id.special_task_title) TextView title;
        @BindView(R.id.special_task_action) TextView action;
        @BindView(R.id.special_task_amount) TextView amount;

        SpecialTaskViewHolder(View rootView, boolean isItem){
            super(rootView);
            if(isItem == true) {
                ButterKnife.bind(this, rootView);
            }
        }
    }

    public interface SpecialTaskListener {
        void onSpecialTask(TaskNewInfo specialTask);
    }
}
