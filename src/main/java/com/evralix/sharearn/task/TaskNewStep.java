/*
 * Serializable Gson model of one task step: a title, a description and the list of links read from
 * url_list, each with a type and a url. The nested link class is Serializable too, so a whole step
 * can be serialized.
 */
package com.evralix.sharearn.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaskNewStep implements Serializable {

    public String title;

    public String desc;

    @SerializedName("url_list")
    public List<TaskNewStepUrl> urls;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUrls(List<TaskNewStepUrl> urls) {
        this.urls = urls;
    }

    public static class TaskNewStepUrl implements Serializable {

        public String type;

        public String url;

        /**
         * Takes an int but stores its decimal text, because the field is a String; setType(3)
         * stores "3".
         */
        public void setType(int type) {
            this.type = String.valueOf(type);
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }
}
