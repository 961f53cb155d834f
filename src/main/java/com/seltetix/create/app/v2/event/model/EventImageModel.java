package com.seltetix.create.app.v2.event.model;

/**
 * One image of an event: its URL.
 */
public class EventImageModel {

    /**
     * The image URL as received. With no setter, it is set only by parsing.
     */
    private String image;

    public String getImage() {
        return image;
    }
}
