package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Maps SDK's GoogleMap (no map tiles can be had here): records where the camera
 * is centred.
 */
public final class GoogleMap {

    private LatLng cameraTarget = new LatLng(0, 0);

    /** The stand-in map draws no location layer. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }
}
