package com.seltetix.create.app.v2.settings.model;

/**
 * The backend's answer to a request that changes something: status "1" with the success message,
 * otherwise "0" with the error message.
 */
public class SuccessResponseModel {

    /**
     * Compare status as the string "1"; success and error stay null when the answer omits them.
     */
    private String status;
    private String success;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
