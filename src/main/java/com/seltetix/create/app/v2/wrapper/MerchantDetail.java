package com.seltetix.create.app.v2.wrapper;

/**
 * The merchant behind the app, as the app configuration names it: the e-mail address that
 * photos are sent to.
 */
public class MerchantDetail {

    /**
     * Null when the answer names no e-mail.
     */
    private String email;

    public String getEmail() {
        return email;
    }
}
