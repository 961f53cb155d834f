package com.seltetix.create.app.v2.restaurant.model;

/**
 * The answer to a submitted order: status "1" with the order number and a message, or "0" with
 * the reason in message.
 */
public class FoodOrderSubmittedModel {

    private String status;
    private String message;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Read only when status is "1"; on "0" the reason is in the outer message and this may be
     * absent.
     */
    public static class Info {

        private String orderNumber;
        private String message;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getMessage() {
            return message;
        }
    }
}
