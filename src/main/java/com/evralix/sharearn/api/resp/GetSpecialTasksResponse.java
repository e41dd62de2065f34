/*
 * Gson model for a special-task list reply: a page marker from "callback" and the TaskNewInfo
 * entries from "data".
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.task.TaskNewInfo;

import java.util.List;

public class GetSpecialTasksResponse extends BaseResponse {


    @SerializedName("callback")
    public int pager;

    @SerializedName("data")
    public List<TaskNewInfo> data;

}
