package com.seltetix.create.app.v2.social_web_link;

import java.util.ArrayList;

/**
 * The backend's answer to the social-link request: status "1" and the module's links.
 */
public class SocialLinkListModel {

    private String status;
    /**
     * Starts empty, so an answer without info gives an empty list, not null.
     */
    private ArrayList<SocialLinkModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<SocialLinkModel> getInfo() {
        return info;
    }
}
