/*
 * Holds one checkout address as seven string fields, each with a plain getter and setter that
 * store and return the value unchanged, with no checks. Implementing Serializable lets a whole
 * instance go into an Intent extra or a Bundle, so any field added later must itself be
 * serializable.
 */
package com.seltetix.create.app.v2.estore.model;

import java.io.Serializable;

/**
 * A shipping or billing address entered at checkout, handed from step to step.
 */
public class PaymentDeliveryInformationModel implements Serializable {

    /**
     * Every field starts as null and stays so until its setter runs; setters accept null or empty
     * strings as given.
     */
    private String name;
    private String email;
    private String adress;
    private String phone;
    private String city;
    private String countryCode;
    private String zipcode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
