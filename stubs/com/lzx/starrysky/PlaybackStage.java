// Stand-in for StarrySky (com.lzx.starrysky): one change of the player's state, by stage name.
package com.lzx.starrysky;

public class PlaybackStage {
    public static final String NONE = "NONE", BUFFERING = "BUFFERING", START = "START", PAUSE = "PAUSE",
            STOP = "STOP", COMPLETION = "COMPLETION", ERROR = "ERROR";

    private final String stage;
    private final String errorMessage;

    PlaybackStage(String stage, String errorMessage) {
        this.stage = stage;
        this.errorMessage = errorMessage;
    }

    public String getStage() {
        return stage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
