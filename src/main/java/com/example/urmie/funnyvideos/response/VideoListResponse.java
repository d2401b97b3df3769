/*
 * Gson target of both video calls; the list stays null if the videos key is absent.
 */
package com.example.urmie.funnyvideos.response;

import com.example.urmie.funnyvideos.model.VideoItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {

    @SerializedName("videos")
    private List<VideoItem> videoList;

    public List<VideoItem> getVideoList() {
        return videoList;
    }
}
