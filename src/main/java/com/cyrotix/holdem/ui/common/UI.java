/*
 * Holds layout constants for a 720 by 1280 design size. init copies the real screen size and must
 * run once Gdx.graphics exists.
 */
package com.cyrotix.holdem.ui.common;

import com.badlogic.gdx.Gdx;

public class UI {
    public static int height = 1280;
    public static int width = 720;
    public static int titleHeight = 95;
    public static int sWidth = 0;
    public static int sHeight = 0;
    public static float bi = 1f;

    public static void init()
    {
        sWidth = Gdx.graphics.getWidth();
        sHeight = Gdx.graphics.getHeight();
    }

    public static float dpToPx(int i)
    {
        // Returns its input unchanged, with no density scaling.
        return i;
    }

    public static class S
    {
        public static int menuOpenCenterX = 210;
    }
}
