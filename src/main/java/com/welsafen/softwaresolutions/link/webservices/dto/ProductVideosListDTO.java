/*
 * Wraps a list of VideosDTO that starts empty, not null; the getter hands out the same mutable
 * list.
 */
package com.welsafen.softwaresolutions.link.webservices.dto;

import java.util.ArrayList;
import java.util.List;

public class ProductVideosListDTO {

    private List<VideosDTO> product_videos;

    public ProductVideosListDTO() {
        this.product_videos = new ArrayList<>();
    }

    public List<VideosDTO> getProductVideos() {
        return product_videos;
    }
}
