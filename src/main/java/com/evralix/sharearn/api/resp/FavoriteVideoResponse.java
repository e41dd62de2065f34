/*
 * Gson model for a favorite-video reply: the base status plus whether the video is now a favorite.
 */
package com.evralix.sharearn.api.resp;

import com.google.gson.annotations.SerializedName;

public class FavoriteVideoResponse extends BaseResponse {
    /**
     * Error code value that callers can compare against error.
     */
    public static final int FAVORITE_VIDEO_ALREADY = 407;
    @SerializedName("favorite_status")
    public boolean          isFavor                = false;
}
