/*
 * Models one node of a category tree: an id, a display name, an image reference and a list of
 * sub-categories of the same type, so categories can nest to any depth.
 */
package com.seltetix.create.app.v2.news.model;

import java.util.ArrayList;

/**
 * A news category of the news home's tab strip, with its sub-categories.
 */
public class NewsCategory {

    private String id;
    private String name;
    private String categoryImage;
    /**
     * Starts as an empty list, so a category that never gets setChildren still returns a list;
     * setChildren stores the caller's list object itself.
     */
    private ArrayList<NewsCategory> children = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public ArrayList<NewsCategory> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<NewsCategory> children) {
        this.children = children;
    }
}
