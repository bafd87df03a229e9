/*
 * A Robolectric shadow of Geocoder, which reports the geocoder as present and answers any reverse
 * lookup with one Address in the area last set through at().
 */
package com.tt.recovery;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The device's geocoder: every position lies in the district that the test last named with {@link #at}. */
@Implements(Geocoder.class)
public class PlaceGeocoder {
    /**
     * These are static, so the area is shared by all instances and stays set across tests until
     * at() is called again. All three are null before the first call.
     */
    private static String province, city, district;

    static void at(String province, String city, String district) {
        PlaceGeocoder.province = province;
        PlaceGeocoder.city = city;
        PlaceGeocoder.district = district;
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double lat, double lng, int max) {
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        return Collections.singletonList(a);
    }
}
