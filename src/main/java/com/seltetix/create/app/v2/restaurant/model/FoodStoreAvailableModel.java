package com.seltetix.create.app.v2.restaurant.model;

/**
 * Whether the store is open now or at the asked time, and whether coupons are taken
 * (RestaurantManagement/getStoreSchedule).
 */
public class FoodStoreAvailableModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        /**
         * Primitive booleans, so each is false, never null, whenever it is not set.
         */
        private boolean isStoreAvailable;
        private boolean isCoupon;

        public boolean getIsStoreAvailable() {
            return isStoreAvailable;
        }

        public boolean getIsCoupon() {
            return isCoupon;
        }
    }
}
