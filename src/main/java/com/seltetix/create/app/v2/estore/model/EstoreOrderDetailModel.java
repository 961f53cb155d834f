package com.seltetix.create.app.v2.estore.model;

/**
 * The answer to an order: status "1" with the new order's id, else "0" with the error.
 */
public class EstoreOrderDetailModel {

    /**
     * The status is a string, "1" or "0", so compare it with equals.
     */
    private String status;
    /**
     * The info is meaningful only when the status is "1".
     */
    private Info info;
    private String error;
    private String message;

    public String getStatus() {
        return status;
    }

    public Info getInfo() {
        return info;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public static class Info {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
