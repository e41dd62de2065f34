package com.avos.avoscloud.feedback;

/**
 * Stand-in for LeanCloud feedback's {@code Comment}: one message of a feedback thread, from the
 * user or from the developer.
 */
public class Comment {
    public enum CommentType {USER, DEV}

    private final String content;
    private final CommentType commentType;

    public Comment(String content) {
        this(content, CommentType.USER);
    }

    Comment(String content, CommentType commentType) {
        this.content = content;
        this.commentType = commentType;
    }

    public String getContent() {
        return content;
    }

    public CommentType getCommentType() {
        return commentType;
    }
}
