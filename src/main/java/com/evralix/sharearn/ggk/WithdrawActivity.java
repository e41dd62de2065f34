/*
 * Shows the user's cash balance and a grid of four withdrawal amounts to pick from. The balance
 * comes from SEApplication in hundredths and is shown with two decimals. Tapping a grid cell
 * stores its position in selectedIndex and redraws the grid so the adapter highlights that cell.
 * Confirm only records an event and shows a toast whatever was picked, claim opens
 * WithdrawTipsPopup, and back defers to onBackPressed.
 */
package com.evralix.sharearn.ggk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.stat.StatService;
import com.evralix.sharearn.R;
import com.evralix.sharearn.SEApplication;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.widgets.NumberTextView;

public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.withdraw_cash)
    NumberTextView myCash;
    @BindView(R.id.withdraw_amount_list)
    GridView withdrawAmountGrid;
    @BindView(R.id.page_title)
    TextView mTitle;

    /**
     * The amounts shown in the grid, in display order; the adapter's count and items come straight
     * from this array.
     */
    private int[] amountOptions = {20, 60, 100, 200};

    /**
     * Position of the highlighted cell; -1 matches no position, so nothing is highlighted until
     * the first tap.
     */
    private int selectedIndex = -1;

    private AmountAdapter amountAdapter;

    /**
     * Does nothing for a null context. FLAG_ACTIVITY_NEW_TASK lets a context that is not an
     * activity start the screen.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.withdraw_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle.setText("我要提现");
        // Cash is in hundredths, so 2050 shows as 20.50.
        myCash.setText(String.format("%.2f", (float) SEApplication.getCash() / 100));
        amountAdapter = new AmountAdapter(this);
        withdrawAmountGrid.setAdapter(amountAdapter);
        withdrawAmountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the index is stored; notifyDataSetChanged makes getView redraw the visible
                // cells with the right backgrounds.
                selectedIndex = i;
                amountAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.withdraw_claim, R.id.withdraw_confirm, R.id.page_back})
    public void onUserAction(View view) {
        if (view.getId() == R.id.withdraw_claim) {
            StatService.trackCustomEvent(this, "GGK_WITHDRAW_CLAIM");
            new WithdrawTipsPopup(WithdrawActivity.this).show();
        } else if (view.getId() == R.id.withdraw_confirm) {
            StatService.trackCustomEvent(this, "GGK_WITHDRAW_CONFIRM");
            // Confirm does not read selectedIndex; it only shows a toast.
            ToastHelper.showToast("刮到大奖即可提现");
        } else if (view.getId() == R.id.page_back) {
            onBackPressed();
        }
    }

    /**
     * Feeds amountOptions to the grid and reads selectedIndex from the activity to choose each
     * cell's background.
     */
    class AmountAdapter extends BaseAdapter {

        private Context context;

        public AmountAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return amountOptions.length;
        }

        @Override
        public Object getItem(int i) {
            return amountOptions[i];
        }

        @Override
        public long getItemId(int i) {
            // The position also serves as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a cell only when no recycled view is given and keeps its TextView in a
            // holder tag, so recycled cells skip the lookup.
            AmountViewHolder holder;
            if (view == null) {
                view = View.inflate(context, R.layout.amount_grid_item, null);
                holder = new AmountViewHolder();
                holder.amountText = view.findViewById(R.id.withdraw_amount);
                view.setTag(holder);
            } else {
                // 复用的 view 直接取出 holder
                holder = (AmountViewHolder) view.getTag();
            }
            holder.amountText.setText(String.valueOf(amountOptions[i]));
            // Both branches set a background because a recycled cell may still carry the selected
            // look from another position.
            if (i == selectedIndex) {
                Log.i(TAG, "cur selected:" + selectedIndex);
                holder.amountText.setBackground(getDrawable(R.drawable.withdraw_amount_selected));
            } else {
                holder.amountText.setBackground(getDrawable(R.drawable.withdraw_amount_normal));
            }
            return view;
        }
    }

    /**
     * 提现金额条目
     */
    public class AmountViewHolder {
        /**
         * The amount text of one grid cell, reached through the cell's tag.
         */
        TextView amountText;
    }
}
