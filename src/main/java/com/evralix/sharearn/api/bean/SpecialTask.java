/*
 * Task record with title, prize amounts, icon, description, a diagram string list and ordered
 * TaskNewStep entries. The id, title, prize, icon and desc fields use their own names as JSON
 * keys, and the prize variants use explicit keys.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;
import com.evralix.sharearn.task.TaskNewStep;

import java.io.Serializable;
import java.util.List;

public class SpecialTask implements Serializable {

    public int id;

    public String title;

    public int prize;

    @SerializedName("prize_normal")
    public int prizeNor;

    @SerializedName("prize_vip")
    public int prizeVip;

    @SerializedName("prize_tip")
    public String prizeTip;

    public String icon;

    public String desc;

    public List<String> diagram;

    public List<TaskNewStep> step;
}
