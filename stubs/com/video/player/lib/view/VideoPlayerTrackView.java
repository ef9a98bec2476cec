// Stand-in for the video player library (com.video.player.lib): a player view (a VideoView with the
// title on top and a cover while it does not play); only one plays at a time (VideoPlayerManager).
package com.video.player.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.video.player.lib.controller.DetailsCoverController;
import com.video.player.lib.manager.VideoPlayerManager;

public class VideoPlayerTrackView extends FrameLayout {
    public static final int STATE_RESET = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSED = 3,
            STATE_COMPLETED = 4, STATE_ERROR = 5;

    private final VideoView videoView;
    private final TextView titleView;
    protected View cover;
    private String url;

    public VideoPlayerTrackView(Context context) {
        this(context, null);
    }

    public VideoPlayerTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 24, 24, 24);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setCover(new DetailsCoverController(context));
        videoView.setOnPreparedListener(mp -> onVideoPlayerState(STATE_PLAYING, ""));
        videoView.setOnCompletionListener(mp -> onVideoPlayerState(STATE_COMPLETED, ""));
        videoView.setOnErrorListener((mp, what, extra) -> {
            onVideoPlayerState(STATE_ERROR, "视频播放失败");
            return true;
        });
    }

    protected void setCover(View view) {
        if (cover != null) removeView(cover);
        cover = view;
        cover.setOnClickListener(v -> startPlayVideo());
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Accepted; whether the view plays follows startPlayVideo and onVideoPlayerState. */
    public void setPlayerWorking(boolean working) {
    }

    /** Accepted; the stand-in plays inside the view in any screen orientation. */
    public void setScrrenOrientation(int orientation) {
    }

    /** Accepted; the stand-in has no global (floating) player. */
    public void setGlobaEnable(boolean enable) {
    }

    public void setDataSource(String url, String title) {
        setDataSource(url, title, null);
    }

    /** The id is not needed by the stand-in. */
    public void setDataSource(String url, String title, String id) {
        this.url = url;
        titleView.setText(title);
    }

    public void startPlayVideo() {
        if (url == null || url.isEmpty()) {
            onVideoPlayerState(STATE_ERROR, "没有视频地址");
            return;
        }
        VideoPlayerManager.getInstance().setCurrentPlayer(this);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
        onVideoPlayerState(STATE_PREPARING, "");
    }

    /** The player's state: STATE_RESET stops playback, and the cover shows unless preparing or playing. */
    public void onVideoPlayerState(int state, String message) {
        if (state == STATE_RESET || state == STATE_ERROR) {
            videoView.stopPlayback();
        }
        cover.setVisibility(state == STATE_PREPARING || state == STATE_PLAYING ? GONE : VISIBLE);
        if (state == STATE_ERROR && message != null && !message.isEmpty()) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Pauses when playing; tells whether it did. */
    public boolean pausePlay() {
        if (!videoView.isPlaying()) return false;
        videoView.pause();
        onVideoPlayerState(STATE_PAUSED, "");
        return true;
    }

    public void resumePlay() {
        videoView.start();
        onVideoPlayerState(STATE_PLAYING, "");
    }
}
