/*
 * Each Info gives one cart dish's id and whether it can be ordered, with a flag per size in its
 * own Attribute type, which carries only the size id and that flag.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * Which dishes of the cart, and which of their sizes, can still be ordered
 * (RestaurantManagement/checkAvailability).
 */
public class FoodAvaialableModel {

    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    public static class Info {

        private String itemId;
        /**
         * A flag that is never set stays false, so it reads as unavailable.
         */
        private boolean available;
        private List<Attribute> attribute;

        public String getItemId() {
            return itemId;
        }

        public boolean getAvailable() {
            return available;
        }

        public List<Attribute> getAttribute() {
            return attribute;
        }
    }

    public static class Attribute {

        private String sizeId;
        private boolean available;

        public String getSizeId() {
            return sizeId;
        }

        public boolean getAvailable() {
            return available;
        }
    }
}
