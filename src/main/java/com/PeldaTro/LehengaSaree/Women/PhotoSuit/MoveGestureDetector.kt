/*
 * On each ACTION_MOVE, averages the positions of all pointers and compares that average with the
 * one from the previous move. It stores the difference in focusDelta and then asks the listener.
 * The first move after any other action only records a starting point and returns false.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent

/** Reports how far the focus (the mean of all pointers) moved since the last event. */
class MoveGestureDetector(context: Context, private val listener: SimpleOnMoveGestureListener) {
    /**
     * Reused on every event, so read it inside onMove. Example: a focus that moves from (100,200)
     * to (110,195) gives (10,-5).
     */
    val focusDelta = PointF()
    private var last: PointF? = null

    fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_MOVE) {
            // A pointer coming or going shifts the mean, so the next move starts afresh.
            last = null
            return false
        }
        var x = 0f
        var y = 0f
        for (i in 0 until event.pointerCount) {
            x += event.getX(i)
            y += event.getY(i)
        }
        val focus = PointF(x / event.pointerCount, y / event.pointerCount)
        val previous = last
        last = focus
        // There is no earlier focus to measure from yet.
        if (previous == null) return false
        focusDelta.set(focus.x - previous.x, focus.y - previous.y)
        return listener.onMove(this)
    }

    /**
     * The default listener ignores moves; subclasses override onMove.
     */
    open class SimpleOnMoveGestureListener {
        open fun onMove(detector: MoveGestureDetector): Boolean = false
    }
}
