package com.seltetix.create.app.v2.car.model;

/**
 * One category of the category listing; id 0 is the "others" category.
 */
public class CarCategoryDetailModel {

    /**
     * A primitive int, so a missing id reads as 0, the same as the "others" category.
     */
    private int categoryId;
    private String name;
    private String image;

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
