/*
 * Holds one entry of the app configuration's module list. The fields have no initial values, so
 * any that are never filled stay null, or 0 for the sort order. Setters let later code overwrite
 * the identity and display fields, while relation id, background image and sort order can only be
 * read.
 */
package com.seltetix.create.app.v2.wrapper;

/**
 * One module of the app as the backend configures it: which module it is (identifier), its
 * relation id (the key of its content), title, icon and background.
 */
public class AppModuleModel {

    private String identifier;
    /**
     * Has no setter, so it keeps whatever the configuration delivered.
     */
    private String relationId;
    private String appAccess;
    private String title;
    private String moduleImage;
    private String childViewId;
    private String backgroundAndroidImage;
    private int sortOrder;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getAppAccess() {
        return appAccess;
    }

    public void setAppAccess(String appAccess) {
        this.appAccess = appAccess;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleImage() {
        return moduleImage;
    }

    public void setModuleImage(String moduleImage) {
        this.moduleImage = moduleImage;
    }

    public String getChildViewId() {
        return childViewId;
    }

    public void setChildViewId(String childViewId) {
        this.childViewId = childViewId;
    }

    public String getBackgroundAndroidImage() {
        return backgroundAndroidImage;
    }

    public int getSortOrder() {
        return sortOrder;
    }
}
