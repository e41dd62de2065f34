/*
 * Shows a chat-style feedback conversation taken from the avoscloud feedback library and lets the
 * user post new comments to it. initData gets the default FeedbackThread from a FeedbackAgent,
 * attaches the list, the adapter and a sync callback, then calls sync. sendComment adds the
 * comment locally, redraws, scrolls to the end and syncs again with the same callback. Each row
 * uses a user layout or a reply layout, chosen from the comment's type.
 */
package com.evralix.sharearn.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.feedback.Comment;
import com.avos.avoscloud.feedback.FeedbackAgent;
import com.avos.avoscloud.feedback.FeedbackThread;
import com.avos.avoscloud.AVException;
import com.evralix.sharearn.R;
import com.evralix.sharearn.util.ToastHelper;
import com.evralix.sharearn.base.BaseActivity;

import java.util.List;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.page_title)
    TextView mPageTitle;
    @BindView(R.id.feedback_comment_rv)
    RecyclerView mRvFeedback;
    @BindView(R.id.feedback_comment_input)
    EditText mCommentInput;
    @BindView(R.id.feedback_comment_send)
    Button mCommentSend;

    private FeedbackAgent feedbackAgent;
    private FeedbackThread feedbackThread;
    private FeedbackThread.SyncCallback feedbackListener;
    private CommentAdapter commentAdapter;

    /**
     * A null context returns without starting anything, so a caller can pass the context of a
     * detached fragment.
     */
    public static void start(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData() {
        super.initData();
        mPageTitle.setText(R.string.feedback);

        // The adapter reads feedbackThread.getCommentsList() directly for count, type and content.
        // notifyDataSetChanged is therefore its only refresh path.
        feedbackAgent = new FeedbackAgent(this);
        feedbackThread = feedbackAgent.getDefaultThread();

        mCommentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // post queues the scroll on the UI thread, so it runs after the focus change
                    // has been handled.
                    mRvFeedback.post(new Runnable() {
                        @Override
                        public void run() {
                            mRvFeedback.smoothScrollToPosition(mRvFeedback.getAdapter().getItemCount());
                        }
                    });
                }
            }
        });

        mCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commentAdapter = new CommentAdapter();
        // Both callbacks only redraw, because the adapter pulls its rows from feedbackThread.getCommentsList()
        // rather than from the list argument.
        feedbackListener = new FeedbackThread.SyncCallback() {
            @Override
            public void onCommentsSend(List<Comment> list, AVException error) {
                Log.d(TAG, "send new comments");
                commentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCommentsFetch(List<Comment> list, AVException error) {
                Log.d(TAG, "fetch new comments");
                commentAdapter.notifyDataSetChanged();
            }
        };

        mRvFeedback.setLayoutManager(new LinearLayoutManager(this));
        mRvFeedback.setAdapter(commentAdapter);
        // This first sync brings in the thread's comments; the callback then redraws the list once
        // they arrive.
        feedbackThread.sync(feedbackListener);
    }

    @OnClick(R.id.page_back)
    public void pageBack() {
        finish();
    }

    @OnClick(R.id.feedback_comment_send)
    public void sendComment() {
        String inputText = mCommentInput.getEditableText().toString();
        // Only an empty string is rejected, so input of spaces alone is still sent as a comment.
        if (inputText.equals("")) {
            ToastHelper.show("请输入您的建议反馈");
            return;
        }
        // The text has already been copied into inputText, so the field can be cleared before the
        // comment is built.
        mCommentInput.setText("");
        Comment comment = new Comment(inputText);
        // Adding to the thread first makes getItemCount include the new comment, so its row
        // appears before the network sync finishes.
        feedbackThread.add(comment);
        commentAdapter.notifyDataSetChanged();
        mRvFeedback.post(new Runnable() {
            @Override
            public void run() {
                mRvFeedback.smoothScrollToPosition(mRvFeedback.getAdapter().getItemCount());
            }
        });
        // Syncs with the same listener, so the list redraws again when the server answers.
        feedbackThread.sync(feedbackListener);
    }

    /**
     * Not static, so each holder keeps a reference to the activity that created it.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.comment_head)
        ImageView head;
        @BindView(R.id.comment_content)
        TextView content;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class CommentAdapter extends RecyclerView.Adapter<CommentViewHolder> {
        /**
         * These two values are the only ones getItemViewType returns, and RecyclerView passes them
         * back to createCommentHolder as viewType.
         */
        private int viewTypeUser = 0;
        private int viewTypeReply = 1;

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCommentHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            bindComment(holder, position);
        }

        public CommentViewHolder createCommentHolder(ViewGroup parent, int viewType) {
            View view = null;
            // Only 0 or 1 arrive here; any other viewType would leave view null, and the setTag
            // call below would throw.
            if (viewType == viewTypeUser) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_comment_user, parent, false);
            } else if (viewType == viewTypeReply) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_comment_reply, parent, false);
            }
            CommentViewHolder drawerViewHolder = new CommentViewHolder(view);
            view.setTag(drawerViewHolder);
            return drawerViewHolder;
        }

        public void bindComment(CommentViewHolder holder, int position) {
            // position is an index into the same list whose size getItemCount reports, so it stays
            // in range.
            Comment comment = (Comment) feedbackThread.getCommentsList().get(position);
            holder.content.setText(comment.getContent());
        }

        @Override
        public int getItemCount() {
            return feedbackThread.getCommentsList().size();
        }

        @Override
        public int getItemViewType(int position) {
            Comment comment = (Comment) feedbackThread.getCommentsList().get(position);
            // equals is called on getCommentType(), so it must not return null for any comment in the list.
            if (comment.getCommentType().equals(Comment.CommentType.USER)) {
                return viewTypeUser;
            } else {
                return viewTypeReply;
            }
        }
    }
}
