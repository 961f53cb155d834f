/*
 * Built by setters alone: no field has a getter, so nothing in Java reads the values back except
 * by reflection. User and PickupDetails come from the two factory methods and must then be
 * attached with setUser and setPickupDetails. Taxes is a non-static inner class and needs an
 * instance of this model to be created. OrderModel has neither setters nor getters.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/**
 * The order that checkout submits (RestaurantManagement/submitOrder): the customer, pickup or
 * delivery, the lines, the amounts, the payment method (0 cash, 1 PayPal, 2 eGHL, 3 vMoney) and
 * the device and user it comes from.
 */
public class FoodOrderSubmitModel {

    private boolean selfPickup;
    private PickupDetails pickupDetails;
    private User user;
    /**
     * Amounts are float here, whereas the settings and history models hold amounts as text.
     */
    private float taxes;
    /**
     * Sub total, grand total, taxes, delivery charge and discount are stored as given; this class
     * does not check that they add up.
     */
    private float subTotal;
    private float grandTotal;
    private float deliveryCharge;
    private float discount;
    private String couponId;
    private ArrayList<OrderModel> orderDetails;
    /**
     * One of the codes listed above, kept as a plain int, so nothing here rejects other values.
     */
    private int paymentBy;
    /**
     * Filled with Taxes instances, which need this model as their outer object: model.new Taxes().
     */
    private ArrayList<Taxes> taxDetail;
    private String deviceId;
    private String relationId;
    private String couponReedemEmailId;
    private String currency;
    private String appUserId;

    /**
     * A new User on each call; it is not kept until passed to setUser.
     */
    public User getNewUserInstance() {
        return new User();
    }

    /**
     * Likewise, the new PickupDetails is kept only once passed to setPickupDetails.
     */
    public PickupDetails getNewPickupDetailsInstance() {
        return new PickupDetails();
    }

    public void setSelfPickup(boolean selfPickup) {
        this.selfPickup = selfPickup;
    }

    public void setPickupDetails(PickupDetails pickupDetails) {
        this.pickupDetails = pickupDetails;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setTaxes(float taxes) {
        this.taxes = taxes;
    }

    public void setSubTotal(float subTotal) {
        this.subTotal = subTotal;
    }

    public void setGrandTotal(float grandTotal) {
        this.grandTotal = grandTotal;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setOrderDetails(ArrayList<OrderModel> orderDetails) {
        this.orderDetails = orderDetails;
    }

    public void setPaymentBy(int paymentBy) {
        this.paymentBy = paymentBy;
    }

    public void setTaxDetail(ArrayList<Taxes> taxDetail) {
        this.taxDetail = taxDetail;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setCouponReedemEmailId(String couponReedemEmailId) {
        this.couponReedemEmailId = couponReedemEmailId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    /** One tax of the order: name, rate in percent, and the amount it adds. */
    public class Taxes {

        /**
         * Each Taxes holds a hidden reference to the FoodOrderSubmitModel it was made from; its
         * rate stays text while the amount it adds is a float.
         */
        private String taxName;
        private String taxPrice;
        private float taxTotal;

        public void setTaxName(String taxName) {
            this.taxName = taxName;
        }

        public void setTaxPrice(String taxPrice) {
            this.taxPrice = taxPrice;
        }

        public void setTaxTotal(float taxTotal) {
            this.taxTotal = taxTotal;
        }
    }

    /** One order line; the same fields as FoodOrderDetailModel. */
    public static class OrderModel {

        /**
         * With no way to set these fields from Java, an OrderModel holds only defaults (null, 0,
         * false) unless filled by reflection.
         */
        private String itemId;
        private String categoryId;
        private String itemName;
        private String foodType;
        private String defaultPrice;
        private String sizeId;
        private String sizeName;
        private String sizePrice;
        private String maxOrder;
        private String availableQuantity;
        private int quantity;
        private boolean available;
    }

    /** The customer, and for delivery the address. */
    public static class User {

        /**
         * User is static, so new User() works without an outer instance; getNewUserInstance gives
         * the same result.
         */
        private String name;
        private String mobileNo;
        private String email;
        private String address;
        private String cityName;
        private String locationName;
        private String pinCode;
        private String comments;

        public void setName(String name) {
            this.name = name;
        }

        public void setMobileNo(String mobileNo) {
            this.mobileNo = mobileNo;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setLocationName(String locationName) {
            this.locationName = locationName;
        }

        public void setPinCode(String pinCode) {
            this.pinCode = pinCode;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }
    }

    /** For pickup: the store, and the date and time the order is picked up. */
    public static class PickupDetails {

        /**
         * The store is kept by id, location and address, and the city by id and name; date and
         * time are separate strings in whatever format the caller sets.
         */
        private String cityId;
        private String cityName;
        private String storeId;
        private String storeLocation;
        private String storeAddress;
        private String pickupTime;
        private String pickupDate;

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setStoreLocation(String storeLocation) {
            this.storeLocation = storeLocation;
        }

        public void setStoreAddress(String storeAddress) {
            this.storeAddress = storeAddress;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }

        public void setPickupDate(String pickupDate) {
            this.pickupDate = pickupDate;
        }
    }
}
