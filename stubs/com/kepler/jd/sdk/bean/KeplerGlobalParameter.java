/* Stand-in for the JD Kepler SDK global settings (the back tag only matters to the JD app, absent here). */
package com.kepler.jd.sdk.bean;

public class KeplerGlobalParameter {
    private static final KeplerGlobalParameter singleton = new KeplerGlobalParameter();

    public static KeplerGlobalParameter getSingleton() {
        return singleton;
    }

    public void setJDappBackTagID(String tagId) {
    }
}
