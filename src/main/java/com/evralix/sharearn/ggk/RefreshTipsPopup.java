/*
 * Shows a dialog listing card refresh rounds and their rules, with one okay button that dismisses
 * it. onCreate binds the list view, fills rounds with six RefreshRoundItem entries and attaches a
 * RoundAdapter that reads that same list. Each row shows an item's time and description, and an
 * icon marks the item flagged as next.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.sharearn.R;
import com.evralix.sharearn.api.bean.RefreshRoundItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 提示刮刮卡刷新时间及规则
 */

public class RefreshTipsPopup extends AppCompatDialog {
    @BindView(R.id.refresh_tips_rounds)
    ListView mRefreshRounds;

    private RoundAdapter roundAdapter;

    /**
     * Shared state: onCreate fills it and RoundAdapter reads it, and the adapter is attached only
     * after filling.
     */
    private List<RefreshRoundItem> rounds = new ArrayList<>();

    public RefreshTipsPopup(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_tips_dlg);
        ButterKnife.bind(this);

        // Six items are built from the arguments 0 to 5; the time, description and next flag each
        // row shows come from RefreshRoundItem.
        rounds.add(new RefreshRoundItem(0));
        rounds.add(new RefreshRoundItem(1));
        rounds.add(new RefreshRoundItem(2));
        rounds.add(new RefreshRoundItem(3));
        rounds.add(new RefreshRoundItem(4));
        rounds.add(new RefreshRoundItem(5));

        roundAdapter = new RoundAdapter(getContext());
        mRefreshRounds.setAdapter(roundAdapter);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(this.getWindow().getAttributes());
        // 80% of the screen width, narrower than the other popups' 90%: a 1080-pixel display gives
        // 864.
        params.width = (int)(this.getContext().getResources().getDisplayMetrics().widthPixels * 0.8);
        params.gravity = Gravity.CENTER;
        this.getWindow().setAttributes(params);
    }

    @OnClick(R.id.refresh_tips_okay)
    public void onOkay() {
        dismiss();
    }

    /**
     * Caches a row's three child views so getView can skip findViewById when it reuses a row.
     */
    class RoundViewHolder{
        TextView timeText;
        ImageView nextIcon;
        TextView descText;
    }

    class RoundAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public RoundAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rounds.size();
        }

        @Override
        public Object getItem(int i) {
            return rounds.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            RoundViewHolder holder = null;
            // A null view means there is no row to reuse, so one is inflated and its holder stored
            // as the tag; a reused row already carries its holder.
            if (view == null) {
                view = inflater.inflate(R.layout.refresh_round_item, null);
                holder = new RoundViewHolder();

                holder.timeText = (TextView) view.findViewById(R.id.refresh_round_time);
                holder.nextIcon = (ImageView) view.findViewById(R.id.refresh_round_next);
                holder.descText = (TextView) view.findViewById(R.id.refresh_round_desc);

                view.setTag(holder);
            }
            else
                holder = (RoundViewHolder) view.getTag();

            RefreshRoundItem roundItem = rounds.get(i);

            // A null item leaves the row's views unchanged.
            if (null != roundItem) {
                holder.timeText.setText(roundItem.getTime());
                holder.descText.setText(roundItem.getDesc());

                if (roundItem.isNext()) {
                    holder.nextIcon.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the icon's space in the row, unlike GONE.
                    holder.nextIcon.setVisibility(View.INVISIBLE);
                }
            }

            return view;
        }
    }
}
