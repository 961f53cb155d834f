/*
 * A list of Info, one per order, each holding its amounts as text, its taxes and its lines. Info,
 * Tax and Order all implement Serializable, so an order can be passed whole, for example in an
 * Intent or Bundle. Java serialization needs every object an Info reaches to be serializable too.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.io.Serializable;
import java.util.List;

/**
 * The food orders placed from this device at a restaurant (RestaurantManagement/getOrderHistory),
 * newest first.
 */
public class FoodOrderHistoryModel {

    /**
     * Only a getter exists: it stays null unless filled by reflection, so check it before
     * iterating.
     */
    private List<Info> info;

    public List<Info> getInfo() {
        return info;
    }

    /**
     * Static, so serializing it does not drag in the outer model, which is not Serializable.
     */
    public static class Info implements Serializable {

        private String orderNumber;
        private String createdAt;
        private String bookingStatus;
        private String subTotal;
        private String totalPrice;
        private String currencyCode;
        private String deliveryCharges;
        private String discount;
        /**
         * Whatever List is put here must itself be serializable, as ArrayList is, or writing the
         * Info fails.
         */
        private List<Tax> taxes;
        private List<Order> orders;

        public String getOrderNumber() {
            return orderNumber;
        }

        /** "yyyy-MM-dd HH:mm:ss". */
        public String getCreatedAt() {
            return createdAt;
        }

        /** "0" pending, "1" confirmed, "2" cancelled, "3" completed. */
        public String getBookingStatus() {
            return bookingStatus;
        }

        public String getSubTotal() {
            return subTotal;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public String getCurrencyCode() {
            return currencyCode;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public String getDiscount() {
            return discount;
        }

        public List<Tax> getTaxes() {
            return taxes;
        }

        public List<Order> getOrders() {
            return orders;
        }
    }

    public static class Tax implements Serializable {

        private String taxName;
        private String taxPercent;
        private String taxTotal;

        public String getTaxName() {
            return taxName;
        }

        public String getTaxPercent() {
            return taxPercent;
        }

        public String getTaxTotal() {
            return taxTotal;
        }
    }

    public static class Order implements Serializable {

        private String itemName;
        /**
         * Text here, unlike the int quantity of FoodOrderDetailModel.
         */
        private String quantity;
        private String sizePrice;

        public String getItemName() {
            return itemName;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSizePrice() {
            return sizePrice;
        }
    }
}
