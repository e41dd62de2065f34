/*
 * Serializable Gson model for an audit item.
 */
package com.evralix.sharearn.audit;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuditBean implements Serializable {

    @SerializedName("coverImageUrl")
    public String cover;

    @SerializedName("country")
    public String title;

    @SerializedName("description")
    public String description;
}
