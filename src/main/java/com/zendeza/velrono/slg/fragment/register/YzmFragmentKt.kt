/*
 * Holds two private argument-key constants for the register fragment.
 */
@file:JvmName("YzmFragmentKt")

package com.zendeza.velrono.slg.fragment.register

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
