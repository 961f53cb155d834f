/*
 * Shows a map that first jumps to the user's position and then animates to the outlet's position,
 * with both read from the intent as doubles. A missing extra defaults to 0, so an absent
 * coordinate places that point at latitude or longitude 0. The map is the path_map fragment in the
 * layout that setActionBar sets, and its camera moves only after getMapAsync reports the map
 * ready.
 */
package com.seltetix.create.app.v2.checkin;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.staging.R;

/**
 * The way to an outlet on a map: starts at the user's position (extras "user_latitude",
 * "user_longitude") and moves on to the outlet ("latitude", "longitude").
 */
public class Pathview extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.path_view, "");
        final LatLng user = new LatLng(getIntent().getDoubleExtra("user_latitude", 0), getIntent().getDoubleExtra("user_longitude", 0));
        final LatLng outlet = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
        // This lookup yields null if the layout has no path_map, so the layout must be set before
        // it.
        SupportMapFragment map = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.path_map);
        map.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // moveCamera jumps without animation, so the animation that follows starts from
                // the user's point. For example, with the user at (1.30, 103.80) and the outlet at
                // (1.35, 103.85), the camera opens on the user and then pans to the outlet.
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(user));
                googleMap.animateCamera(CameraUpdateFactory.newLatLng(outlet));
            }
        });
    }
}
