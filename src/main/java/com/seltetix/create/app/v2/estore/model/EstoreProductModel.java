/*
 * Holds one store product as read from JSON by Gson through the @SerializedName keys, and carries
 * it between Android components as a Parcelable. The nested VariantType and Attribute lists
 * describe the product's option axes and its concrete variants. Each of them is also Parcelable
 * and is written inside the parent's parcel with writeList. Several fields have no JSON
 * annotation, such as the cart id, the selected variant and the grand total, and they hold state
 * that setters change. The parcel constructor and writeToParcel must list the same fields in the
 * same order, and any field left out of both comes back at its default after a round trip.
 */
package com.seltetix.create.app.v2.estore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.utility.Utility;

import java.text.ParseException;
import java.util.ArrayList;

public class EstoreProductModel implements Parcelable {

    /**
     * Kept as the String from JSON; getProductId parses it to an int on every call, while
     * setProductId takes the raw string.
     */
    @Expose
    @SerializedName("product_id")
    private String productId;

    /**
     * Has no JSON annotation; it is set through setCartId and is the first value written to the
     * parcel.
     */
    private String cartId;

    /**
     * Both delivery charge strings are parsed to doubles only in their getters, which fall back to
     * 0 when Utility.parseDecimal throws ParseException.
     */
    @Expose
    @SerializedName("delivery_charges")
    private String deliveryCharges;

    @Expose
    @SerializedName("express_delivery_charges")
    private String expressDeliveryCharges;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("product_image")
    private String productImage;

    @Expose
    @SerializedName("price")
    private String price;

    @Expose
    @SerializedName("product_name")
    private String productName;

    /**
     * Stored as a string and parsed by getAvailableQuantity with Integer.parseInt, so a null or
     * non-numeric value makes that getter throw NumberFormatException.
     */
    @Expose
    @SerializedName("available_quantity")
    private String availableQuantity;

    @Expose
    @SerializedName("total_quantity")
    private String totalQuantity;

    @Expose
    @SerializedName("sold_quantity")
    private String soldQuantity;

    @Expose
    @SerializedName("weight")
    private String weight;

    @Expose
    @SerializedName("product_category")
    private String productCategory;

    @Expose
    @SerializedName("sort_order")
    private String sortOrder;

    /**
     * Returned and parceled as the raw string; nothing in this class parses it.
     */
    @Expose
    @SerializedName("customer_group_discount")
    private String cutomerGroupDiscount;

    /**
     * Not annotated and not parceled, so it reads 0 after a parcel round trip until setGrandTotal
     * is called again.
     */
    private double grandTotal;

    /**
     * Initialised at declaration, so a JSON response without the key leaves an empty list and the
     * parcel constructor has a list for readList to fill.
     */
    @Expose
    @SerializedName("variant_type")
    private ArrayList<VariantType> variantType = new ArrayList<>();
    @Expose
    @SerializedName("attribute")
    private ArrayList<Attribute> attribute = new ArrayList<>();
    @SerializedName("quantity")
    private int selectedQuantity;
    /**
     * requestFocus and isNotAvailable are plain flags that are neither serialised nor parceled, so
     * they are false again in a copy rebuilt from a parcel.
     */
    private boolean requestFocus;
    private boolean isNotAvailable;

    /**
     * Boxed, so it stays null until setAlreadyInCart is called and callers that unbox it must
     * handle null; neither this field nor the variant name, max quantity and product quantity
     * below is parceled.
     */
    private Boolean isAlreadyInCart;
    private String selectedVariantName;
    /**
     * The only one of these selection fields that is written to the parcel, right after
     * selectedQuantity.
     */
    private String selectedVariantID;
    private String maxQuantityForVariant;
    /**
     * A boxed Integer that is null until set; it is separate from selectedQuantity, which is the
     * int that gets parceled.
     */
    private Integer productQuantity;

    public EstoreProductModel() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected EstoreProductModel(Parcel in) {
        cartId = in.readString();
        productId = in.readString();
        productName = in.readString();
        productCategory = in.readString();
        price = in.readString();
        totalQuantity = in.readString();
        weight = in.readString();
        productImage = in.readString();
        availableQuantity = in.readString();
        deliveryCharges = in.readString();
        expressDeliveryCharges = in.readString();
        description = in.readString();
        sortOrder = in.readString();
        soldQuantity = in.readString();
        cutomerGroupDiscount = in.readString();
        // Read with readInt to match the writeInt in writeToParcel; reads are positional, so a
        // mismatched type here would shift every later field.
        selectedQuantity = in.readInt();
        selectedVariantID = in.readString();
        // readList appends into the lists created by the field initialisers, which run before this
        // constructor body, so neither list is null here.
        in.readList(variantType, VariantType.class.getClassLoader());
        in.readList(attribute, Attribute.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, including ones nested in
     * other parcels and lists.
     */
    public static final Creator<EstoreProductModel> CREATOR = new Creator<EstoreProductModel>() {
        @Override
        public EstoreProductModel createFromParcel(Parcel in) {
            return new EstoreProductModel(in);
        }

        @Override
        public EstoreProductModel[] newArray(int size) {
            return new EstoreProductModel[size];
        }
    };

    public Boolean getAlreadyInCart() {
        return isAlreadyInCart;
    }

    public void setAlreadyInCart(Boolean alreadyInCart) {
        isAlreadyInCart = alreadyInCart;
    }

    public String getSelectedVariantName() {
        return selectedVariantName;
    }

    public void setSelectedVariantName(String selectedVariantName) {
        this.selectedVariantName = selectedVariantName;
    }

    public String getSelectedVariantID() {
        return selectedVariantID;
    }

    public void setSelectedVariantID(String selectedVariantID) {
        this.selectedVariantID = selectedVariantID;
    }

    public String getMaxQuantityForVariant() {
        return maxQuantityForVariant;
    }

    public void setMaxQuantityForVariant(String maxQuantityForVariant) {
        this.maxQuantityForVariant = maxQuantityForVariant;
    }

    public Integer getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(Integer productQuantity) {
        this.productQuantity = productQuantity;
    }

    /**
     * Returns the field's own list rather than a copy, so a caller that changes it changes this
     * model.
     */
    public ArrayList<Attribute> getAttribute() {
        return attribute;
    }

    public ArrayList<VariantType> getVariantType() {
        return variantType;
    }

    public void setVariantType(ArrayList<VariantType> variantType) {
        this.variantType = variantType;
    }

    /**
     * Parses the stored string on each call, e.g. "42" gives 42; null or text like "42a" throws
     * NumberFormatException, which is not caught here.
     */
    public int getProductId() {
        return Integer.parseInt(productId);
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public int getAvailableQuantity() {
        return Integer.parseInt(availableQuantity);
    }

    public void setAvailableQuantity(String availableQuantity) {
        this.availableQuantity = availableQuantity;
    }

    /**
     * Returns the parsed charge, or 0 after printing the stack trace when parsing fails, so an
     * unparsable value reads the same as a charge of 0.
     */
    public double getDeliveryCharges() {
        try {
            return Utility.parseDecimal(deliveryCharges);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setDeliveryCharges(String deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    /**
     * Uses the same fallback as getDeliveryCharges: a ParseException yields 0.
     */
    public double getExpressDeliveryCharges() {
        try {
            return Utility.parseDecimal(expressDeliveryCharges);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setExpressDeliveryCharges(String expressDeliveryCharges) {
        this.expressDeliveryCharges = expressDeliveryCharges;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(String soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public boolean isRequestFocus() {
        return requestFocus;
    }

    public void setRequestFocus(boolean requestFocus) {
        this.requestFocus = requestFocus;
    }

    public boolean isNotAvailable() {
        return isNotAvailable;
    }

    public void setIsNotAvailable(boolean isNotAvailable) {
        this.isNotAvailable = isNotAvailable;
    }

    public String getCutomerGroupDiscount() {
        return cutomerGroupDiscount;
    }

    public void setCutomerGroupDiscount(String cutomerGroupDiscount) {
        this.cutomerGroupDiscount = cutomerGroupDiscount;
    }

    /**
     * Returns 0 because none of the parceled fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The order here must match the parcel constructor field by field; grandTotal, requestFocus,
     * isNotAvailable, isAlreadyInCart, selectedVariantName, maxQuantityForVariant and
     * productQuantity are not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cartId);
        parcel.writeString(productId);
        parcel.writeString(productName);
        parcel.writeString(productCategory);
        parcel.writeString(price);
        parcel.writeString(totalQuantity);
        parcel.writeString(weight);
        parcel.writeString(productImage);
        parcel.writeString(availableQuantity);
        parcel.writeString(deliveryCharges);
        parcel.writeString(expressDeliveryCharges);
        parcel.writeString(description);
        parcel.writeString(sortOrder);
        parcel.writeString(soldQuantity);
        parcel.writeString(cutomerGroupDiscount);
        parcel.writeInt(selectedQuantity);
        parcel.writeString(selectedVariantID);
        // writeList passes each element to writeValue, which writes VariantType and Attribute
        // items as Parcelables through their own writeToParcel.
        parcel.writeList(variantType);
        parcel.writeList(attribute);
    }

    /**
     * An option axis of the product (e.g. size) and its values.
     */
    public static class VariantType implements Parcelable {
        /**
         * There is no setter, so only Gson or the parcel constructor fills this field and
         * typeVariant.
         */
        @Expose
        @SerializedName("type_name")
        private String typeName;

        @Expose
        @SerializedName("type_variant")
        private String typeVariant;
        /**
         * Starts as a single space rather than null and is parceled, so a rebuilt copy keeps the
         * current option.
         */
        private String selectedOption = " ";

        public VariantType() {
        }

        /**
         * Reads the three strings in the same order writeToParcel writes them.
         */
        protected VariantType(Parcel in) {
            typeName = in.readString();
            typeVariant = in.readString();
            selectedOption = in.readString();
        }

        public static final Creator<VariantType> CREATOR = new Creator<VariantType>() {
            @Override
            public VariantType createFromParcel(Parcel in) {
                return new VariantType(in);
            }

            @Override
            public VariantType[] newArray(int size) {
                return new VariantType[size];
            }
        };

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(typeName);
            parcel.writeString(typeVariant);
            parcel.writeString(selectedOption);
        }

        public String getTypeName() {
            return typeName;
        }

        public String getTypeVariant() {
            return typeVariant;
        }


        public String getSelectedOption() {
            return selectedOption;
        }

        public void setSelectedOption(String selectedOption) {
            this.selectedOption = selectedOption;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One concrete variant of the product, with its own available quantity, price, SKU and up to
     * three option values; sku and option3 have no getters and are only carried through JSON and
     * the parcel.
     */
    public static class Attribute implements Parcelable {
        @Expose
        @SerializedName("available_quantity")
        private String availableQuantity;

        @Expose
        @SerializedName("product_variant_id")
        private String productVariantId;

        @Expose
        @SerializedName("variant_image")
        private String variantImage;

        @Expose
        @SerializedName("variant")
        private String variant;

        @Expose
        @SerializedName("sku")
        private String sku;

        @Expose
        @SerializedName("option1")
        private String option1;

        @Expose
        @SerializedName("option2")
        private String option2;

        @Expose
        @SerializedName("option3")
        private String option3;

        /**
         * Starts false rather than null, so the boxed value can be written to a parcel without
         * unboxing null, until setSelected(null) is called.
         */
        private Boolean isSelected = false;

        @Expose
        @SerializedName("price")
        private String price;

        public Attribute() {
        }

        /**
         * The read order differs from the declaration order but matches writeToParcel, and the
         * selection flag comes last as a single byte.
         */
        protected Attribute(Parcel in) {
            variantImage = in.readString();
            productVariantId = in.readString();
            variant = in.readString();
            availableQuantity = in.readString();
            sku = in.readString();
            option1 = in.readString();
            option2 = in.readString();
            option3 = in.readString();
            price = in.readString();
            isSelected = in.readByte() != 0;
        }

        public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
            @Override
            public Attribute createFromParcel(Parcel in) {
                return new Attribute(in);
            }

            @Override
            public Attribute[] newArray(int size) {
                return new Attribute[size];
            }
        };

        public String getAvailableQuantity() {
            return availableQuantity;
        }

        public String getProductVariantId() {
            return productVariantId;
        }

        public String getVariantImage() {
            return variantImage;
        }

        public String getVariant() {
            return variant;
        }

        public String getOption1() {
            return option1;
        }

        public String getOption2() {
            return option2;
        }

        public Boolean getSelected() {
            return isSelected;
        }

        public void setSelected(Boolean selected) {
            isSelected = selected;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(variantImage);
            parcel.writeString(productVariantId);
            parcel.writeString(variant);
            parcel.writeString(availableQuantity);
            parcel.writeString(sku);
            parcel.writeString(option1);
            parcel.writeString(option2);
            parcel.writeString(option3);
            parcel.writeString(price);
            // Writes 1 for true and 0 for false, and the parcel constructor treats any nonzero
            // byte as true.
            parcel.writeByte((byte) (isSelected ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

    }
}
