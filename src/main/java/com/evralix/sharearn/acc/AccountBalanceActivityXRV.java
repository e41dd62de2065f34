/*
 * Shows the account's balance records in a RecyclerView inside an XRefreshView. Pull-down and
 * pull-up both go through load, which sends the current cursor mPage. A successful answer replaces
 * the list on refresh or appends to it on load more, and stores the next cursor. stop then ends
 * whichever indicator that load started.
 */
package com.evralix.sharearn.acc;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.evralix.sharearn.R;
import com.evralix.sharearn.acc.model.AccountBalance;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.api.remote.QianBabyApi;
import com.evralix.sharearn.api.resp.AccountBalanceListResponse;
import com.evralix.sharearn.base.BaseActivity;
import com.evralix.sharearn.base.EntrancesItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The user's income and spending (收支明细), a page at a time; pulling up asks for the page after
 * the cursor the last answer gave.
 */
public class AccountBalanceActivityXRV extends BaseActivity {

    private XRefreshView mXrv;
    private List<AccountBalance> mBalances = new ArrayList<>();
    private BalanceAdapter mAdapter;
    /**
     * LOAD_PAGE_0 doubles as the end marker: while mPage holds it, pulling up stops at once, so an
     * answer whose page equals it ends paging.
     */
    private int mPage = QianBabyApi.LOAD_PAGE_0;
    /**
     * Always two decimals with at least one integer digit: 5 cents shows 0.05 and 1234 cents shows
     * 12.34.
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    public static void enter(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, AccountBalanceActivityXRV.class));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.act_account_balance;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        ((TextView) findViewById(R.id.tv_page_title)).setText("收支明细");
        findViewById(R.id.btn_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_balance);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new EntrancesItemDecoration(this));
        mAdapter = new BalanceAdapter();
        rv.setAdapter(mAdapter);

        mXrv = (XRefreshView) findViewById(R.id.xrv_balance);
        mXrv.setPullLoadEnable(true);
        mXrv.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                load(QianBabyApi.LOAD_REFRESH);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Before any answer has set a cursor, or after the last page, there is nothing to
                // ask for, so the footer is closed without a request.
                if (mPage == QianBabyApi.LOAD_PAGE_0) {
                    mXrv.stopLoadMore();
                } else {
                    load(QianBabyApi.LOAD_MORE);
                }
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
        // Starting a refresh here is what triggers the first load, through onRefresh(boolean).
        mXrv.startRefresh();
    }

    private void load(final int loadType) {
        QianBabyApi.getAccountBalance(loadType, mPage, new ResultCallback<AccountBalanceListResponse>() {
            @Override
            public void onSuccess(Response response, AccountBalanceListResponse resp) {
                // An answer with a nonzero error leaves the list and the cursor as they were, but
                // the indicator is still stopped below.
                if (resp.error == 0) {
                    if (loadType == QianBabyApi.LOAD_REFRESH) {
                        // Only a refresh clears, so a load more appends the next page after the
                        // rows already shown.
                        mBalances.clear();
                    }
                    mBalances.addAll(resp.balances);
                    mPage = resp.page;
                    mAdapter.notifyDataSetChanged();
                }
                stop(loadType);
            }

            @Override
            public void onFailure(Call call, Exception e) {
                stop(loadType);
            }
        });
    }

    private void stop(int loadType) {
        // Each load type runs its own indicator, so the one that started must be the one stopped,
        // on success and on failure alike, or its spinner keeps running.
        if (loadType == QianBabyApi.LOAD_REFRESH) {
            mXrv.stopRefresh();
        } else {
            mXrv.stopLoadMore();
        }
    }

    private class BalanceAdapter extends RecyclerView.Adapter<BalanceHolder> {
        @Override
        public BalanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BalanceHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_account_balance, parent, false));
        }

        @Override
        public void onBindViewHolder(BalanceHolder holder, int position) {
            AccountBalance balance = mBalances.get(position);
            holder.title.setText(balance.title);
            holder.time.setText(balance.time);
            // Positive amounts get a plus, negative ones carry their own minus and zero gets no
            // sign: cash -250 shows -2.50元, gold 30 shows +30金币, cash 0 shows 0.00元.
            String sign = balance.amount > 0 ? "+" : "";
            if (balance.type == AccountBalance.TYPE_CASH) {
                holder.amount.setText(sign + df.format(balance.amount / 100f) + "元");
            } else {
                // Any type other than TYPE_CASH, not only TYPE_GOLD, is shown as gold.
                holder.amount.setText(sign + balance.amount + "金币");
            }
        }

        @Override
        public int getItemCount() {
            return mBalances.size();
        }
    }

    private static class BalanceHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView amount;

        BalanceHolder(View itemView) {
            super(itemView);
            // The three views are looked up once per holder and reused on every bind.
            title = (TextView) itemView.findViewById(R.id.tv_balance_title);
            time = (TextView) itemView.findViewById(R.id.tv_balance_time);
            amount = (TextView) itemView.findViewById(R.id.tv_balance_amount);
        }
    }
}
