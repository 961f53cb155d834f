package com.seltetix.create.app.v2.wrapper;

import java.util.ArrayList;

/**
 * The home screen's settings: the logo, the module the logo opens, and the home images that
 * the home screen cycles through.
 */
public class AppHomeModel {

    private String logo;
    /**
     * The logo link fields have no setters, so only the parsed answer fills them.
     */
    private String logoLinkedModuleIdentifier;
    private String logoLinkedModuleIdentifierAppAccess;
    private String logoLinkedModuleChildId;
    /**
     * Starts empty, so a home without images gives an empty list rather than null.
     */
    private ArrayList<String> homeImages = new ArrayList<>();

    public String getLogo() {
        return logo;
    }

    public String getLogoLinkedModuleIdentifier() {
        return logoLinkedModuleIdentifier;
    }

    public String getLogoLinkedModuleIdentifierAppAccess() {
        return logoLinkedModuleIdentifierAppAccess;
    }

    public String getLogoLinkedModuleChildId() {
        return logoLinkedModuleChildId;
    }

    public ArrayList<String> getHomeImages() {
        return homeImages;
    }
}
