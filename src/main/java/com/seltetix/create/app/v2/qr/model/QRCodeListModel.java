package com.seltetix.create.app.v2.qr.model;

/**
 * The backend's answer to a star or a redeem: status "1" when it was handled, the card, and a
 * result code in counter (201 card full, 202 redeemed, 203 not allowed now, otherwise the
 * device's stars after the new one).
 */
public class QRCodeListModel {

    /**
     * Only "1" means handled. Any other value leaves info to be ignored.
     */
    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {

        private String secretCode;
        private String promoImage;
        private String maxNum;
        private String rewardDescription;
        /**
         * A string holding either a result code (201, 202, 203) or a star count, so parse it
         * before comparing.
         */
        private String counter;

        public String getSecretCode() {
            return secretCode;
        }

        public String getPromoImage() {
            return promoImage;
        }

        public String getMaxNum() {
            return maxNum;
        }

        public String getRewardDescription() {
            return rewardDescription;
        }

        public String getCounter() {
            return counter;
        }
    }
}
