// Stand-in for the video player library (com.video.player.lib): the details-page player, with a
// cover controller chosen by the caller.
package com.video.player.lib.view;

import android.content.Context;
import android.util.AttributeSet;

import com.video.player.lib.controller.DetailsCoverController;

public class VideoDetailsPlayerTrackView extends VideoPlayerTrackView {
    public VideoDetailsPlayerTrackView(Context context) {
        super(context);
    }

    public VideoDetailsPlayerTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The controller becomes the cover; the flag is accepted and not used by the stand-in. */
    public void setVideoCoverController(DetailsCoverController controller, boolean flag) {
        setCover(controller);
    }

    public void startPlayVideo(String url, String title) {
        setDataSource(url, title);
        startPlayVideo();
    }
}
