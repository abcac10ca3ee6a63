/* Stand-in for Google Play services location (not on this host): see README. */
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final Api API = new Api();

    public interface FusedLocationProviderApi {
        Location getLastLocation(GoogleApiClient client);
    }

    /**
     * Newest last fix over all LocationManager providers; unlike the library, a client that isn't
     * connected works too.
     */
    @SuppressLint("MissingPermission")
    public static final FusedLocationProviderApi FusedLocationApi = client -> {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) newest = location;
        }
        return newest;
    };
}
