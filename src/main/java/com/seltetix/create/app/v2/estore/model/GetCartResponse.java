package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/**
 * The signed-in user's server cart: one entry per line, with its cart id and its product (with
 * the chosen variant and quantity).
 */
public class GetCartResponse {

    private String status;
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }

    public static class Datum {
        /**
         * The cart id identifies the server-side line. The product's own ids may repeat across
         * lines.
         */
        private String cartId;
        /**
         * This is a single product with its chosen variant and quantity, not a list.
         */
        private EstoreProductModel items;

        public String getCartId() {
            return cartId;
        }

        public EstoreProductModel getItems() {
            return items;
        }
    }
}
