/*
 * One Info with the restaurant's switches and values: delivery and pickup flags, minimum and
 * free-delivery amounts, the delivery charge, taxes, preparation times, and a flag per payment
 * method with the merchant fields beside them. Everything is text, so flags must be compared as
 * strings and amounts and times parsed before use.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.List;

/**
 * The restaurant's order settings (RestaurantManagement/getSettings): delivery and pickup, amounts,
 * taxes and payment methods. Flags are "1" (on) or "0".
 */
public class FoodOrderSettingModel {

    /**
     * Only a getter exists: Info stays null unless filled by reflection, so check it before
     * reading any setting.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private String isSelfPickup;
        private String isHomeDelivery;
        private String minimumDeliveryAmount;
        private String freeDeliveryAmount;
        private String deliveryCharges;
        /**
         * Each entry's rate is text; parse it before applying it to a sub total.
         */
        private List<Taxes> taxes;
        private String selfPickupDelayTime;
        private String minimumDeliveryTime;
        private String merchantId;
        private String merchantPassword;
        private String cashOnDelivery;
        private String payPal;
        private String isEghl;
        private String isVmoney;
        private String paypalBusinessId;

        public String getIsSelfPickup() {
            return isSelfPickup;
        }

        public String getIsHomeDelivery() {
            return isHomeDelivery;
        }

        public String getMinimumDeliveryAmount() {
            return minimumDeliveryAmount;
        }

        public String getFreeDeliveryAmount() {
            return freeDeliveryAmount;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public List<Taxes> getTaxes() {
            return taxes;
        }

        /** The time a pickup order takes, "H:MM". */
        public String getSelfPickupDelayTime() {
            return selfPickupDelayTime;
        }

        /** The time a delivery takes, "HH:mm:ss". */
        public String getMinimumDeliveryTime() {
            return minimumDeliveryTime;
        }

        public String getMerchantId() {
            return merchantId;
        }

        public String getMerchantPassword() {
            return merchantPassword;
        }

        public String getCashOnDelivery() {
            return cashOnDelivery;
        }

        public String getPayPal() {
            return payPal;
        }

        public String getIsEghl() {
            return isEghl;
        }

        public String getIsVmoney() {
            return isVmoney;
        }

        public String getPaypalBusinessId() {
            return paypalBusinessId;
        }
    }

    /** One tax: its name and rate in percent. */
    public class Taxes {

        /**
         * Taxes is a non-static inner class, unlike Info, so each instance belongs to an enclosing
         * FoodOrderSettingModel; code outside needs an outer instance, as in model.new Taxes().
         */
        private String taxName;
        private String taxPrice;

        public String getTaxName() {
            return taxName;
        }

        public String getTaxPrice() {
            return taxPrice;
        }
    }
}
