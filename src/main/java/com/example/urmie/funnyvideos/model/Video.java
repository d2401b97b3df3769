/*
 * Holds the immutable values of one playback row, which ContinueWatchAdapter reads for the card
 * title, the preview URL and the resume extras; the position stays the stored string.
 */
package com.example.urmie.funnyvideos.model;

/**
 * A video left part-way, as PlaybackStore keeps it.
 */
public class Video {

    private final String id;
    private final String title;
    private final String url;
    private final String position;

    public Video(String id, String title, String url, String position) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPosition() {
        return position;
    }
}
