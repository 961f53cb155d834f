/*
 * A plain holder with a getter and setter per field and nothing else. One object stands for one
 * dish and size pair with its quantity, carrying the dish fields of FoodLocalCartModel plus the
 * size's id, name and price.
 */
package com.seltetix.create.app.v2.restaurant.model;

/**
 * One line of the order: one size of one dish with its quantity. Its fields are the order line
 * that the order is submitted with (FoodOrderSubmitModel.OrderModel).
 */
public class FoodOrderDetailModel {

    /**
     * Names and types match OrderModel one for one; OrderModel has no accessors, so a field
     * changed here has to change there too for the two to stay alike.
     */
    private String itemId;
    private String categoryId;
    private String itemName;
    private String foodType;
    /**
     * Prices, limits and stock are text holding numbers; parse them before doing sums.
     */
    private String defaultPrice;
    private String sizeId;
    private String sizeName;
    private String sizePrice;
    private String maxOrder;
    private String availableQuantity;
    /**
     * The only numeric field: with sizePrice "4.50" and quantity 2, the line is worth 9.00 once
     * the price is parsed.
     */
    private int quantity;
    /**
     * Defaults to false, unlike the true of FoodLocalCartModel, so a line counts as unavailable
     * until setAvailable(true) is called.
     */
    private boolean available;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getFoodType() {
        return foodType;
    }

    public void setFoodType(String foodType) {
        this.foodType = foodType;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getSizeId() {
        return sizeId;
    }

    public void setSizeId(String sizeId) {
        this.sizeId = sizeId;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSizePrice() {
        return sizePrice;
    }

    public void setSizePrice(String sizePrice) {
        this.sizePrice = sizePrice;
    }

    public String getMaxOrder() {
        return maxOrder;
    }

    public void setMaxOrder(String maxOrder) {
        this.maxOrder = maxOrder;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
