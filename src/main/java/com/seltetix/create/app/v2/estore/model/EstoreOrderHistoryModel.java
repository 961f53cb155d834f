/*
 * Read-only response holder with getters only: info holds one Order per past order, and every
 * Order field is a plain string.
 */
package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/**
 * The user's e-store orders, newest first.
 */
public class EstoreOrderHistoryModel {

    private String status;
    private ArrayList<Order> info;

    public ArrayList<Order> getInfo() {
        return info;
    }

    /** One order: id, date, lines in short, total, payment method and its status. */
    public static class Order {
        private String orderId;
        private String orderDate;
        /**
         * items and total are single strings shown as they are; the history list puts the currency
         * before the total and joins the status and payment method.
         */
        private String items;
        private String total;
        private String paymentMethod;
        private String orderStatus;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getItems() {
            return items;
        }

        public String getTotal() {
            return total;
        }

        public String getPaymentMethod() {
            return paymentMethod;
        }

        public String getOrderStatus() {
            return orderStatus;
        }
    }
}
