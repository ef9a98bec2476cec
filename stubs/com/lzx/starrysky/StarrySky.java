// Stand-in for StarrySky (com.lzx.starrysky): the entry point to the one shared audio player.
package com.lzx.starrysky;

import android.app.Application;

public class StarrySky {
    static Application application;
    private static final PlayerControl control = new PlayerControl();

    /** The stand-in player needs no settings from the config. */
    public static void init(Application application, StarrySkyConfig config) {
        StarrySky.application = application;
    }

    public static PlayerControl with() {
        return control;
    }
}
