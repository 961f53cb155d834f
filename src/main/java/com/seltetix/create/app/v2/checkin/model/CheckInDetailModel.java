package com.seltetix.create.app.v2.checkin.model;

import java.util.List;

/**
 * A check-in reward as the backend sends it: the reward, how many check-ins it takes (limit),
 * how many this device has made (counter), the hours between two check-ins, the range in metres
 * around an outlet, and the outlets.
 */
public class CheckInDetailModel {

    private String id;
    /**
     * Settings and counts come as text. Only counter is a number.
     */
    private String checkInLimit;
    private String discountPercentage;
    private String discountCouponImage;
    private String rewardDescription;
    private String checkInDifference;
    private String rangeDifference;
    /**
     * A primitive, so a missing counter reads as 0. It is the only field with a setter, since it
     * is replaced after a check-in.
     */
    private int counter;
    /**
     * The outlets whose range a check-in must fall within.
     */
    private List<CheckInContactModel> contact;

    public String getId() {
        return id;
    }

    public String getCheckInLimit() {
        return checkInLimit;
    }

    public String getDiscountPercentage() {
        return discountPercentage;
    }

    public String getDiscountCouponImage() {
        return discountCouponImage;
    }

    public String getRewardDescription() {
        return rewardDescription;
    }

    public String getCheckInDifference() {
        return checkInDifference;
    }

    public String getRangeDifference() {
        return rangeDifference;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public List<CheckInContactModel> getContact() {
        return contact;
    }
}
