/*
 * Receives each animation frame's two state tags and blend fraction p.
 */
package com.zendeza.velrono.store.view

interface AnimationUpdateListener {
    fun onAnimationUpdate(tag1: Int, tag2: Int, p: Float)
}
