/*
 * Holds one car's full record as the backend sends it: its image list, descriptive and cost
 * fields, and the agent's contact. Every field except the image list is text, including prices,
 * dates and measures. Each getter returns its field exactly as stored, and the image list comes
 * back as the same object, not a copy.
 */
package com.seltetix.create.app.v2.car.model;

import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.util.ArrayList;

/**
 * One car's full detail: its images, details, costs and agent.
 */
public class CarCompleteDetail {

    /**
     * getCarImages returns this very list, so changes made through the getter alter this record.
     */
    private ArrayList<ZoomImageModel> carImages;
    private String carBrand;
    private String model;
    private String age;
    private String year;
    private String transmissionType;
    /**
     * A measure and its unit are stored as separate strings, so a display joins this value with
     * engineCapacityUnit itself.
     */
    private String engineCapacity;
    private String engineCapacityUnit;
    /**
     * This value pairs with powerUnit in the same way engineCapacity pairs with
     * engineCapacityUnit.
     */
    private String power;
    private String powerUnit;
    /**
     * Stored as text, and nothing here parses it into a date.
     */
    private String registrationDate;
    private String tax;
    private String roadTax;
    private String otherTax;
    /**
     * The asking price and the costs below are text, so any arithmetic on them needs parsing
     * first, and parsing fails on text that is not a number.
     */
    private String askingPrice;
    private String mileage;
    /**
     * This value pairs with mileageUnit, just like the other measures.
     */
    private String mileageUnit;
    private String features;
    private String accessories;
    private String description;
    private String coe;
    private String omv;
    private String yearlyDepreciation;
    private String downPayment;
    private String monthlyInstallment;
    private String transferFee;
    private String otherFee;
    /**
     * Kept as received, and nothing here sums the other costs into it.
     */
    private String total;
    /**
     * The agent's name, contact number, email and photo are kept apart from the car's images.
     */
    private String agentName;
    private String agentContactNumber;
    private String agentEmail;
    private String agentPhoto;

    public ArrayList<ZoomImageModel> getCarImages() {
        return carImages;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public String getModel() {
        return model;
    }

    public String getAge() {
        return age;
    }

    public String getYear() {
        return year;
    }

    public String getTransmissionType() {
        return transmissionType;
    }

    public String getEngineCapacity() {
        return engineCapacity;
    }

    public String getEngineCapacityUnit() {
        return engineCapacityUnit;
    }

    public String getPower() {
        return power;
    }

    public String getPowerUnit() {
        return powerUnit;
    }

    public String getRegistrationDate() {
        return registrationDate;
    }

    public String getTax() {
        return tax;
    }

    public String getRoadTax() {
        return roadTax;
    }

    public String getOtherTax() {
        return otherTax;
    }

    public String getAskingPrice() {
        return askingPrice;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMileageUnit() {
        return mileageUnit;
    }

    public String getFeatures() {
        return features;
    }

    public String getAccessories() {
        return accessories;
    }

    public String getDescription() {
        return description;
    }

    public String getCoe() {
        return coe;
    }

    public String getOmv() {
        return omv;
    }

    public String getYearlyDepreciation() {
        return yearlyDepreciation;
    }

    public String getDownPayment() {
        return downPayment;
    }

    public String getMonthlyInstallment() {
        return monthlyInstallment;
    }

    public String getTransferFee() {
        return transferFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    public String getTotal() {
        return total;
    }

    public String getAgentName() {
        return agentName;
    }

    public String getAgentContactNumber() {
        return agentContactNumber;
    }

    public String getAgentEmail() {
        return agentEmail;
    }

    public String getAgentPhoto() {
        return agentPhoto;
    }
}
