/*
 * The fixed dish details come in through the constructor and have only getters. What changes is
 * the availability flag and the list of chosen sizes, which callers edit through the live list
 * from getAttribute or through removeAttributeById.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One dish in the local food cart, with the sizes chosen of it (each with its quantity).
 */
public class FoodLocalCartModel {

    private String itemId;
    private String categoryId;
    private String itemName;
    private String foodType;
    private String maxOrder;
    private String availableQuantity;
    /**
     * True until setAvailable says otherwise, so a new entry counts as orderable.
     */
    private boolean available = true;
    /**
     * Created here and never replaced, so getAttribute never returns null.
     */
    private ArrayList<ProductListInfo.Attribute> attribute = new ArrayList<>();

    public FoodLocalCartModel(String itemId, String categoryId, String itemName, String foodType, String maxOrder, String availableQuantity) {
        this.itemId = itemId;
        this.categoryId = categoryId;
        this.itemName = itemName;
        this.foodType = foodType;
        this.maxOrder = maxOrder;
        this.availableQuantity = availableQuantity;
    }

    public String getItemId() {
        return itemId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getFoodType() {
        return foodType;
    }

    public String getMaxOrder() {
        return maxOrder;
    }

    public String getAvailableQuantity() {
        return availableQuantity;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public ArrayList<ProductListInfo.Attribute> getAttribute() {
        return attribute;
    }

    /** Takes the size out of this dish's chosen sizes. */
    public void removeAttributeById(String sizeId) {
        // The iterator's own remove avoids the ConcurrentModificationException a for-each removal
        // would throw. Every matching entry goes: sizes S, M, S less "S" leave M. Each chosen size
        // must have a non-null id.
        Iterator<ProductListInfo.Attribute> sizes = attribute.iterator();
        while (sizes.hasNext()) {
            if (sizes.next().getSizeId().equals(sizeId)) {
                sizes.remove();
            }
        }
    }
}
