// Stand-in for StarrySky (com.lzx.starrysky): plays a list of songs through android.media.MediaPlayer
// and reports each change of state as a PlaybackStage through LiveData.
package com.lzx.starrysky;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.provider.SongInfo;
import com.lzx.starrysky.utils.StarrySkyUtils;

import java.util.ArrayList;
import java.util.List;

public class PlayerControl {
    private final MutableLiveData<PlaybackStage> state = new MutableLiveData<>();
    private final List<SongInfo> playList = new ArrayList<>();
    private int index;
    private MediaPlayer player;
    private boolean prepared;
    private int bufferedPercent;
    private String stage = PlaybackStage.NONE;

    PlayerControl() {
    }

    public void updatePlayList(List<SongInfo> songs) {
        playList.clear();
        playList.addAll(songs);
    }

    public void playMusicByIndex(int index) {
        if (index < 0 || index >= playList.size()) return;
        this.index = index;
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
            setStage(PlaybackStage.START, null);
        });
        player.setOnCompletionListener(mp -> setStage(PlaybackStage.COMPLETION, null));
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            setStage(PlaybackStage.ERROR, "播放出错 (" + what + ", " + extra + ")");
            return true;
        });
        try {
            String url = playList.get(index).getSongUrl();
            if (StarrySky.application != null) player.setDataSource(StarrySky.application, Uri.parse(url));
            else player.setDataSource(url);
            player.prepareAsync();
            setStage(PlaybackStage.BUFFERING, null);
        } catch (Exception e) {
            release();
            setStage(PlaybackStage.ERROR, String.valueOf(e.getMessage()));
        }
    }

    /** Resumes a paused song, otherwise starts the current one from the beginning. */
    public void playMusic() {
        if (prepared && !player.isPlaying()) {
            player.start();
            setStage(PlaybackStage.START, null);
        } else if (!prepared) {
            playMusicByIndex(index);
        }
    }

    public void pauseMusic() {
        if (isPlaying()) {
            player.pause();
            setStage(PlaybackStage.PAUSE, null);
        }
    }

    public void stopMusic() {
        if (player != null) {
            release();
            setStage(PlaybackStage.STOP, null);
        }
    }

    /** Position in milliseconds. */
    public void seekTo(int position) {
        if (prepared) player.seekTo(position);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public long getPlayingPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? Math.max(player.getDuration(), 0) : 0;
    }

    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    public boolean isCurrMusicIsPlaying(String songId) {
        return isCurrent(songId) && isPlaying();
    }

    public boolean isCurrMusicIsPaused(String songId) {
        return isCurrent(songId) && prepared && PlaybackStage.PAUSE.equals(stage);
    }

    public LiveData<PlaybackStage> playbackState() {
        return state;
    }

    private boolean isCurrent(String songId) {
        return index < playList.size() && playList.get(index).getSongId().equals(songId);
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        prepared = false;
        bufferedPercent = 0;
    }

    private void setStage(String stage, String errorMessage) {
        this.stage = stage;
        if (StarrySkyUtils.isDebug) Log.d("StarrySky", stage + (errorMessage == null ? "" : ": " + errorMessage));
        PlaybackStage value = new PlaybackStage(stage, errorMessage);
        if (Looper.myLooper() == Looper.getMainLooper()) state.setValue(value);
        else state.postValue(value);
    }
}
