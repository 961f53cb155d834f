package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/**
 * One dish: its name, description, image, food type ("veg" or other), order limit ("0" = none),
 * stock, and its sizes (attribute), each with its own price.
 */
public class ProductListInfo {

    private String itemId;
    private String itemName;
    private String description;
    private String itemImage;
    private String foodType;
    /**
     * Kept as strings as sent. maxOrder "0" means no limit, so parse it before comparing it with a
     * quantity.
     */
    private String maxOrder;
    private String availableQuantity;
    private ArrayList<Attribute> attribute;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getDescription() {
        return description;
    }

    public String getItemImage() {
        return itemImage;
    }

    public String getFoodType() {
        return foodType;
    }

    public String getMaxOrder() {
        return maxOrder;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public ArrayList<Attribute> getAttribute() {
        return attribute;
    }

    /** One size of the dish; in the cart it also holds the quantity ordered. */
    public class Attribute {

        /**
         * Non-static inner class: new instances need an enclosing ProductListInfo, as in new
         * ProductListInfo().new Attribute(), which the cart uses.
         */
        private String sizeId;
        private String sizeName;
        private String sizePrice;
        private String defaultPrice;
        /**
         * Starts at 0; the cart raises or lowers it one at a time and drops the size once it
         * reaches 0.
         */
        private int quantity;
        /**
         * Copied into the cart along with the size's id, name and prices when the size is first
         * added.
         */
        private boolean absent;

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

        public String getDefaultPrice() {
            return defaultPrice;
        }

        public void setDefaultPrice(String defaultPrice) {
            this.defaultPrice = defaultPrice;
        }

        public int getQuantity() {
            return quantity;
        }

        /**
         * No bounds are checked here; the cart itself removes a size whose quantity falls to 0 or
         * below.
         */
        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        /** True when the size can no longer be had. */
        public boolean isAbsent() {
            return absent;
        }

        public void setAbsent(boolean absent) {
            this.absent = absent;
        }
    }
}
