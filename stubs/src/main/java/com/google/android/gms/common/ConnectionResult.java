package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (the client libraries only bind to the
 * Play-services app, which these machines lack): the status codes.
 */
public class ConnectionResult {

    public static final int SUCCESS = 0;
}
