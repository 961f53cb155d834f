package com.seltetix.create.app.v2.contactus.model;

import java.util.ArrayList;

/**
 * The backend's contact listing of a contact-us module: its contacts (of the asked category), and
 * its categories when its contacts are grouped and no category was asked for.
 */
public class ContactListModel {

    /**
     * Gson fills both lists. A key missing from the JSON leaves its list null, and
     * ContactListActivity calls isEmpty on categories.
     */
    private ArrayList<ContactDetailModel> info;
    private ArrayList<Category> categories;

    public ArrayList<ContactDetailModel> getInfo() {
        return info;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    /**
     * Ids are kept as strings, as sent.
     */
    public static class Category {
        private String categoryId;
        private String name;

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }
    }
}
