package com.zendeza.velrono.slg.fragment.register

/**
 * Bundle argument keys for this file; they are private, so other files cannot see them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
