package com.seltetix.create.app.v2.restaurant.model;

/**
 * The answer to a coupon code (RestaurantManagement/getCouponCode): status "1" with the discount,
 * or "0" with the error.
 */
public class FoodCouponModel {

    /**
     * Check this first: with "1", read info; with "0", read error.
     */
    private String status;
    private String error;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getError() {
        return error;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private String couponId;
        private String discountType;
        /**
         * With type "1" this is a percent. For example, "10" on a sub total of 250 gives 25, and a
         * cap of "20" would bring it down to 20.
         */
        private String discountAmount;
        private String maxDiscountAvailable;

        public String getCouponId() {
            return couponId;
        }

        /** "0" a flat amount, "1" a percentage of the sub total. */
        public String getDiscountType() {
            return discountType;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        /** The most the discount may be; null when there is no cap. */
        public String getMaxDiscountAvailable() {
            return maxDiscountAvailable;
        }
    }
}
