package com.seltetix.create.app.v2.api;

/**
 * A failed backend call: the HTTP status (0 when no answer came) and the message.
 */
public class RestError {

    /**
     * Both are set once in the constructor. A code of 0 means no answer arrived; it is not an HTTP
     * status.
     */
    private final int code;
    private final String message;

    public RestError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
