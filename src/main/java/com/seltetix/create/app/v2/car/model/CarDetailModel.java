package com.seltetix.create.app.v2.car.model;

import java.util.ArrayList;

/**
 * The answer of the car detail: status "1" and the car as the first info entry.
 */
public class CarDetailModel {

    private String status;
    /**
     * Though one car is meant, the answer is a list, and the car is info.get(0). An empty list
     * throws there.
     */
    private ArrayList<CarCompleteDetail> info;

    public String getStatus() {
        return status;
    }

    public ArrayList<CarCompleteDetail> getInfo() {
        return info;
    }
}
