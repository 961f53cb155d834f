/*
 * Write-only order body: setters only, plus two factory methods that hand out fresh, empty address
 * objects to fill in and set back. The outer class and every nested type implement Serializable,
 * which Java serialization needs for each object reachable from the order; a non-null field of a
 * non-serializable type would make writing the order fail. ShippingDetail and BillingDetail add
 * nothing to Address and only keep the two addresses apart by type.
 */
package com.seltetix.create.app.v2.estore.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An e-store order: the lines (product, variant, quantity), the shipping and billing addresses,
 * the payment method and the user.
 */
public class OrderInfoRequestModel implements Serializable {

    private String appId;
    private String appUserID;
    private String deviceId;
    private String deliveryType;
    private String descount;
    private String isDelivered;
    private String couponId;
    /**
     * A single productId and quantity sit beside the variants list; nothing here ties them to the
     * list's entries.
     */
    private String productId;
    private String quantity;
    private String redeemEmail;
    private String relationID;
    private String remark;
    private String username;
    private String paymentMethod;
    private ShippingDetail shippingDetail;
    private BillingDetail billingDetail;
    /**
     * One SelectedVariant per line, stored as passed, not copied, so later changes to the list
     * show in the order.
     */
    private ArrayList<SelectedVariant> variants;

    /**
     * Each call builds a new empty object; nothing is stored until setBillingDetail is called with
     * it.
     */
    public BillingDetail getBillingInstance() {
        return new BillingDetail();
    }

    /**
     * Like getBillingInstance, this returns a new object on each call, which is stored only
     * through setShippingDetail.
     */
    public ShippingDetail getShippingInstance() {
        return new ShippingDetail();
    }

    public void setVariants(ArrayList<SelectedVariant> variants) {
        this.variants = variants;
    }

    public void setShippingDetail(ShippingDetail shippingDetail) {
        this.shippingDetail = shippingDetail;
    }

    public void setBillingDetail(BillingDetail billingDetail) {
        this.billingDetail = billingDetail;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUserID(String appUserID) {
        this.appUserID = appUserID;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDescount(String descount) {
        this.descount = descount;
    }

    public void setIsDelivered(String isDelivered) {
        this.isDelivered = isDelivered;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRedeemEmail(String redeemEmail) {
        this.redeemEmail = redeemEmail;
    }

    public void setRelationID(String relationID) {
        this.relationID = relationID;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /** A line: product, variant ("" when none) and quantity. */
    public static class SelectedVariant implements Serializable {
        /**
         * Has the same three fields as AddCartRequest.SendDataToCart.SelectedVariant, but it is a
         * separate type that also implements Serializable, so one cannot stand in for the other.
         */
        private String product_id;
        private String product_variant_id;
        private String quantity;

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public void setProduct_variant_id(String product_variant_id) {
            this.product_variant_id = product_variant_id;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }

    /** An address of the order. */
    public static class Address implements Serializable {
        /**
         * Every field is a string set on its own; any field left unset stays null.
         */
        private String username;
        private String email;
        private String contactNumber;
        private String countryCode;
        private String address;
        private String city;
        private String zipCode;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * A distinct type only, so a billing address cannot be passed where a shipping one is
     * expected.
     */
    public static class ShippingDetail extends Address {
    }

    /**
     * Has the same Address fields as ShippingDetail, but the two types are not interchangeable.
     */
    public static class BillingDetail extends Address {
    }
}
