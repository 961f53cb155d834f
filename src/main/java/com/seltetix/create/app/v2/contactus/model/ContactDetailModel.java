/*
 * A plain holder with getters only; Gson fills its private fields by name from JSON, as
 * ContactDetailActivity does when it restores a contact, and turns it back into JSON for the saved
 * state.
 */
package com.seltetix.create.app.v2.contactus.model;

/**
 * One contact (outlet) of the contact-us module: name, logo, address, numbers, e-mail, website,
 * position and chat ids, as the backend's contact listing gives them.
 */
public class ContactDetailModel {

    private String outletName;
    private String outletLogo;
    private String address;
    private String pContactNo;
    private String sContactNo;
    private String emailAddress;
    private String websiteLink;
    /**
     * Coordinates are kept as text, the form ContactMapPathActivity takes in its extras; there an
     * empty value sends the route to the address instead.
     */
    private String latitude;
    private String longitude;
    private String whatsAppNumber;
    private String lineID;

    public String getOutletName() {
        return outletName;
    }

    public String getOutletLogo() {
        return outletLogo;
    }

    public String getAddress() {
        return address;
    }

    public String getPContactNo() {
        return pContactNo;
    }

    public String getSContactNo() {
        return sContactNo;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getWebsiteLink() {
        return websiteLink;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public String getLineID() {
        return lineID;
    }
}
