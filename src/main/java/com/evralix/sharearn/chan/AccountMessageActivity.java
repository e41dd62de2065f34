/*
 * Shows the user's messages in a pull-to-refresh list with paging. Refresh and load-more both call
 * NetControl.getMessageInfo with a cursor held in mCallBackNum. Each callback stores the next
 * cursor from the response and posts the message list to mHandler. The handler then updates the
 * adapter and stops the matching spinner on the main thread. Refresh restarts the cursor at 0,
 * while load-more continues from the last value.
 */
package com.evralix.sharearn.chan;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.sharearn.R;
import com.evralix.sharearn.api.ResultCallback;
import com.evralix.sharearn.base.BaseActivity;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class AccountMessageActivity extends BaseActivity{
    private NetControl mControl;

    @BindView(R.id.rv_msg_content)
    RecyclerView mRvMsgContent;
    @BindView(R.id.xrv_msg_content)
    XRefreshView mXRV;
    @BindView(R.id.tv_page_title)
    TextView tvPageTitle;

    private String userId;

    /**
     * Paging cursor, sent as a string. 0 asks for the first page, and each successful response
     * replaces it with the value from getCallback.
     */
    private int mCallBackNum = 0;
    /**
     * Handler codes that say which operation finished; they are posted on failure too, with no
     * list attached.
     */
    private final int GETDATASUCCESSREFRESH = 147733;
    private final int GETDATASUCCESSMORE = 2179652;

    private LinearLayoutManager llManager;
    private MessageContentAdapter contentAdapter;

    @Override
    protected int getContentView() {
        return R.layout.act_acc_msg;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mControl = new NetControl();
        // An empty device tag disables both refresh and load-more, so no request is ever sent.
        userId = gPref.getString("device_tag", "");
        tvPageTitle.setText("消息");

        llManager = new LinearLayoutManager(this);
        llManager.setOrientation(OrientationHelper.VERTICAL);
        mRvMsgContent.setLayoutManager(llManager);
        mRvMsgContent.setHasFixedSize(true);

        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        mXRV.setPullLoadEnable(true);

        contentAdapter = new MessageContentAdapter(this);
        contentAdapter.setHasStableIds(true);

        //加载更多View
        XRefreshViewFooter footer = new XRefreshViewFooter(this);
        footer.setVisibility(View.GONE);
        contentAdapter.setCustomLoadMoreView(footer);

        mRvMsgContent.setAdapter(contentAdapter);

        mXRV.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                if(!"".equals(userId)){
                    // Resetting to 0 before the call makes a pull-down always fetch from the
                    // start, however many pages were loaded.
                    mCallBackNum = 0;
                    mControl.getMessageInfo(userId, String.valueOf(mCallBackNum), new ResultCallback<MessageInfo>() {
                        @Override
                        public void onSuccess(Response response, MessageInfo info) {
                            mCallBackNum = info.getCallback();
                            Message msg = Message.obtain();
                            msg.what = GETDATASUCCESSREFRESH;
                            msg.obj = info.getMsgInfos();
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Response response, String errMsg) {
                            // Errors still post the refresh code so the spinner stops; obj is
                            // null, so the list is left as it was.
                            mHandler.sendEmptyMessage(GETDATASUCCESSREFRESH);
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            mHandler.sendEmptyMessage(GETDATASUCCESSREFRESH);
                        }
                    });
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if(!"".equals(userId)){
                    // Sends the cursor saved by the last successful fetch; a failed page leaves it
                    // unchanged, so the next load-more asks for the same page again.
                    mControl.getMessageInfo(userId, String.valueOf(mCallBackNum), new ResultCallback<MessageInfo>() {
                        @Override
                        public void onSuccess(Response response, MessageInfo messageInfos) {
                            mCallBackNum = messageInfos.getCallback();
                            Message msg = Message.obtain();
                            msg.what = GETDATASUCCESSMORE;
                            msg.obj = messageInfos.getMsgInfos();
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(Response response, String errMsg) {
                            mHandler.sendEmptyMessage(GETDATASUCCESSMORE);
                        }

                        @Override
                        public void onFailure(Call call, Exception e) {
                            mHandler.sendEmptyMessage(GETDATASUCCESSMORE);
                        }
                    });
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        // Triggers the refresh listener for the first load instead of a separate fetch.
        mXRV.startRefresh();

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick(R.id.btn_page_back)
    public void clicBack() {
        finish();
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can touch
     * views, whatever thread the network callbacks use.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETDATASUCCESSREFRESH:
                    List<MessageInfo.Msg> infos = (List<MessageInfo.Msg>)msg.obj;
                    // A missing or empty list keeps the current items instead of clearing them, so
                    // a refresh that returns nothing still shows the old messages.
                    if (infos != null && infos.size() > 0) {
                        contentAdapter.resetVideos(infos);
                    }
                    mXRV.stopRefresh();
                    break;
                case GETDATASUCCESSMORE:
                    List<MessageInfo.Msg> infosMori = (List<MessageInfo.Msg>)msg.obj;
                    if (infosMori != null && infosMori.size() > 0) {
                        // Load-more appends to the list; the indicator is stopped in every case so
                        // the user can pull again.
                        contentAdapter.appendVideos(infosMori);
                    }
                    mXRV.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    };
}
