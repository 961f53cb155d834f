package com.seltetix.create.app.v2.checkin.model;

/**
 * One outlet where the check-in reward can be collected: its position in degrees.
 */
public class CheckInContactModel {

    /**
     * Degrees as text. Parse them to doubles before building a LatLng.
     */
    private String latitude;
    private String longitude;

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
