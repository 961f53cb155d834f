/*
 * Holds one Info with a shipping and a billing address, both of the shared Address shape.
 * getInfoInstance creates the Info on first use so callers always get one. The two address
 * factories return new, unattached objects that must be handed to the Info setters to be kept.
 */
package com.seltetix.create.app.v2.restaurant.model;

/**
 * The e-store checkout's addresses: the ones of the user's last order (from the backend), or the
 * ones entered earlier in this session.
 */
public class EstoreAutoFillAddModel {

    private String status;
    private Info info;

    /** The addresses; an empty Info when there are none. */
    public Info getInfoInstance() {
        // After the first call every call returns the same Info, so changes made through it
        // persist; setInfo(null) makes the next call create a fresh empty one.
        if (info == null) {
            info = new Info();
        }
        return info;
    }

    /**
     * A new address on each call; nothing refers to it until it is passed to
     * Info.setShippingDetail, and getBillingInstance works the same way with setBillingDetail.
     */
    public ShippingDetail getShippingInstance() {
        return new ShippingDetail();
    }

    public BillingDetail getBillingInstance() {
        return new BillingDetail();
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info {
        /**
         * Either address may be null while the Info itself is not, so check each before reading
         * it.
         */
        private ShippingDetail shippingDetail;
        private BillingDetail billingDetail;

        public ShippingDetail getShippingDetail() {
            return shippingDetail;
        }

        public void setShippingDetail(ShippingDetail shippingDetail) {
            this.shippingDetail = shippingDetail;
        }

        public BillingDetail getBillingDetail() {
            return billingDetail;
        }

        public void setBillingDetail(BillingDetail billingDetail) {
            this.billingDetail = billingDetail;
        }
    }

    /** An address: name, e-mail, number, street, country, city and zip code. */
    public static class Address {
        private String username;
        private String email;
        private String contactNumber;
        private String address;
        private String countryCode;
        private String city;
        private String zipCode;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }
    }

    /**
     * Empty subclasses with the fields of Address; being separate types, each slot of Info accepts
     * only its own kind.
     */
    public static class ShippingDetail extends Address {
    }

    public static class BillingDetail extends Address {
    }
}
