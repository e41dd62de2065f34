/*
 * Holds one special task as a serializable record. The SerializedName keys mirror the JSON keys
 * that TaskSpecialFragment reads by hand into these fields through the setters. Being Serializable
 * lets that fragment pass an instance to TaskSpecialDetailActivity as an Intent extra, and lets
 * that activity pass it on to TaskSpecialSubmitActivity the same way.
 */
package com.evralix.sharearn.task;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaskNewInfo implements Serializable{
    @SerializedName("desc")
    private String desc;
    @SerializedName("icon")
    private String icon;

    @SerializedName("prize_vip")
    private int prizeVip;
    /**
     * Normal-user reward; this is the coin amount shown both in the task list and on the detail
     * screen.
     */
    @SerializedName("prize_normal")
    private int prizeNor;

    @SerializedName("prize_tip")
    private String prizeTip;

    /**
     * Public and accessed directly: TaskSpecialFragment assigns it and TaskSpecialDetailActivity
     * opens it in a web view.
     */
    @SerializedName("url_detail")
    public String urlDetail;

    public String getPrizeTip() {
        return prizeTip;
    }

    public void setPrizeTip(String prizeTip) {
        this.prizeTip = prizeTip;
    }

    public int getPrizeNor() {
        return prizeNor;
    }

    public void setPrizeNor(int prizeNor) {
        this.prizeNor = prizeNor;
    }

    public int getPrizeVip() {
        return prizeVip;
    }

    public void setPrizeVip(int prizeVip) {
        this.prizeVip = prizeVip;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * TaskSpecialDetailActivity uses the id, as a string, both in its detail request and as the
     * preference key for the saved submission time.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;
    @SerializedName("prize")
    private int prize;
    @SerializedName("diagram")
    private List<String> diagram;
    /**
     * Left null when the response has an empty step array, since TaskSpecialFragment only calls
     * setSteps for a non-empty one; diagram, by contrast, is always set, to an empty list when
     * absent.
     */
    @SerializedName("step")
    private List<TaskNewStep> steps;

    public TaskNewInfo() {
    }

    public String getDesc() {

        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPrize() {
        return prize;
    }

    public void setPrize(int prize) {
        this.prize = prize;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<String> getDiagram() {
        return diagram;
    }

    public void setDiagram(List<String> diagram) {
        this.diagram = diagram;
    }

    public List<TaskNewStep> getSteps() {
        return steps;
    }

    public void setSteps(List<TaskNewStep> steps) {
        this.steps = steps;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
