package com.seltetix.create.app.v2.car.model;

import java.util.ArrayList;

/**
 * The answer of the car listing: status "1" and the cars of one category.
 */
public class CarListModel {

    /**
     * Text, so "1" is compared as a string. info is read only when it matches.
     */
    private String status;
    private ArrayList<CarListDetailModel> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CarListDetailModel> getInfo() {
        return info;
    }
}
