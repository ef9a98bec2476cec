/*
 * Assigns event ids from a counter in declaration order: FOOD_TOP_HEIGHT is 1 and
 * FOOD_RECOMMEND_HEIGHT is 2.
 */
package com.zendeza.velrono.store

object Bus {
    private var EVENT_ID_PRODUCER = 1
    val FOOD_TOP_HEIGHT = EVENT_ID_PRODUCER++
    val FOOD_RECOMMEND_HEIGHT = EVENT_ID_PRODUCER++
}
