// Stand-in for the video player library (com.video.player.lib): keeps the one player view that is
// playing, and pauses, resumes and releases it with the screen's lifecycle.
package com.video.player.lib.manager;

import com.video.player.lib.view.VideoPlayerTrackView;

public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    private int videoDisplayType;
    private VideoPlayerTrackView current;
    private boolean pausedByLifecycle;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Kept for the caller; the stand-in's VideoView always fits the whole video in the view. */
    public void setVideoDisplayType(int type) {
        videoDisplayType = type;
    }

    public int getVideoDisplayType() {
        return videoDisplayType;
    }

    /** Makes view the playing one; the one playing before stops. */
    public void setCurrentPlayer(VideoPlayerTrackView view) {
        if (current != null && current != view) current.onVideoPlayerState(VideoPlayerTrackView.STATE_RESET, "");
        current = view;
    }

    public void onResume() {
        if (current != null && pausedByLifecycle) current.resumePlay();
        pausedByLifecycle = false;
    }

    public void onPause() {
        pausedByLifecycle = current != null && current.pausePlay();
    }

    public void onDestroy() {
        if (current != null) current.onVideoPlayerState(VideoPlayerTrackView.STATE_RESET, "");
        current = null;
        pausedByLifecycle = false;
    }

    /** The stand-in has no full-screen or window mode to leave first, so back always leaves the screen. */
    public boolean isBackPressed() {
        return true;
    }
}
