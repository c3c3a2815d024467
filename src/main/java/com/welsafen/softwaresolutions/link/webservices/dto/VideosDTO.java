/*
 * Holds one video's title, duration as text, view count, thumbnail address and address; the empty
 * constructor sets nothing, so every field is null, or 0 for the view count, until filled.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

/**
 * One product video as the videos endpoint lists it.
 */
public class VideosDTO {
    private String title;
    private String duration;
    private int view_count;
    private String thumbnail_url;
    private String url;

    public VideosDTO() {
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public int getViewCount() {
        return view_count;
    }

    public String getThumbnailUrl() {
        return thumbnail_url;
    }

    public String getUrl() {
        return url;
    }
}
