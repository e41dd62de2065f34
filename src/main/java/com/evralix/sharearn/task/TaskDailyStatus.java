/*
 * Holds the daily-task counters read from the server's daily_task object. TaskNetControl fills it
 * through the six-argument constructor, and passes all zeros when that object is absent. Every
 * field is a plain int with a getter and setter and no range checks.
 */
package com.evralix.sharearn.task;

public class TaskDailyStatus {
    private int sign;

    private int readNews;

    //分享到朋友圈
    private int shareTimeline;

    //分享给好友
    private int shareFriends;

    //邀请好友
    private int invitedFriend;

    private int enoughjb;

    public TaskDailyStatus() {
    }

    /**
     * The argument order matches the JSON keys sign, read_news, shared_timeline, shared_friends,
     * invited_friend and enough_jb as TaskNetControl reads them; swapping two arguments would mix
     * up counters.
     */
    public TaskDailyStatus(int sign, int readNews, int shareTimeline, int shareFriends, int invitedFriend, int enoughjb) {
        this.sign = sign;
        this.readNews = readNews;
        this.shareTimeline = shareTimeline;
        this.shareFriends = shareFriends;
        this.invitedFriend = invitedFriend;
        this.enoughjb = enoughjb;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getReadNews() {
        return readNews;
    }

    public void setReadNews(int readNews) {
        this.readNews = readNews;
    }

    public int getShareTimeline() {
        return shareTimeline;
    }

    public void setShareTimeline(int shareTimeline) {
        this.shareTimeline = shareTimeline;
    }

    public int getShareFriends() {
        return shareFriends;
    }

    public void setShareFriends(int shareFriends) {
        this.shareFriends = shareFriends;
    }

    public int getInvitedFriend() {
        return invitedFriend;
    }

    public void setInvitedFriend(int invitedFriend) {
        this.invitedFriend = invitedFriend;
    }

    public int getEnoughjb() {
        return enoughjb;
    }

    public void setEnoughjb(int enoughjb) {
        this.enoughjb = enoughjb;
    }
}
