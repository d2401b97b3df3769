/*
 * Gson fills the annotated fields from the API's keys, with likes landing in likeCount. The
 * constructor builds items from stored rows and leaves uploaderId, channel and fileName null.
 * Being Serializable lets lists of these travel as intent extras.
 */
package com.example.urmie.funnyvideos.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video as the API lists it, or as a watch-history row rebuilds it.
 */
public class VideoItem implements Serializable {

    @SerializedName("video_id")
    private String videoId;
    @SerializedName("uploader_id")
    private String uploaderId;
    @SerializedName("title")
    private String title;
    @SerializedName("channel")
    private String channel;
    // The file name under the videos folder; the adapters call it the video path.
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("views")
    private String views;
    /**
     * This comes from the API's likes key; constructed items get it from their likeCount argument.
     */
    @SerializedName("likes")
    private String likeCount;
    @SerializedName("category")
    private String category;
    @SerializedName("duration")
    private String duration;
    // Set only for history rows, which keep the whole URL.
    private String thumb;
    private String videoUrl;

    /**
     * Gson does not use this constructor, so thumb and videoUrl, which only it sets, stay null on
     * parsed items.
     */
    public VideoItem(String videoId, String category, String title, String thumb,
                     String videoUrl, String views, String likeCount, String duration) {
        this.videoId = videoId;
        this.category = category;
        this.title = title;
        this.thumb = thumb;
        this.videoUrl = videoUrl;
        this.views = views;
        this.likeCount = likeCount;
        this.duration = duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getUploaderId() {
        return uploaderId;
    }

    public String getTitle() {
        return title;
    }

    public String getChannel() {
        return channel;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Reads the same field as getFileName: the path is the file name.
     */
    public String getVideoPath() {
        return fileName;
    }

    public String getViews() {
        return views;
    }

    /**
     * Reads the same field as getViews.
     */
    public String getViewCount() {
        return views;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getCategory() {
        return category;
    }

    public String getDuration() {
        return duration;
    }

    public String getThumb() {
        return thumb;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
