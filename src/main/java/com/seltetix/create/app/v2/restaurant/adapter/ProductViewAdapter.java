/*
 * For each dish of the model, builds a food_product_item row and fills its sizes box with one
 * food_product_size_item row per size, reading each quantity from the cart map shared through
 * FoodOrderUtil. Both handlers go through changeCart, which writes to the cart, asks the
 * ProductListFragment to redraw and rebinds the list, so every row is rebuilt from the cart after
 * each change.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.fragment.ProductListFragment;
import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.restaurant.model.ProductListModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;

/**
 * The dishes of one category: name, veg / non-veg mark, and each size with its price, the
 * quantity in the cart and - / + to change it. + adds one of the size unless the dish's stock or
 * order limit ("0" = none) is reached; every change refreshes the footer of the category tabs.
 */
public class ProductViewAdapter extends GenericBaseAdapter {

    private final Activity activity;
    private final ProductListFragment productListFragment;
    private final ProductListModel model;
    /**
     * The category this list shows, passed along with every cart change.
     */
    private final String categoryId;

    public ProductViewAdapter(Activity activity, ProductListFragment productListFragment, ProductListModel model, String categoryId) {
        super(activity);
        this.activity = activity;
        this.productListFragment = productListFragment;
        this.model = model;
        this.categoryId = categoryId;
    }

    @Override
    public int getCount() {
        return model == null || model.getInfo() == null ? 0 : model.getInfo().size();
    }

    @Override
    public Object getItem(int position) {
        return model.getInfo().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused row keeps its old views, so everything below has to be set again for every
        // position.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.food_product_item, parent, false);
        }
        final ProductListInfo product = model.getInfo().get(position);
        TextView name = convertView.findViewById(R.id.product_name);
        name.setText(product.getItemName());
        name.setTypeface(TypefaceUtil.getTypeFace());
        Utility.setEmptyTextViewColor(name, globalSingleton.getAppConfigModel().getGlobalTextColor());
        ((ImageView) convertView.findViewById(R.id.product_food_type))
                .setImageResource("veg".equalsIgnoreCase(product.getFoodType()) ? R.drawable.veg : R.drawable.non_veg);
        LinearLayout sizes = convertView.findViewById(R.id.product_sizes);
        // Needed on reuse: without it the size rows of the dish this view showed before would stay
        // above the new ones.
        sizes.removeAllViews();
        for (final ProductListInfo.Attribute size : product.getAttribute()) {
            View row = layoutInflater.inflate(R.layout.food_product_size_item, sizes, false);
            ((TextView) row.findViewById(R.id.size_name)).setText(size.getSizeName());
            ((TextView) row.findViewById(R.id.size_price)).setText(globalSingleton.getAppConfigModel().getCurrency() + " " + size.getSizePrice());
            // Read once when the row is built and captured by both handlers; changeCart rebinds
            // the list, so the next tap sees the new count.
            final int quantity = quantityInCart(product, size);
            ((TextView) row.findViewById(R.id.size_qty)).setText(String.valueOf(quantity));
            row.findViewById(R.id.size_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A maxOrder of "0" or less skips this check; with maxOrder "3" and 3 in the
                    // cart, product_limit is shown and nothing is added. Integer.parseInt throws
                    // NumberFormatException for text that is not a whole number.
                    if (Integer.parseInt(product.getMaxOrder()) > 0 && quantity >= Integer.parseInt(product.getMaxOrder())) {
                        Toast.makeText(activity, activity.getString(R.string.product_limit), Toast.LENGTH_SHORT).show();
                    } else if (quantity >= Integer.parseInt(product.getAvailableQuantity())) {
                        // Reached only when the order limit allows more: with availableQuantity
                        // "5", a cart count of 5 is refused with the stock in the message, while a
                        // count of 2 adds one.
                        Toast.makeText(activity, activity.getString(R.string.cannot_add) + product.getAvailableQuantity() + activity.getString(R.string.items), Toast.LENGTH_SHORT).show();
                    } else {
                        changeCart(product, size, 1);
                    }
                }
            });
            row.findViewById(R.id.size_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No check here: mode 0 is passed for - even when the quantity shown is 0.
                    changeCart(product, size, 0);
                }
            });
            sizes.addView(row);
        }
        return convertView;
    }

    /** The quantity of this size of the dish in the cart. */
    private int quantityInCart(ProductListInfo product, ProductListInfo.Attribute size) {
        // The cart map is keyed by item id, one entry per dish; no entry means none of this dish's
        // sizes are in the cart.
        FoodLocalCartModel cartModel = FoodOrderUtil.getInstance().restaurantCartMap.get(product.getItemId());
        if (cartModel != null) {
            for (ProductListInfo.Attribute chosen : cartModel.getAttribute()) {
                // Sizes are matched by id, not by object, and the first chosen size with the same
                // id gives the count.
                if (chosen.getSizeId().equals(size.getSizeId())) {
                    return chosen.getQuantity();
                }
            }
        }
        return 0;
    }

    /**
     * Passes the fields a FoodLocalCartModel is built from, along with the size and the mode: 1
     * for +, 0 for -.
     */
    private void changeCart(ProductListInfo product, ProductListInfo.Attribute size, int mode) {
        FoodOrderUtil.getInstance().setRestaurantCart(activity, product.getItemId(), categoryId, product.getItemName(),
                product.getFoodType(), product.getMaxOrder(), product.getAvailableQuantity(), size, mode);
        if (productListFragment != null) {
            productListFragment.setCheckoutView();
        }
        // Rebinds the visible rows so the quantities, and the counts captured by the handlers,
        // follow the cart.
        notifyDataSetChanged();
    }
}
