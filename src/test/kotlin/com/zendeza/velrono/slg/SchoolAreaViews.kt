package com.zendeza.velrono.slg

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Finding shown views by their text, for the school and sharing tests. */
object SchoolAreaViews {

    /** The first view under [root] that shows exactly [text], or null; frames due by now are drawn first. */
    fun find(root: View, text: String): TextView? = if (frame()) shown(root, text) else null

    /** Lets 20 ms pass on the main looper, so that frames due by then are laid out and drawn. */
    fun frame(): Boolean {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
        return true
    }

    private fun shown(root: View, text: String): TextView? = when (root) {
        is TextView -> root.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { shown(root.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Clicks the view with [id] in the list row that shows [text]. */
    fun click(root: View, text: String, id: Int) {
        var row: View = find(root, text) ?: error("no view shows $text")
        while (row.parent !is androidx.recyclerview.widget.RecyclerView && row.parent !is androidx.viewpager.widget.ViewPager) row = row.parent as View
        row.findViewById<View>(id).performClick()
    }

    /** Answers the permission request [activity] made last, as the user would. */
    fun answerPermission(activity: android.app.Activity, granted: Boolean) {
        val request = org.robolectric.Shadows.shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { if (granted) 0 else -1 })
    }
}
