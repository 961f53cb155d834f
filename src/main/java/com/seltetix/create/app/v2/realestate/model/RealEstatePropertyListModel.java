package com.seltetix.create.app.v2.realestate.model;

import java.util.ArrayList;

/**
 * The answer of the property listing: status "1" and the properties of one category.
 */
public class RealEstatePropertyListModel {

    private String status;
    /**
     * No default, so null when the answer has none. Read it only after status is "1".
     */
    private ArrayList<RealEstatePropertyModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<RealEstatePropertyModel> getInfo() {
        return info;
    }
}
