package com.seltetix.create.app.v2.checkin.model;

/**
 * The backend's answer to a check-in or a redeem: the reward's settings and a result code
 * (checkInCounter): 201 no more check-ins, 202 redeemed, 203 back too soon, otherwise the
 * device's count after a recorded check-in.
 */
public class CheckInUserListModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private String discountPercentage;
        private String checkInDifference;
        private String rangeDifference;
        /**
         * Text, not a number. Compare it with "201", "202" and "203" first; any other value is the
         * new count, e.g. "3" after the third check-in.
         */
        private String checkInCounter;

        public String getDiscountPercentage() {
            return discountPercentage;
        }

        public String getCheckInDifference() {
            return checkInDifference;
        }

        public String getRangeDifference() {
            return rangeDifference;
        }

        public String getCheckInCounter() {
            return checkInCounter;
        }
    }
}
