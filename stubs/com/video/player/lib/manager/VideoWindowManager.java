// Stand-in for the video player library (com.video.player.lib): the floating mini-player window
// manager; the stand-in opens no such window, so there is nothing to close.
package com.video.player.lib.manager;

public class VideoWindowManager {
    private static final VideoWindowManager INSTANCE = new VideoWindowManager();

    public static VideoWindowManager getInstance() {
        return INSTANCE;
    }

    public void onDestroy() {
    }
}
