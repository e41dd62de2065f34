package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for XRefreshView: a vertical container that shows its content child under a refresh
 * header. Pulling the content down past its top (or startRefresh) refreshes: onRefresh() and
 * onRefresh(true) until stopRefresh. When pull-load is on, scrolling a RecyclerView child to its end
 * calls onLoadMore(false) until stopLoadMore.
 */
public class XRefreshView extends LinearLayout {
    private final TextView header;
    private final int touchSlop;
    private final int refreshDistance;
    private XRefreshViewListener listener;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private int pinnedTime;
    private boolean moveForHorizontal;
    private float downY;
    private boolean pulling;
    private View content;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDistance));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child == header || content != null) return;
        content = child;
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * In this stub the time is only stored: stopRefresh hides the header at once, while
     * XRefreshView keeps the header shown for that many milliseconds after a refresh ends.
     */
    public void setPinnedTime(int time) {
        pinnedTime = time;
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        header.setText("正在刷新...");
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
            listener.onRefresh(true);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        header.setVisibility(GONE);
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    /** The footer belongs to the adapter here, so hideFooter changes nothing. */
    public void stopLoadMore(boolean hideFooter) {
        stopLoadMore();
    }

    private void loadMore() {
        if (!pullLoadEnable || loadingMore || refreshing) return;
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(false);
        }
    }

    private boolean contentAtTop() {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!refreshing && ev.getY() - downY > touchSlop && contentAtTop()) {
                    pulling = true;
                }
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pulling) return ev.getActionMasked() == MotionEvent.ACTION_DOWN;
        float distance = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.setVisibility(VISIBLE);
                header.setText(distance >= refreshDistance ? "释放刷新" : "下拉刷新");
                if (listener != null) {
                    listener.onHeaderMove(Math.min(1.0, distance / refreshDistance), (int) distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulling = false;
                if (listener != null) {
                    listener.onRelease(distance);
                }
                if (distance >= refreshDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    header.setVisibility(GONE);
                }
                return true;
        }
        return true;
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }
}
