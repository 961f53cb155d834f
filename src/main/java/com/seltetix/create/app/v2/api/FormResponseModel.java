package com.seltetix.create.app.v2.api;

/**
 * The backend's answer to a submitted form: status "1" when accepted, else "0" with the reason
 * in message (the newsletter sign-up gives its reason in error).
 */
public class FormResponseModel {

    /**
     * Kept as text. Test it with "1".equals(status), which also treats a missing status as not
     * accepted.
     */
    private String status;
    private String message;
    private String error;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
