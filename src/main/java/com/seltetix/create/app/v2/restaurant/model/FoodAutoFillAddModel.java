package com.seltetix.create.app.v2.restaurant.model;

/**
 * The signed-in user's details from the last food order (RestaurantManagement/getFoodAutoFillAddress).
 */
public class FoodAutoFillAddModel {

    private Info info;

    /** The saved details; null when the user has ordered nothing yet. */
    public Info getInfoInstance() {
        return info;
    }

    /**
     * Getters only: the values come from the response. Names match FoodOrderSubmitModel.User's,
     * except that this class spells mobile and pincode.
     */
    public static class Info {

        private String name;
        private String mobile;
        private String address;
        private String pincode;
        private String cityName;
        private String locationName;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLocationName() {
            return locationName;
        }
    }
}
