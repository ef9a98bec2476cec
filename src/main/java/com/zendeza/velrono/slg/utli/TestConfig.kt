package com.zendeza.velrono.slg.utli

import com.lzx.starrysky.StarrySkyConfig

/**
 * The audio player's configuration that App hands to StarrySky.init; the app sets nothing beyond
 * the defaults.
 */
class TestConfig : StarrySkyConfig()
