/*
 * Lists the quantities a product can be bought in, for a quantity dialog of
 * ProductDescriptionActivity, with row n standing for quantity n+1. The rows run from 1 up to the
 * variant's maximum or the available stock, and the row matching the cart line's quantity is bold
 * with a check mark. A tap sets that quantity on the product, hands the product to OnCartClicked,
 * closes the dialog and goes to checkout, in that order.
 */
package com.seltetix.create.app.v2.estore.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.OnCartClicked;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.staging.R;

/**
 * The quantities a product can be bought in (1 up to its stock, or the chosen variant's), the
 * quantity in the cart marked; a tap puts that quantity into the cart.
 */
public class ProductDesQuantityListAdapter extends BaseAdapter {

    private final ProductDescriptionActivity activity;
    private final int cartPosition;
    private final EstoreProductModel product;
    private final OnCartClicked listener;

    /** cartPosition: the product's line in the cart, -1 when it has none. */
    public ProductDesQuantityListAdapter(ProductDescriptionActivity activity, int cartPosition, EstoreProductModel product, OnCartClicked listener) {
        this.activity = activity;
        this.cartPosition = cartPosition;
        this.product = product;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The row count is the top quantity: "5" as the variant maximum gives rows 1 to 5. An
        // empty maximum falls back to the available quantity, and text that is not a number makes
        // parseInt throw.
        return TextUtils.isEmpty(product.getMaxQuantityForVariant()) ? product.getAvailableQuantity() : Integer.parseInt(product.getMaxQuantityForVariant());
    }

    @Override
    public Object getItem(int position) {
        // Each item is a quantity, one more than its position.
        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.quantity_list_item, parent, false));
        final int quantity = position + 1;
        // With no cart line (-1), no row is marked; otherwise only the row equal to the line's
        // current quantity is marked, so a quantity of 2 marks the second row.
        boolean inCart = cartPosition != -1 && CreateAppApplication.selected_cart_list.get(cartPosition).getSelectedQuantity() == quantity;
        row.setText(inCart ? quantity + "  \u2713" : String.valueOf(quantity));
        // The typeface is set both ways because a recycled row may still be bold from an earlier
        // position.
        row.setTypeface(null, inCart ? Typeface.BOLD : Typeface.NORMAL);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is set on the product before the listener is told, so the listener
                // receives the product with it already set.
                product.setSelectedQuantity(quantity);
                listener.onCartButtonClicked(product);
                activity.dismissQuantityDialog();
                activity.goToCheckout();
            }
        });
        return row;
    }
}
