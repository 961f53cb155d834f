/*
 * One row of the property list: the adapter shows its name, price and image, and the price is a
 * string displayed as given, with no formatting.
 */
package com.seltetix.create.app.v2.realestate.model;

/**
 * One property of a property listing.
 */
public class RealEstatePropertyModel {

    private String realEstateId;
    private String name;
    private String price;
    private String image;

    public String getRealEstateId() {
        return realEstateId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
