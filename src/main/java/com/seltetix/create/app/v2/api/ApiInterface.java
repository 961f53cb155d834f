package com.seltetix.create.app.v2.api;

/**
 * Callbacks of the backend calls made through {@link ApiClient}; both run on the main thread.
 */
public interface ApiInterface {

    interface OnComplete {
        /**
         * The response is typed Object, so callers test it with instanceof before casting.
         */
        void onSuccess(Object response);

        void onError(RestError error);
    }
}
