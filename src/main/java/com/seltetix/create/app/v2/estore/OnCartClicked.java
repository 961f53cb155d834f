package com.seltetix.create.app.v2.estore;

import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

/**
 * Told when the user has confirmed a product's variant and quantity for the cart.
 */
public interface OnCartClicked {

    /**
     * When this is called, productDetail already holds the quantity the user picked as its
     * selected quantity.
     */
    void onCartButtonClicked(EstoreProductModel productDetail);
}
