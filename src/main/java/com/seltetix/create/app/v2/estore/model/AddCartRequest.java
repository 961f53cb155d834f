/*
 * Write-only request holders: every type here has setters and no getters, so the values set on
 * them are read only by whatever turns them into a request body. AddCartRequest carries the ids
 * and one Item; SendDataToCart carries the ids and a list of SelectedVariant entries. Fields have
 * no defaults, so anything not set stays null. The two bodies name their fields in different
 * styles: camelCase in AddCartRequest and snake_case in SendDataToCart.
 */
package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/**
 * Request bodies of the e-store cart: a line for the user's server cart (addToCart), and the cart's
 * lines sent for verification before an order (SendDataToCart).
 */
public class AddCartRequest {

    private String applicationId;
    private String appUserId;
    private String deviceId;
    private String relationId;
    /**
     * Holds a single Item, so one request describes one line. Item is an inner, non-static class,
     * so it can only be created through an existing request, as request.new Item().
     */
    private Item item;

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /** The product, variant and quantity of the line. */
    public class Item {
        private String productName;
        private String price;
        /**
         * Quantities, prices and charges are all strings, so callers convert numbers before
         * setting them.
         */
        private String totalQuantity;
        private String availableQuantity;
        private String customerGroupDiscount;
        private String deliveryCharges;
        private String description;
        private String expressDeliveryCharges;
        private String productCategory;
        private String productId;
        private String productImage;
        private String weight;
        private String soldQuantity;
        private String sortOrder;
        private String selectedQuantity;
        private String selectedVariantID;
        /**
         * The list is stored as passed, not copied, so later changes to it or to its VariantType
         * objects show in the request.
         */
        private ArrayList<EstoreProductModel.VariantType> variantType;

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public void setAvailableQuantity(String availableQuantity) {
            this.availableQuantity = availableQuantity;
        }

        public void setCustomerGroupDiscount(String customerGroupDiscount) {
            this.customerGroupDiscount = customerGroupDiscount;
        }

        public void setDeliveryCharges(String deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setExpressDeliveryCharges(String expressDeliveryCharges) {
            this.expressDeliveryCharges = expressDeliveryCharges;
        }

        public void setProductCategory(String productCategory) {
            this.productCategory = productCategory;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setSoldQuantity(String soldQuantity) {
            this.soldQuantity = soldQuantity;
        }

        public void setSortOrder(String sortOrder) {
            this.sortOrder = sortOrder;
        }

        public void setSelectedQuantity(String selectedQuantity) {
            this.selectedQuantity = selectedQuantity;
        }

        public void setSelectedVariantID(String selectedVariantID) {
            this.selectedVariantID = selectedVariantID;
        }

        public void setVariantType(ArrayList<EstoreProductModel.VariantType> variantType) {
            this.variantType = variantType;
        }
    }

    /** The cart's lines for verification: application, user, module and each line's variant. */
    public static class SendDataToCart {
        /**
         * The same kinds of ids as AddCartRequest under snake_case names; this body has no device
         * id.
         */
        private String application_id;
        private String user_id;
        private String module_relation_id;
        /**
         * One SelectedVariant per cart line; the list is stored as passed, not copied.
         */
        private ArrayList<SelectedVariant> variants;

        public void setApplication_id(String application_id) {
            this.application_id = application_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setModule_relation_id(String module_relation_id) {
            this.module_relation_id = module_relation_id;
        }

        public void setVariants(ArrayList<SelectedVariant> variants) {
            this.variants = variants;
        }

        /** A line: product, variant ("" when none) and quantity. */
        public static class SelectedVariant {
            /**
             * Has the same three fields as OrderInfoRequestModel.SelectedVariant, but the two are
             * separate types, so moving a line from one to the other means copying each field.
             */
            private String product_id;
            private String product_variant_id;
            /**
             * The quantity is a string, like every other value in this file.
             */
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
    }
}
