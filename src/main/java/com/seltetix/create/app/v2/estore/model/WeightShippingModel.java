/*
 * Read-only holder for the shipping setup: the outer object carries a status and an Info, and Info
 * groups three lists of small value types (countries, per-country weight tables, default steps).
 * No type here has setters or constructors with arguments, so values arrive only through something
 * that writes the private fields directly, and status has no getter at all.
 */
package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/**
 * The store's shipping countries and weight tables: per country a list of "weight over" steps
 * with their charge, and default steps for the countries without one.
 */
public class WeightShippingModel {

    private String status;
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private ArrayList<SelectedCountry> selectedCountries;
        private ArrayList<RateShipping> rateShipping;
        private ArrayList<DefaultShipping> defaultShipping;

        /** Never null: an empty list when the store ships anywhere (the country is typed then). */
        public ArrayList<SelectedCountry> getSelectedCountries() {
            // The empty list is new on each call and not stored, so anything added to it is lost;
            // the other two list getters return null when unset.
            return selectedCountries != null ? selectedCountries : new ArrayList<SelectedCountry>();
        }

        public ArrayList<RateShipping> getRateShipping() {
            return rateShipping;
        }

        public ArrayList<DefaultShipping> getDefaultShipping() {
            return defaultShipping;
        }
    }

    public static class SelectedCountry {
        private String countryCode;
        private String countryName;

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }
    }

    public static class RateShipping {
        private String countryCode;
        private ArrayList<WeightList> weightList;

        public String getCountryCode() {
            return countryCode;
        }

        public ArrayList<WeightList> getWeightList() {
            return weightList;
        }
    }

    /**
     * One step of a country's table; both values are kept as text, so any weight comparison or
     * charge sum needs them parsed first.
     */
    public static class WeightList {
        private String weightOver;
        private String shippingCharges;

        public String getWeightOver() {
            return weightOver;
        }

        public String getShippingCharges() {
            return shippingCharges;
        }
    }

    public static class DefaultShipping {
        private String weightOver;
        private String shippingCharges;

        public String getWeightOver() {
            return weightOver;
        }

        public String getShippingCharges() {
            return shippingCharges;
        }
    }
}
