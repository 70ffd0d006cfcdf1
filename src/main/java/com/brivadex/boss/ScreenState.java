/*
 * Static screen settings shared by the game: a fixed 480 by 800 screen size, a clear colour and
 * one frame timer, with helpers to reset the colour, set the pace and enable frame-rate logging.
 */
package com.brivadex.boss;

public final class ScreenState
{
    public static final Size screenSize = new Size(480.0f, 800.0f);
    public static final Color clearColor = new Color(0xFFFFFF);
    public static final FrameTimer frameTimer = new FrameTimer();

    public static void resetClearColor()
    {
        ScreenState.clearColor.setArgb(0xFF);
    }

    public static void setGameFps()
    {
        // Paces frames at 20 per second.
        frameTimer.setFps(20);
    }

    public static void enableFpsLog()
    {
        frameTimer.logFps = true;
    }
}
