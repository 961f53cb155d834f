/*
 * Keeps the cart in a SQLite table, and each call opens it through one SQLiteOpenHelper, uses it
 * once and closes it again. values turns a product model into a row, and getDataFromDb rebuilds
 * models from rows. Update and delete find a line by product id plus selected variant, treating
 * null and empty variants alike. Lists inside a product (variant types, attributes) are stored as
 * JSON text.
 */
package com.seltetix.create.app.v2.estore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;

import java.util.ArrayList;

/**
 * A guest's e-store cart, kept on the device in the app database's table estore_cart: one row
 * per line with the product's fields, the chosen variant and quantity.
 */
public class CartItemTable {

    private static final String TABLE = "estore_cart";
    /**
     * Every column except the autoincrement key and selected_quantity is TEXT, numbers included;
     * variant_type and attribute hold Gson JSON. IF NOT EXISTS lets the statement run on every
     * open without error once the table is there, but it leaves an existing table's columns as
     * they are.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + " cart_id TEXT, product_id TEXT, product_name TEXT, product_category TEXT, price TEXT, total_quantity TEXT,"
            + " weight TEXT, product_image TEXT, available_quantity TEXT, delivery_charges TEXT, express_delivery_charges TEXT,"
            + " description TEXT, sort_order TEXT, sold_quantity TEXT, customer_group_discount TEXT, selected_quantity INTEGER,"
            + " selected_variant_id TEXT, selected_variant_name TEXT, max_quantity_for_variant TEXT, variant_type TEXT, attribute TEXT)";
    private static final Gson GSON = new Gson();

    private final SQLiteOpenHelper helper;

    public CartItemTable() {
        // The database file name and version come from the application, not from this table.
        // onCreate runs only for a new file and onUpgrade only when the version rises, so onOpen
        // also creates the table; that covers a file that already exists at this version without
        // it. onUpgrade drops nothing, so old cart rows are kept.
        helper = new SQLiteOpenHelper(CreateAppApplication.getAppInstance(), CreateAppApplication.DATABASE_NAME, null, CreateAppApplication.DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(CREATE);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                db.execSQL(CREATE);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL(CREATE);
            }
        };
    }

    public void insertData(EstoreProductModel product) {
        // Always adds a new line. A second insert of the same product and variant gives two rows,
        // and updateData and deleteData then match both.
        helper.getWritableDatabase().insert(TABLE, null, values(product));
        // Each method closes the helper after its work, so the next call opens the database again.
        helper.close();
    }

    /** Replaces the line of this product with the model's variant. */
    public void updateData(EstoreProductModel product, int productId) {
        // The filter takes the product id from the productId argument but the variant from the
        // model, so it finds the line only while its stored variant equals the model's. Example:
        // productId 12 with no variant matches a row with product_id "12" and a NULL
        // selected_variant_id, because IFNULL turns NULL into '' and variant() gives "". If no row
        // matches, nothing is updated and nothing is inserted.
        helper.getWritableDatabase().update(TABLE, values(product), "product_id = ? AND IFNULL(selected_variant_id, '') = ?",
                new String[]{String.valueOf(productId), variant(product)});
        helper.close();
    }

    public void deleteData(EstoreProductModel product) {
        // Removes every line with this product and variant; other variants of the same product
        // stay.
        helper.getWritableDatabase().delete(TABLE, "product_id = ? AND IFNULL(selected_variant_id, '') = ?",
                new String[]{String.valueOf(product.getProductId()), variant(product)});
        helper.close();
    }

    public void clearData() {
        helper.getWritableDatabase().delete(TABLE, null, null);
        helper.close();
    }

    /** The lines in the order they were put in; null when the cart is empty. */
    public ArrayList<EstoreProductModel> getDataFromDb() {
        ArrayList<EstoreProductModel> lines = new ArrayList<>();
        // Sorting by the autoincrement _id returns the lines in insertion order. The try block
        // closes the cursor before the helper is closed below.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                EstoreProductModel line = new EstoreProductModel();
                line.setCartId(text(cursor, "cart_id"));
                line.setProductId(text(cursor, "product_id"));
                line.setProductName(text(cursor, "product_name"));
                line.setProductCategory(text(cursor, "product_category"));
                line.setPrice(text(cursor, "price"));
                line.setTotalQuantity(text(cursor, "total_quantity"));
                line.setWeight(text(cursor, "weight"));
                line.setProductImage(text(cursor, "product_image"));
                line.setAvailableQuantity(text(cursor, "available_quantity"));
                line.setDeliveryCharges(text(cursor, "delivery_charges"));
                line.setExpressDeliveryCharges(text(cursor, "express_delivery_charges"));
                line.setDescription(text(cursor, "description"));
                line.setSortOrder(text(cursor, "sort_order"));
                line.setSoldQuantity(text(cursor, "sold_quantity"));
                line.setCutomerGroupDiscount(text(cursor, "customer_group_discount"));
                // The only column read as a number, matching the INTEGER column that values()
                // fills from getSelectedQuantity.
                line.setSelectedQuantity(cursor.getInt(cursor.getColumnIndexOrThrow("selected_quantity")));
                line.setSelectedVariantID(text(cursor, "selected_variant_id"));
                line.setSelectedVariantName(text(cursor, "selected_variant_name"));
                line.setMaxQuantityForVariant(text(cursor, "max_quantity_for_variant"));
                line.setVariantType(GSON.<ArrayList<EstoreProductModel.VariantType>>fromJson(text(cursor, "variant_type"),
                        new TypeToken<ArrayList<EstoreProductModel.VariantType>>() { }.getType()));
                ArrayList<EstoreProductModel.Attribute> attributes = GSON.fromJson(text(cursor, "attribute"),
                        new TypeToken<ArrayList<EstoreProductModel.Attribute>>() { }.getType());
                // The attributes are appended to the list the new model already holds rather than
                // set.
                line.getAttribute().addAll(attributes);
                lines.add(line);
            }
        }
        helper.close();
        return lines.isEmpty() ? null : lines;
    }

    private static ContentValues values(EstoreProductModel product) {
        ContentValues values = new ContentValues();
        values.put("cart_id", product.getCartId());
        // The product id is stored as decimal text (12 becomes "12"), the same form the update and
        // delete filters pass in.
        values.put("product_id", String.valueOf(product.getProductId()));
        values.put("product_name", product.getProductName());
        values.put("product_category", product.getProductCategory());
        values.put("price", product.getPrice());
        values.put("total_quantity", product.getTotalQuantity());
        values.put("weight", product.getWeight());
        values.put("product_image", product.getProductImage());
        values.put("available_quantity", String.valueOf(product.getAvailableQuantity()));
        values.put("delivery_charges", String.valueOf(product.getDeliveryCharges()));
        values.put("express_delivery_charges", String.valueOf(product.getExpressDeliveryCharges()));
        values.put("description", product.getDescription());
        values.put("sort_order", product.getSortOrder());
        values.put("sold_quantity", product.getSoldQuantity());
        values.put("customer_group_discount", product.getCutomerGroupDiscount());
        values.put("selected_quantity", product.getSelectedQuantity());
        values.put("selected_variant_id", product.getSelectedVariantID());
        values.put("selected_variant_name", product.getSelectedVariantName());
        values.put("max_quantity_for_variant", product.getMaxQuantityForVariant());
        // Both lists are stored as JSON text and parsed back with matching TypeTokens in
        // getDataFromDb.
        values.put("variant_type", GSON.toJson(product.getVariantType()));
        values.put("attribute", GSON.toJson(product.getAttribute()));
        return values;
    }

    private static String variant(EstoreProductModel product) {
        // Maps a missing variant to "" to line up with IFNULL(selected_variant_id, '') in the
        // filters.
        return product.getSelectedVariantID() != null ? product.getSelectedVariantID() : "";
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow fails with IllegalArgumentException if the column is missing.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
