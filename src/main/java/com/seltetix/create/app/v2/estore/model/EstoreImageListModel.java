/*
 * Response holder whose only getter returns the info list of ZoomImageModel entries; status is
 * kept without a getter.
 */
package com.seltetix.create.app.v2.estore.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * The images of an e-store product.
 */
public class EstoreImageListModel {

    private String status;
    private ArrayList<ZoomImageModel> info;

    public ArrayList<ZoomImageModel> getInfo() {
        return info;
    }
}
