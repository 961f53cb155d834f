/*
 * Lets the user pick one variant of a product and a quantity, then passes a marked copy of the
 * product on. onCreateView lists each attribute with its name, price and stock. Tapping a row sets
 * chosen and resets quantity, the buttons keep quantity between 1 and that variant's stock, and
 * confirm stays disabled until a row is chosen. confirm copies the product, records the choice on
 * the copy, hands it to the listener and dismisses.
 */
package com.seltetix.create.app.v2.estore.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.seltetix.create.app.v2.estore.OnCartClicked;
import com.seltetix.create.app.v2.estore.ProductDescriptionActivity;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.staging.R;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.ArrayList;

/**
 * The variant picker of a product with several variants: the product's option axes, its variants
 * with price and stock, and the quantity. Confirming puts a copy of the product with the chosen
 * variant and quantity into the cart (and goes on to the cart when opened from "purchase").
 * Arguments: "Product" (the product) and "ROUTE_FROM" ("ADD_TO_CART" or "CHECK_OUT").
 */
public class ProductVariantFragment extends DialogFragment {

    /**
     * Set only by the three-argument constructor; an instance re-created by the system has all
     * three null, which onCreateView detects through listener.
     */
    private ProductDescriptionActivity activity;
    private OnCartClicked listener;
    private GlobalSingleton globalSingleton;
    private EstoreProductModel product;
    /**
     * Index into product.getAttribute(), -1 until a row is tapped; confirm depends on it being
     * set.
     */
    private int chosen = -1;
    /**
     * Kept between 1 and the chosen variant's available quantity by the buttons below.
     */
    private int quantity = 1;

    /** For the system's re-creation only; such a picker has no product page to report to and closes. */
    public ProductVariantFragment() {
    }

    public ProductVariantFragment(ProductDescriptionActivity activity, OnCartClicked listener, GlobalSingleton globalSingleton) {
        this.activity = activity;
        this.listener = listener;
        this.globalSingleton = globalSingleton;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_product_variant, container, false);
        if (listener == null) {
            dismissAllowingStateLoss();
            return view;
        }
        product = getArguments().getParcelable("Product");
        ((TextView) view.findViewById(R.id.variant_product_name)).setText(product.getProductName());
        StringBuilder types = new StringBuilder();
        for (EstoreProductModel.VariantType type : product.getVariantType()) {
            // A line break goes only between entries, so two types give two lines with no trailing
            // break.
            types.append(types.length() > 0 ? "\n" : "").append(type.getTypeName()).append(": ").append(type.getTypeVariant());
        }
        ((TextView) view.findViewById(R.id.variant_types)).setText(types);

        ArrayList<String> names = new ArrayList<>();
        for (EstoreProductModel.Attribute attribute : product.getAttribute()) {
            // availableQuantity must parse as an integer here and in the handlers below; for
            // example "3" gives the in-stock text with 3, and "0" gives the sold-out text.
            String stock = Integer.parseInt(attribute.getAvailableQuantity()) > 0
                    ? getString(R.string.estore_in_stock, Integer.parseInt(attribute.getAvailableQuantity())) : getString(R.string.sold_out);
            // Row order follows the attribute list, so a list position is also the attribute
            // index.
            names.add(name(attribute) + "  " + globalSingleton.getCurrency() + " " + price(attribute) + "  (" + stock + ")");
        }
        final ListView variants = (ListView) view.findViewById(R.id.variant_list);
        variants.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        variants.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, names) {
            @Override
            public boolean isEnabled(int position) {
                // Rows whose stock is 0 or less are disabled and ignore taps, so chosen never
                // points at a sold-out variant.
                return Integer.parseInt(product.getAttribute().get(position).getAvailableQuantity()) > 0;
            }
        });
        variants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                chosen = position;
                // Reset because the old quantity may exceed the newly chosen variant's stock.
                quantity = 1;
                showQuantity(view);
            }
        });
        view.findViewById(R.id.variant_quantity_minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    quantity--;
                    showQuantity(view);
                }
            }
        });
        view.findViewById(R.id.variant_quantity_plus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing before a variant is chosen; with stock "2" the quantity goes 1,
                // then 2, and then stays at 2.
                if (chosen != -1 && quantity < Integer.parseInt(product.getAttribute().get(chosen).getAvailableQuantity())) {
                    quantity++;
                    showQuantity(view);
                }
            }
        });
        view.findViewById(R.id.variant_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        showQuantity(view);
        return view;
    }

    private void showQuantity(View view) {
        ((TextView) view.findViewById(R.id.variant_quantity)).setText(String.valueOf(quantity));
        // Enabling confirm only once a row is chosen is what makes the get(chosen) in confirm
        // valid.
        view.findViewById(R.id.variant_confirm).setEnabled(chosen != -1);
    }

    /** A copy of the product with the chosen variant, its price and stock, and the quantity goes to the cart. */
    private void confirm() {
        EstoreProductModel.Attribute attribute = product.getAttribute().get(chosen);
        // Writing the product and reading it back through a Parcel gives a separate object, so the
        // marks below leave the page's product unchanged; the position must return to 0 before
        // reading.
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        EstoreProductModel line = EstoreProductModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        line.getAttribute().get(chosen).setSelected(true);
        for (int i = 0; i < line.getVariantType().size(); i++) {
            // The first variant type gets option1 and every later type gets option2, so with two
            // types they get option1 and option2.
            line.getVariantType().get(i).setSelectedOption(i == 0 ? attribute.getOption1() : attribute.getOption2());
        }
        line.setSelectedVariantID(attribute.getProductVariantId());
        line.setSelectedVariantName(name(attribute));
        line.setMaxQuantityForVariant(attribute.getAvailableQuantity());
        line.setPrice(price(attribute));
        line.setSelectedQuantity(quantity);
        listener.onCartButtonClicked(line);
        dismiss();
        if ("CHECK_OUT".equals(getArguments().getString("ROUTE_FROM"))) {
            activity.goToCheckout();
        }
    }

    private static String name(EstoreProductModel.Attribute attribute) {
        // Gives "Red" when option2 is empty and "Red / L" otherwise.
        return TextUtils.isEmpty(attribute.getOption2()) ? attribute.getOption1() : attribute.getOption1() + " / " + attribute.getOption2();
    }

    private String price(EstoreProductModel.Attribute attribute) {
        // An empty or null variant price falls back to the product's price.
        return TextUtils.isEmpty(attribute.getPrice()) ? product.getPrice() : attribute.getPrice();
    }
}
