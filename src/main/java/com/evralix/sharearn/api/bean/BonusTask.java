/*
 * Gson-mapped record. The SerializedName keys must match the field names in the asset's JSON for
 * the values to be filled.
 */
package com.evralix.sharearn.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the asset se_tasks.txt: the package of a task app and the task type (1 = fresher
 * task).
 */
public class BonusTask implements Serializable {
    @SerializedName("app")
    public String app;
    @SerializedName("type")
    public int type;
}
