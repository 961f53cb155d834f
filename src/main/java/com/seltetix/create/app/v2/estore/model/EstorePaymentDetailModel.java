/*
 * Read-only response holder: info groups the account identifiers for three payment services, and
 * each getter returns its string as received, with no checking or conversion.
 */
package com.seltetix.create.app.v2.estore.model;

/**
 * The store's payment accounts: PayPal business id, 2C2P and eGHL merchant credentials.
 */
public class EstorePaymentDetailModel {

    private String status;
    private Info info;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String paypalBusinessId;
        private String merchant2C2PId;
        /**
         * The secret and the password are held in plain string fields and handed out unchanged by
         * their getters.
         */
        private String merchant2C2PSecret;
        private String eghlMerchantId;
        private String eghlMerchantPassword;

        public String getPaypalBusinessId() {
            return paypalBusinessId;
        }

        public String getMerchant2C2PId() {
            return merchant2C2PId;
        }

        public String getMerchant2C2PSecret() {
            return merchant2C2PSecret;
        }

        public String getEghlMerchantId() {
            return eghlMerchantId;
        }

        public String getEghlMerchantPassword() {
            return eghlMerchantPassword;
        }
    }
}
