/*
 * Holds the outlets the backend returned, which getInfo hands out as the stored list.
 */
package com.seltetix.create.app.v2.appointment.model;

import java.util.ArrayList;

/**
 * The backend's list of outlets.
 */
public class OutletListModel {

    private ArrayList<OutletDetailModel> info;

    public ArrayList<OutletDetailModel> getInfo() {
        return info;
    }
}
