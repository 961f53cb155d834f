package com.seltetix.create.app.v2.car.model;

import java.util.ArrayList;

/**
 * The answer of the car category listing: status "1" and the categories.
 */
public class CarCategoryListModel {

    /**
     * Text, so "1" is compared as a string. info is read only when it matches.
     */
    private String status;
    private ArrayList<CarCategoryDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CarCategoryDetailModel> getInfo() {
        return info;
    }
}
