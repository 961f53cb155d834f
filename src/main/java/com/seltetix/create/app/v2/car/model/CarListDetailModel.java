/*
 * Holds a car's listing summary: its id, brand, model, asking price and one image, all stored as
 * text and returned unchanged by the getters. CarListFragment hands the whole object on to the
 * detail screen.
 */
package com.seltetix.create.app.v2.car.model;

/**
 * One car of the car listing.
 */
public class CarListDetailModel {

    private String carId;
    private String carBrand;
    private String model;
    private String askingPrice;
    private String image;

    public String getCarId() {
        return carId;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getImage() {
        return image;
    }
}
