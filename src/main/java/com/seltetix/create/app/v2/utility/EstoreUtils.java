package com.seltetix.create.app.v2.utility;

import android.graphics.Paint;
import android.widget.TextView;

import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.EstoreCategoryListActivity;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The e-store's cart maths over CreateAppApplication.selected_cart_list and the store settings in
 * EstoreCategoryListActivity: a line's unit price is the customer-group price when the product has
 * one, else its price; a line's delivery charge counts once per line; tax is the store's GST
 * percentage of the discounted subtotal.
 */
public class EstoreUtils {

    /** Delivery modes of getCartTotal and getProductDeliveryTotal. */
    public static final int STANDARD = 2;
    /**
     * Any mode other than EXPRESS counts as standard in these sums.
     */
    public static final int EXPRESS = 3;

    /** The product shown on the product page. */
    public static EstoreProductModel productDetail;

    private static double mDiscountAmount;
    private static String couponId = "";

    /** Shows the text struck through. */
    public static void setStrikeThroughText(TextView textView, String text) {
        textView.setText(text);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * cartPosition must be within selected_cart_list, otherwise get throws.
     */
    public static void setItemQuantity(int cartPosition, int quantity) {
        CreateAppApplication.selected_cart_list.get(cartPosition).setSelectedQuantity(quantity);
    }

    /** The unit price the customer pays: the customer-group price unless it is 0. */
    public static String getActualPrice(EstoreProductModel product) {
        // A group price that parses to 0, or fails to parse, falls back to getPrice().
        return parse(product.getCutomerGroupDiscount()) != 0 ? product.getCutomerGroupDiscount() : product.getPrice();
    }

    /** The line's unit price times its quantity. */
    public static Double getItemPriceWithoutCharges(int position) {
        EstoreProductModel line = CreateAppApplication.selected_cart_list.get(position);
        // Example: unit "12.50" and quantity 3 give 37.5; an unparsable price gives 0.
        return parse(getActualPrice(line)) * line.getSelectedQuantity();
    }

    /** The line's price with its delivery charge (the express one when asked for and set). */
    public static Double getItemTotal(int position, boolean isExpress) {
        return getItemPriceWithoutCharges(position) + deliveryCharge(CreateAppApplication.selected_cart_list.get(position), isExpress);
    }

    /** The lines' delivery charges, standard (2) or express (3). */
    public static double getProductDeliveryTotal(int mode) {
        double total = 0;
        for (EstoreProductModel line : CreateAppApplication.selected_cart_list) {
            // Counts once per line, whatever the quantity: two lines with charge 5 and quantity 3
            // each give 10.
            total += deliveryCharge(line, mode == EXPRESS);
        }
        return total;
    }

    public static double getSubTotalAmount() {
        double total = 0;
        for (int i = 0; i < CreateAppApplication.selected_cart_list.size(); i++) {
            total += getItemPriceWithoutCharges(i);
        }
        return total;
    }

    public static double getDiscountedSubTotalAmount() {
        return getSubTotalAmount() - mDiscountAmount;
    }

    public static double getTotalTaxes() {
        // Example: subtotal 200, discount 20 and TAX_PERCENTAGE 10 give 18.
        return getDiscountedSubTotalAmount() * EstoreCategoryListActivity.TAX_PERCENTAGE / 100;
    }

    /**
     * The discounted subtotal, taxes and the shipping the cart knows of: per-line delivery
     * (shipping type 1, standard or express by mode), the flat price (type 2), nothing for type 3
     * (weight price and handling fee come on top at checkout) and type 4; nothing once the
     * discounted subtotal reaches the free-shipping minimum.
     */
    public static double getCartTotal(int mode) {
        // Example: discounted subtotal 180, tax 18 and flat shipping 5 give 203.
        return getDiscountedSubTotalAmount() + getTotalTaxes() + getShippingTotal(mode);
    }

    /** The shipping part of getCartTotal. */
    public static double getShippingTotal(int mode) {
        // Needs both the flag and the minimum, tested on the discounted subtotal: 105 minus a
        // discount of 10 is 95, under a minimum of 100, so shipping is charged.
        if (EstoreCategoryListActivity.IS_FREE == 1 && getDiscountedSubTotalAmount() >= EstoreCategoryListActivity.MINIMUM_CART_VALUE) {
            return 0;
        }
        switch (EstoreCategoryListActivity.SHIPPING_TYPE) {
            case 1:
                return getProductDeliveryTotal(mode);
            case 2:
                return EstoreCategoryListActivity.SHIPPING_PRICE;
            // Types 3 and 4, and any unknown type, add nothing here.
            default:
                return 0;
        }
    }

    /** The cart's weight: each line's weight times its quantity. */
    public static double getTotalWeight() {
        double total = 0;
        for (EstoreProductModel line : CreateAppApplication.selected_cart_list) {
            // Unparsable weights count as 0.
            total += parse(line.getWeight()) * line.getSelectedQuantity();
        }
        return total;
    }

    public static double getmDiscountAmount() {
        return mDiscountAmount;
    }

    /** The coupon applied to the cart; "" when none. */
    public static String getCouponId() {
        return couponId;
    }

    /** Amounts as "1,234.50". */
    public static DecimalFormat getDecimalFormatter() {
        // US symbols keep "," and "." on every device locale. A new formatter is made on each call
        // because DecimalFormat is not thread-safe.
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** Empties the cart after an order: the lines and the coupon. */
    public static void clearCart() {
        CreateAppApplication.selected_cart_list.clear();
        mDiscountAmount = 0;
        couponId = "";
    }

    private static double deliveryCharge(EstoreProductModel line, boolean isExpress) {
        // The express charge applies only when it is above 0; otherwise the standard charge
        // applies.
        return isExpress && line.getExpressDeliveryCharges() > 0 ? line.getExpressDeliveryCharges() : line.getDeliveryCharges();
    }

    private static double parse(String value) {
        try {
            // Any ParseException becomes 0, so a bad number adds nothing to a total.
            return Utility.parseDecimal(value);
        } catch (ParseException e) {
            return 0;
        }
    }
}
