/*
 * Gson model for a task-app list reply: a "callback" marker and TaskApp entries from "data".
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.api.bean.TaskApp;

import java.util.List;

/**
 * Description:  下载有奖Api的返回实体
 * --------------
 */
public class GetTaskAppsResponse extends BaseResponse {

    @SerializedName("callback")
    public String pager;

    @SerializedName("data")
    public List<TaskApp> appsLmList;
}
