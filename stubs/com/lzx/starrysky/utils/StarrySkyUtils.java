// Stand-in for StarrySky (com.lzx.starrysky): the debug switch (logs the player's stage changes).
package com.lzx.starrysky.utils;

public class StarrySkyUtils {
    public static boolean isDebug = false;
}
