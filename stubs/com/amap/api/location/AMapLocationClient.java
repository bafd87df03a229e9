// Stand-in for AMap's location SDK (com.amap.api.location): positioning needs AMap's device SDK and servers, not available here.
// Reports the host LocationManager's last known GPS/network position (then its updates, unless once) on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = location -> report(location, 0);
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AMap's client, which works out a fresh position with its own positioning service,
     * this stub reports the host LocationManager's last known fix however old it is, and reads no
     * location mode from the option.
     */
    public void startLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        int error = 14;
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location l = lm.getLastKnownLocation(p);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
                if (!option.isOnceLocation()) {
                    lm.requestLocationUpdates(p, 2000, 0, updates, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                error = 12;
            } catch (IllegalArgumentException e) {
                // this device has no such provider
            }
        }
        final Location fix = best;
        final int code = error;
        handler.post(() -> report(fix, code));
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report(Location location, int error) {
        if (listener == null) {
            return;
        }
        AMapLocation a;
        if (location == null) {
            a = new AMapLocation("lbs");
            a.errorCode = error;
            a.errorInfo = error == 12 ? "no location permission" : "no position known on this device";
        } else {
            a = new AMapLocation(location);
            fillAddress(a);
        }
        listener.onLocationChanged(a);
    }

    /**
     * Address fields come from the platform Geocoder rather than AMap's reverse geocoding, and
     * stay empty where none answers.
     */
    private void fillAddress(AMapLocation a) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(a.getLatitude(), a.getLongitude(), 1);
            if (found == null || found.isEmpty()) {
                return;
            }
            Address d = found.get(0);
            a.address = d.getMaxAddressLineIndex() >= 0 ? text(d.getAddressLine(0)) : "";
            a.province = text(d.getAdminArea());
            a.city = text(d.getLocality());
            a.district = text(d.getSubLocality());
            a.description = text(d.getFeatureName());
        } catch (Exception e) {
            // no geocoding service answered: the address fields stay empty
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
