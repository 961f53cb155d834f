package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * The dishes of one food category (RestaurantManagement/getProductList).
 */
public class ProductListModel {

    /**
     * Has no initializer or setter, so it stays null unless the answer fills it.
     */
    private List<ProductListInfo> info;

    public List<ProductListInfo> getInfo() {
        return info;
    }
}
