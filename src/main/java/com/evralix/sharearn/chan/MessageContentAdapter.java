/*
 * Backs a refreshable RecyclerView list of messages. resetVideos replaces the held entries and
 * appendVideos adds to their end, and each then refreshes the whole list. Every row shows one
 * entry's content and creation time in a GridItemHolder inflated from item_message_info.
 */
package com.evralix.sharearn.chan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.evralix.sharearn.R;

import java.util.ArrayList;
import java.util.List;

public class MessageContentAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> {

    private Context                      mContext;
    private LayoutInflater mInflater;
    private List<MessageInfo.Msg> mInfos;
    public void resetVideos(List<MessageInfo.Msg> data) {
        // Entries are removed one at a time from the front, which leaves the same list object
        // empty before the new data is added.
        while(mInfos.size() > 0) {
            mInfos.remove(0);
        }
        mInfos.addAll(data);
        notifyDataSetChanged();
    }

    public void appendVideos(List<MessageInfo.Msg> data) {
        mInfos.addAll(data);
        notifyDataSetChanged();
    }
    MessageContentAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mInfos = new ArrayList<>();
    }
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        // Wraps a view that is already inflated in the same holder type used for rows.
        return new GridItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message_info,parent,false);
        GridItemHolder vh = new GridItemHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The position indexes mInfos directly, so it must be below getAdapterItemCount.
        MessageInfo.Msg info = mInfos.get(position);

        // The cast holds because every holder this adapter creates is a GridItemHolder.
        GridItemHolder vhNormal= (GridItemHolder) holder;
        Log.e("==content==",(vhNormal.mCotent==null)+"***"+(info==null));
        vhNormal.mCotent.setText(info.getContent());
        vhNormal.tvTime.setText(info.getCreatedTime());
    }

    @Override
    public int getAdapterItemCount() {
        // mInfos is created in the constructor and is not reassigned in this class, so the list
        // size is what gets returned.
        return mInfos==null ? 0:mInfos.size();
    }

    public class GridItemHolder extends RecyclerView.ViewHolder {
        public View      rootView;
        public TextView mCotent;
        public TextView tvTime;

        GridItemHolder(View rootView
                       ) {
            super(rootView);
            this.rootView = rootView;
            // The views are looked up once per holder and reused each time the row is bound again.
            mCotent = (TextView)rootView.findViewById(R.id.tv_txt);
            tvTime = (TextView) rootView.findViewById(R.id.tv_send_time);
        }
    }
}
