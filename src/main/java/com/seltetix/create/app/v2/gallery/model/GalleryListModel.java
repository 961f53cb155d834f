package com.seltetix.create.app.v2.gallery.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * The backend's answer for a gallery module: its images and the grid layout id ("2" or "3").
 */
public class GalleryListModel {

    /**
     * Kept as text, so compare it with "2" or "3", not with numbers.
     */
    private String galleryLayoutId;
    private ArrayList<ZoomImageModel> info;

    public String getGalleryLayoutId() {
        return galleryLayoutId;
    }

    public ArrayList<ZoomImageModel> getInfo() {
        return info;
    }
}
