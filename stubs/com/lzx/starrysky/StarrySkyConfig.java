// Stand-in for StarrySky (com.lzx.starrysky): the configuration an app hands to StarrySky.init
// (the stand-in player needs no settings).
package com.lzx.starrysky;

public class StarrySkyConfig {
}
