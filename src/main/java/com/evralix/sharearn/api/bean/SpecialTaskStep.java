package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpecialTaskStep implements Serializable {

    public String title;

    public String desc;

    @SerializedName("url_list")
    public List<TaskStepUrl> urls;

    public class TaskStepUrl {

        public String type;

        public String url;

    }
}
