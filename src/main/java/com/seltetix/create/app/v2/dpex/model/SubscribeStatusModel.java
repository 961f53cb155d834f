package com.seltetix.create.app.v2.dpex.model;

/**
 * The backend's answer to a shipment-notification subscription: whether it was made, and why not.
 */
public class SubscribeStatusModel {

    /**
     * Gson fills these fields. Without the key, status stays false.
     */
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
