package com.seltetix.create.app.v2.aboutus.model;

import java.util.ArrayList;

/**
 * The backend's answer for the about-us entries of a module.
 */
public class AboutUsListModel {

    /**
     * Null when the answer has no "info" key, so callers check before iterating.
     */
    private ArrayList<AboutUsDetailModel> info;

    public ArrayList<AboutUsDetailModel> getInfo() {
        return info;
    }
}
