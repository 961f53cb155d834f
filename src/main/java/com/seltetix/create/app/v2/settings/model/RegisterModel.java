package com.seltetix.create.app.v2.settings.model;

/**
 * The backend's answer to a registration: status "1" with the success message.
 */
public class RegisterModel {

    /**
     * Text "1" on success; null when the answer lacks it, since nothing else sets it.
     */
    private String status;
    private String success;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }
}
