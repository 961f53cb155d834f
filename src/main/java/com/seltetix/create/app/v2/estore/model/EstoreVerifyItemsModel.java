/*
 * Response holders for cart verification; EstoreSettings and PaymentMethod are also reused by the
 * category listing. info holds one Info per checked line, and a line's variant id sits in a nested
 * Detail rather than on Info. Almost everything is read-only; only three payment flags have
 * setters. Numbers such as prices, percentages and quantities arrive as strings and need parsing
 * before any arithmetic.
 */
package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/**
 * The store's answer to a cart sent for verification: the store settings, the currency, and per
 * line whether it is available with the product's current data. The store listing carries the
 * same settings.
 */
public class EstoreVerifyItemsModel {

    private String status;
    private EstoreSettings estoreSettings;
    private String currency;
    private ArrayList<Info> info;

    public EstoreSettings getEstoreSettings() {
        return estoreSettings;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<Info> getInfo() {
        return info;
    }

    /**
     * Shipping type (1 per-product delivery, 2 flat price, 3 weight table and handling fee, 4 no
     * shipping), the payment methods, the free-shipping rule, GST, bank details, the weight unit
     * and the cash-on-delivery remark.
     */
    public static class EstoreSettings {
        /**
         * Boxed, so it can be null when no value was set; compare it with equals, or check it for
         * null before unboxing it to int.
         */
        private Integer shippingType;
        private PaymentMethod paymentMethod;
        private String shippingPrice;
        /**
         * Kept as a string flag rather than a boolean, so it must be compared as text.
         */
        private String isFree;
        /**
         * Held as a string; parse it before comparing it against a cart total.
         */
        private String minimumCartValue;
        private String gstPercentage;
        private String bankDetail;
        private String weightType;
        private String handlingFee;
        private String remark;

        public Integer getShippingType() {
            return shippingType;
        }

        public PaymentMethod getPaymentMethod() {
            return paymentMethod;
        }

        public String getShippingPrice() {
            return shippingPrice;
        }

        public String getIsFree() {
            return isFree;
        }

        public String getMinimumCartValue() {
            return minimumCartValue;
        }

        public String getGstPercentage() {
            return gstPercentage;
        }

        public String getBankDetail() {
            return bankDetail;
        }

        public String getWeightType() {
            return weightType;
        }

        public String getHandlingFee() {
            return handlingFee;
        }

        public String getRemark() {
            return remark;
        }
    }

    /** Which payment methods the store takes: "1" = enabled. */
    public class PaymentMethod {
        /**
         * PaymentMethod is an inner, non-static class, unlike the other nested types here, so
         * creating one directly needs an enclosing EstoreVerifyItemsModel instance.
         */
        private String isCOD;
        private String isEGHL;
        private String isVmoney;
        private String isPaypal;
        private String isBAnkTransfer;
        private String isStripe;

        public String getIsCOD() {
            return isCOD;
        }

        /**
         * Only isCOD, isEGHL and isPaypal have setters; isVmoney, isBAnkTransfer and isStripe can
         * only be read as received.
         */
        public void setIsCOD(String isCOD) {
            this.isCOD = isCOD;
        }

        public String getIsEGHL() {
            return isEGHL;
        }

        public void setIsEGHL(String isEGHL) {
            this.isEGHL = isEGHL;
        }

        public String getIsVmoney() {
            return isVmoney;
        }

        public String getIsPaypal() {
            return isPaypal;
        }

        public void setIsPaypal(String isPaypal) {
            this.isPaypal = isPaypal;
        }

        public String getIsBAnkTransfer() {
            return isBAnkTransfer;
        }

        public String getIsStripe() {
            return isStripe;
        }
    }

    /** A line's product as the store has it now, and whether the quantity asked for is there. */
    public static class Info {
        /**
         * A primitive boolean, so it reads false unless set, and a line with no value counts as
         * unavailable.
         */
        private boolean available;
        private String productId;
        /**
         * The line's variant id is reached through detail.getProduct_variant_id().
         */
        private Detail detail;
        private String deliveryCharges;
        private String availableQuantity;
        private String description;
        private String expressDeliveryCharges;
        private String price;
        /**
         * The field and its getter are both spelled cutomerGroupDiscount, unlike
         * customerGroupDiscount in AddCartRequest.Item, so copying between the two must map the
         * names by hand.
         */
        private String cutomerGroupDiscount;
        private String productImage;
        private String productCategory;
        private String productName;

        public boolean getAvailable() {
            return available;
        }

        public String getProductId() {
            return productId;
        }

        public Detail getDetail() {
            return detail;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public String getAvailableQuantity() {
            return availableQuantity;
        }

        public String getDescription() {
            return description;
        }

        public String getExpressDeliveryCharges() {
            return expressDeliveryCharges;
        }

        public String getPrice() {
            return price;
        }

        public String getCutomerGroupDiscount() {
            return cutomerGroupDiscount;
        }

        public String getProductImage() {
            return productImage;
        }

        public String getProductCategory() {
            return productCategory;
        }

        public String getProductName() {
            return productName;
        }
    }

    public static class Detail {
        /**
         * Named in snake_case like the fields of SendDataToCart, unlike the camelCase used
         * elsewhere in this class.
         */
        private String product_variant_id;

        public String getProduct_variant_id() {
            return product_variant_id;
        }
    }
}
