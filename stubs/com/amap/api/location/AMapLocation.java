/* Stand-in for the AMap location SDK (com.amap.api.location): a location fix. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location location) {
        super(location);
    }
}
