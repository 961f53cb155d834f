package com.seltetix.create.app.v2.api;

/**
 * The backend's answer to a submitted form: status "1" when accepted, else "0" with the reason
 * in message.
 */
public class FormResponseModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
