package com.seltetix.create.app.v2.zoomimage;

import java.io.Serializable;

/**
 * One image of a gallery or an item's image pager: its URL and caption.
 */
public class ZoomImageModel implements Serializable {

    /**
     * The image's URL.
     */
    private String image;
    private String caption;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
