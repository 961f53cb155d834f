/*
 * One Info with a list of categories, each with id, name and image; PagerAdapter makes one tab per
 * list entry, in list order.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/**
 * The food categories of a restaurant (RestaurantManagement/getFoodCategory).
 */
public class FoodCategoryModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        /**
         * Its size is the tab count and its index the tab position, so the list must be non-null
         * before the pager uses it.
         */
        private ArrayList<Category> category;

        /** The categories in the order the restaurant lists them. */
        public ArrayList<Category> getCategory() {
            return category;
        }
    }

    public static class Category {

        private String categoryId;
        private String categoryName;
        private String categoryImage;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryImage() {
            return categoryImage;
        }
    }
}
