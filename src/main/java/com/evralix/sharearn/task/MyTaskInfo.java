/*
 * Holds three TextViews for the hours, minutes and seconds of a countdown together with a time
 * value, through plain getters and setters with no checks or formatting; callers must pair the
 * views with the time themselves.
 */
package com.evralix.sharearn.task;

import android.widget.TextView;

public class MyTaskInfo {
    private TextView tvCountDownHours;
    private TextView tvCountDownMins;
    private TextView tvCountDownSecs;
    /**
     * No unit or range is enforced; the value is kept exactly as set.
     */
    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public TextView getTvCountDownHours() {
        return tvCountDownHours;
    }

    public void setTvCountDownHours(TextView tvCountDownHours) {
        this.tvCountDownHours = tvCountDownHours;
    }

    public TextView getTvCountDownMins() {
        return tvCountDownMins;
    }

    public void setTvCountDownMins(TextView tvCountDownMins) {
        this.tvCountDownMins = tvCountDownMins;
    }

    public TextView getTvCountDownSecs() {
        return tvCountDownSecs;
    }

    public void setTvCountDownSecs(TextView tvCountDownSecs) {
        this.tvCountDownSecs = tvCountDownSecs;
    }
}
