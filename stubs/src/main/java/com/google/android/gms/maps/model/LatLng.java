package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's LatLng (the Maps SDK binds to the Play-services app, which these
 * machines lack): a latitude and a longitude in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
