package com.seltetix.create.app.v2.restaurant.util;

import android.content.Context;

import com.seltetix.create.app.v2.restaurant.model.FoodLocalCartModel;
import com.seltetix.create.app.v2.restaurant.model.ProductListInfo;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The ordering helper shared by the food-ordering and e-store modules: the local food cart (the
 * dishes by item id, each with its chosen sizes and their quantities, in the order they were
 * added) and the device id that orders and carts are sent with.
 */
public class FoodOrderUtil {

    /**
     * One cart for the whole process, shared by every screen that reaches it through getInstance.
     */
    private static FoodOrderUtil instance;

    /**
     * A LinkedHashMap behind the HashMap type keeps dishes in the order they were first added.
     * setRestaurantCartMap takes any map, which may not keep that order.
     */
    public HashMap<String, FoodLocalCartModel> restaurantCartMap = new LinkedHashMap<>();

    public static FoodOrderUtil getInstance() {
        if (instance == null) {
            instance = new FoodOrderUtil();
        }
        return instance;
    }

    /**
     * This device's id (Utility.getDeviceId): the id an order is submitted with, so the order
     * history read with it shows this device's orders.
     */
    public String getDeviceId(Context context) {
        return Utility.getDeviceId(context);
    }

    public HashMap<String, FoodLocalCartModel> getRestaurantCartMap() {
        return restaurantCartMap;
    }

    public void setRestaurantCartMap(HashMap<String, FoodLocalCartModel> restaurantCartMap) {
        this.restaurantCartMap = restaurantCartMap;
    }

    /** The dishes of the cart. */
    public ArrayList<FoodLocalCartModel> getOrderDetailList() {
        // A new list on each call: adding to or removing from it leaves the cart as it is, though
        // the dish objects are shared.
        return new ArrayList<>(restaurantCartMap.values());
    }

    /** The cart as the availability check takes it: each dish's item id and its sizes' ids. */
    public ArrayList<FoodLocalCartModel> getRestaurantCartList() {
        return getOrderDetailList();
    }

    /** Makes these dishes the cart. */
    public void setLocalCartModels(ArrayList<FoodLocalCartModel> cartModels) {
        // A new LinkedHashMap keeps the given order. A later dish with the same item id replaces
        // the earlier one but keeps its first position.
        HashMap<String, FoodLocalCartModel> cart = new LinkedHashMap<>();
        for (FoodLocalCartModel model : cartModels) {
            cart.put(model.getItemId(), model);
        }
        restaurantCartMap = cart;
    }

    /**
     * Mode 1 adds one of the dish's size to the cart, mode 0 takes one away; a size whose
     * quantity comes to 0 leaves the cart, and so does a dish with no size left.
     */
    public void setRestaurantCart(Context context, String itemId, String categoryId, String itemName, String foodType,
                                  String maxOrder, String availableQuantity, ProductListInfo.Attribute attribute, int mode) {
        FoodLocalCartModel model = restaurantCartMap.get(itemId);
        if (model == null) {
            // Taking away from a dish that is not in the cart does nothing; adding creates the
            // dish with no sizes yet.
            if (mode != 1) {
                return;
            }
            model = new FoodLocalCartModel(itemId, categoryId, itemName, foodType, maxOrder, availableQuantity);
            restaurantCartMap.put(itemId, model);
        }
        ProductListInfo.Attribute size = null;
        // Sizes match on sizeId. There is no break, so if a dish held the same id twice the last
        // one is used.
        for (ProductListInfo.Attribute chosen : model.getAttribute()) {
            if (chosen.getSizeId().equals(attribute.getSizeId())) {
                size = chosen;
            }
        }
        if (size == null) {
            if (mode != 1) {
                return;
            }
            // Stores a copy, so the caller's attribute keeps its own quantity; the copy starts at
            // 0 and becomes 1 below.
            size = new ProductListInfo().new Attribute();
            size.setSizeId(attribute.getSizeId());
            size.setSizeName(attribute.getSizeName());
            size.setSizePrice(attribute.getSizePrice());
            size.setDefaultPrice(attribute.getDefaultPrice());
            size.setAbsent(attribute.isAbsent());
            model.getAttribute().add(size);
        }
        // Example: a quantity of 2 in mode 0 becomes 1 and the size stays; 1 in mode 0 becomes 0
        // and the size is removed.
        size.setQuantity(size.getQuantity() + (mode == 1 ? 1 : -1));
        if (size.getQuantity() <= 0) {
            model.removeAttributeById(size.getSizeId());
        }
        if (model.getAttribute().isEmpty()) {
            restaurantCartMap.remove(itemId);
        }
    }

    /** Empties the cart. */
    public void resetData() {
        // A fresh map rather than clear(), so a map handed in through setRestaurantCartMap or read
        // from getRestaurantCartMap keeps its contents.
        restaurantCartMap = new LinkedHashMap<>();
    }
}
