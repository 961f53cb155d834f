package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api: the name of an API a client asks for.
 */
public final class Api {

    final String name;

    public Api(String name) {
        this.name = name;
    }
}
