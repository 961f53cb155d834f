package com.seltetix.create.app.v2.aboutus.model;

/**
 * One about-us entry: its title, description (HTML) and the URL of its image.
 */
public class AboutUsDetailModel {

    private String title;
    private String description;
    /**
     * A single image URL. Like the other fields, it is set only by Gson, from the key of the same
     * name.
     */
    private String images;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImages() {
        return images;
    }
}
