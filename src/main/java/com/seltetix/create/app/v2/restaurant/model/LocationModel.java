package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/**
 * The cities the restaurant serves (RestaurantManagement/getLocations): for each, the locations it
 * delivers to and the stores an order can be picked up from.
 */
public class LocationModel {

    /**
     * Has no initializer or setter, so it stays null unless filled from the answer.
     */
    private ArrayList<Info> info;

    public ArrayList<Info> getInfo() {
        return info;
    }

    /**
     * Not static, unlike Location and Store: creating one in code needs an enclosing LocationModel
     * instance.
     */
    public class Info {

        private String cityId;
        private String name;
        private ArrayList<Location> locations;
        private ArrayList<Store> stores;

        public String getCityId() {
            return cityId;
        }

        /** The city's name. */
        public String getName() {
            return name;
        }

        /** The delivery locations; null for a city with none. */
        public ArrayList<Location> getLocations() {
            return locations;
        }

        public ArrayList<Store> getStores() {
            return stores;
        }
    }

    public static class Location {

        private String location;

        public String getLocation() {
            return location;
        }
    }

    public static class Store {

        /**
         * Ids are kept as the strings the server sends, not parsed to numbers.
         */
        private String storeId;
        private String location;
        private String address;

        public String getStoreId() {
            return storeId;
        }

        public String getLocation() {
            return location;
        }

        public String getAddress() {
            return address;
        }
    }
}
