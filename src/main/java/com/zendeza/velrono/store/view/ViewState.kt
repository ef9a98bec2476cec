/*
 * Records snapshots of a view's transform, alpha, visibility, size and margins as ViewState
 * objects kept in the view's keyed tags, and moves views between two such snapshots. stateSave
 * captures a view's current look under a tag, stateRefresh blends the states stored under two tags
 * by a fraction p, and statesChangeByAnimation feeds p from a ValueAnimator to every given view on
 * each frame. Both tags must hold a ViewState before the animation runs, otherwise stateRefresh
 * leaves an ordinary view unchanged. A view that implements AnimationUpdateListener does its own
 * blending instead.
 */
package com.zendeza.velrono.store.view

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

class ViewState(
    var x: Float = 0f,
    var y: Float = 0f,
    var translationX: Float = 0f,
    var translationY: Float = 0f,
    var rotation: Float = 0f,
    var scaleX: Float = 1f,
    var scaleY: Float = 1f,
    var alpha: Float = 1f,
    var width: Int = 0,
    var height: Int = 0,
    var leftMargin: Int = 0,
    var topMargin: Int = 0,
    var bottomMargin: Int = 0,
    var visibility: Int = View.VISIBLE
) {

    /**
     * Fills this same instance from the view and returns it. When the view has no layout params,
     * size and margins keep their earlier values, and margins are read only from
     * MarginLayoutParams.
     */
    fun copy(other: View) = this.apply {
        x = other.x
        y = other.y
        translationX = other.translationX
        translationY = other.translationY
        rotation = other.rotation
        scaleX = other.scaleX
        scaleY = other.scaleY
        alpha = other.alpha
        visibility = other.visibility
        var paramState = other.layoutParams

        paramState?.also {
            width = it.width
            height = it.height
            if (it is ViewGroup.MarginLayoutParams) {
                leftMargin = it.leftMargin
                topMargin = it.topMargin
                bottomMargin = it.bottomMargin
            }
        }
    }

}

/**
 * Android requires the key of a keyed tag to be an application resource id; setTag throws
 * IllegalArgumentException otherwise.
 */
fun View.stateSet(tag: Int, vs: ViewState) = setTag(tag, vs)
/**
 * 界面状态表，更新view的状态来实现动画效果
 */
fun View.stateRead(tag: Int) = this.getTag(tag) as? ViewState

/**
 * An existing ViewState under the tag is overwritten in place rather than replaced, so anyone
 * already holding that object sees the new values; a fresh one is created only when none is
 * stored.
 */
fun View.stateSave(tag: Int): ViewState {
    var state = stateRead(tag) ?: ViewState();

    state.copy(this)
    stateSet(tag, state)

    return state
}

/**
 * Each differing property becomes s1 + (s2 - s1) * p, e.g. translationX 0 to 100 at p 0.25 gives
 * 25. Properties equal in both states are not written, so other changes to them are left alone.
 */
fun View.stateRefresh(tag1: Int, tag2: Int, p: Float) {

    if (this is AnimationUpdateListener) {
        this.onAnimationUpdate(tag1, tag2, p);
    } else {
        val state1 = stateRead(tag1)
        val state2 = stateRead(tag2)
        if (state1 == null || state2 == null) {
            return;
        }

        if (state1.translationX != state2.translationX) {
            this.translationX =
                state1.translationX + (state2.translationX - state1.translationX) * p
        }
        if (state1.translationY != state2.translationY) {
            this.translationY =
                state1.translationY + (state2.translationY - state1.translationY) * p
        }
        if (state1.scaleX != state2.scaleX) {
            this.scaleX = state1.scaleX + (state2.scaleX - state1.scaleX) * p
        }
        if (state1.scaleY != state2.scaleY) {
            this.scaleY = state1.scaleY + (state2.scaleY - state1.scaleY) * p
        }
        if (state1.rotation != state2.rotation) {
            // The result wraps with % 360: 300 to 420 at p 0.5 gives 360, stored as 0.
            this.rotation =
                (state1.rotation + (state2.rotation - state1.rotation) * p) % 360
        }
        if (state1.alpha != state2.alpha) {
            this.alpha = state1.alpha + (state2.alpha - state1.alpha) * p
        }

        // Size and margins go through layout params and are truncated by toInt: width 100 to 151
        // at p 0.5 gives 125.5, set as 125.
        var needUpdate = false
        var layoutParams = this.layoutParams
        if (state1.width != state2.width) {
            layoutParams.width = (state1.width + ((state2.width - state1.width) * p)).toInt()
            needUpdate = true
        }
        if (state1.height != state2.height) {
            layoutParams.height = (state1.height + ((state2.height - state1.height) * p)).toInt()
            needUpdate = true
        }

        if (layoutParams is ViewGroup.MarginLayoutParams) {
            if (state1.topMargin != state2.topMargin) {
                layoutParams.topMargin =
                    (state1.topMargin + (state2.topMargin - state1.topMargin) * p).toInt()
                needUpdate = true
            }
            if (state1.bottomMargin != state2.bottomMargin) {
                layoutParams.bottomMargin =
                    (state1.bottomMargin + (state2.bottomMargin - state1.bottomMargin) * p).toInt()
                needUpdate = true
            }

            if (state1.leftMargin != state2.leftMargin) {
                layoutParams.leftMargin =
                    (state1.leftMargin + (state2.leftMargin - state1.leftMargin) * p).toInt()
                needUpdate = true
            }
            if (state1.topMargin != state2.topMargin) {
                layoutParams.topMargin =
                    (state1.topMargin + (state2.topMargin - state1.topMargin) * p).toInt()
                needUpdate = true
            }

        }

        // Assigning layoutParams requests a new layout, so it is done only when a size or margin
        // actually changed.
        if (needUpdate) {
            this.layoutParams = layoutParams;
        }

    }
}

/**
 * With the defaults, p runs from 0 to 1 over 400 ms; passing start 1 and end 0 plays the change
 * backwards from tag2 to tag1. The animator is started here and returned so callers can cancel it.
 */
fun Any?.statesChangeByAnimation(
    views: Array<View>,
    tag1: Int, tag2: Int,
    start: Float = 0f, end: Float = 1f,
    updateCallback: AnimationUpdateListener? = null,
    updateStateListener: AnimatorListenerAdapter? = null,
    duration: Long = 400, startDelay: Long = 0L
): ValueAnimator {

    var valueAnimator = ValueAnimator.ofFloat(start, end)
    valueAnimator.also {
        it.startDelay = startDelay
        it.duration = duration
        // The interpolator eases p, which stays between start and end.
        it.interpolator = AccelerateDecelerateInterpolator()
        it.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val p = animation.animatedValue as Float

                // The callback gets each p before the views are refreshed.
                if (updateCallback != null) {
                    updateCallback.onAnimationUpdate(tag1, tag2, p)
                }

                views.forEach {
                    it.stateRefresh(
                        tag1, tag2,
                        animation.animatedValue as Float,
                    )
                }
            }
        })
        // This listener receives the animator's start, end and cancel events.
        if (updateStateListener != null) {
            it.addListener(updateStateListener)
        }
        it.start();
    }
    return valueAnimator;
}
