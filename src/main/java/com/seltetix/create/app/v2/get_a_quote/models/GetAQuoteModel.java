package com.seltetix.create.app.v2.get_a_quote.models;

/**
 * The backend's quote: the rate, or a message when it has none.
 */
public class GetAQuoteModel {

    /**
     * Both values are kept as text, and nothing here parses the rate.
     */
    private String rate;
    private String message;

    public String getRate() {
        return rate;
    }

    public String getMessage() {
        return message;
    }
}
