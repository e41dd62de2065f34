package com.avos.avoscloud.feedback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.avos.avoscloud.AVException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LeanCloud feedback's {@code FeedbackThread}. LeanCloud keeps the thread on its
 * server; here the app's own preferences ("avos_feedback") stand for that server. add() queues a
 * comment, sync() sends the queued ones (onCommentsSend) and then reads the whole thread back
 * (onCommentsFetch), on the main thread.
 */
public class FeedbackThread {
    private static final String PREFS = "avos_feedback";
    private static final String KEY_THREAD = "thread";

    private final SharedPreferences prefs;
    private final List<Comment> comments = new ArrayList<>();
    private final List<Comment> unsent = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    FeedbackThread(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        comments.addAll(readStored());
    }

    public void add(Comment comment) {
        comments.add(comment);
        unsent.add(comment);
    }

    public List<Comment> getCommentsList() {
        return comments;
    }

    public void sync(final SyncCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<Comment> sent = new ArrayList<>(unsent);
                AVException error = null;
                List<Comment> stored = readStored();
                stored.addAll(sent);
                try {
                    store(stored);
                    unsent.clear();
                } catch (JSONException e) {
                    error = new AVException(AVException.OTHER_CAUSE, e.getMessage());
                }
                if (callback != null) callback.onCommentsSend(sent, error);
                List<Comment> fetched = readStored();
                comments.clear();
                comments.addAll(fetched);
                comments.addAll(unsent);
                // In this stub the fetch never fails and its error is always null, where LeanCloud
                // reports a failed fetch through it.
                if (callback != null) callback.onCommentsFetch(fetched, null);
            }
        });
    }

    private List<Comment> readStored() {
        List<Comment> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(prefs.getString(KEY_THREAD, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new Comment(item.getString("content"),
                        Comment.CommentType.valueOf(item.getString("type"))));
            }
        } catch (JSONException e) {
            list.clear();
        }
        return list;
    }

    private void store(List<Comment> list) throws JSONException {
        JSONArray array = new JSONArray();
        for (Comment comment : list) {
            array.put(new JSONObject().put("content", comment.getContent())
                    .put("type", comment.getCommentType().name()));
        }
        prefs.edit().putString(KEY_THREAD, array.toString()).apply();
    }

    public interface SyncCallback {
        void onCommentsSend(List<Comment> comments, AVException error);

        void onCommentsFetch(List<Comment> comments, AVException error);
    }
}
