/*
 * Stand-in for the AMap location SDK client. There is no location hardware here: the position
 * comes from the Java system properties "amap.lat", "amap.lng", "amap.city" and "amap.district"
 * (default: Jinan, Lixia district, a city of the search stand-in's data file) and reaches the
 * listener on the main looper, once or every interval ms until stopLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private Runnable fix;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        stopLocation();
        fix = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(Double.parseDouble(System.getProperty("amap.lat", "36.6512")),
                            Double.parseDouble(System.getProperty("amap.lng", "117.1201")),
                            System.getProperty("amap.city", "济南市"), System.getProperty("amap.district", "历下区")));
                }
                if (!option.isOnceLocation() && fix == this) handler.postDelayed(this, option.getInterval());
            }
        };
        handler.post(fix);
    }

    public void stopLocation() {
        if (fix != null) handler.removeCallbacks(fix);
        fix = null;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
