/*
 * Read-only response holder with getters only. The store settings are typed as
 * EstoreVerifyItemsModel.EstoreSettings, so the listing and the cart verification share one
 * settings class.
 */
package com.seltetix.create.app.v2.estore.model;

import java.util.ArrayList;

/**
 * The store: its settings, its currency and its categories with their products.
 */
public class EstoreCategoryListModel {

    private String status;
    private EstoreVerifyItemsModel.EstoreSettings estoreSettings;
    private String currency;
    private ArrayList<Category> info;

    public String getStatus() {
        return status;
    }

    public EstoreVerifyItemsModel.EstoreSettings getEstoreSettings() {
        return estoreSettings;
    }

    public String getCurrency() {
        return currency;
    }

    public ArrayList<Category> getInfo() {
        return info;
    }

    public static class Category {
        private String categoryName;
        /**
         * Each category carries its own list of full EstoreProductModel objects, the same type the
         * variant picker and the server cart use.
         */
        private ArrayList<EstoreProductModel> products;

        public String getCategoryName() {
            return categoryName;
        }

        public ArrayList<EstoreProductModel> getProducts() {
            return products;
        }
    }
}
