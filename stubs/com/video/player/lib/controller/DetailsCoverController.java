// Stand-in for the video player library (com.video.player.lib): the cover laid over a player while
// it does not play (a dark panel with a play mark; a tap reaches the player view, which starts).
package com.video.player.lib.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class DetailsCoverController extends FrameLayout {
    public DetailsCoverController(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        TextView play = new TextView(context);
        play.setText("\u25B6");
        play.setTextSize(40);
        play.setTextColor(Color.WHITE);
        addView(play, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
