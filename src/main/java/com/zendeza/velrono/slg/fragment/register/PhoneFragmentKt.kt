/*
 * Holds two private argument-key constants in a file class named PhoneFragmentKt.
 */
@file:JvmName("PhoneFragmentKt")

package com.zendeza.velrono.slg.fragment.register

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
