/*
 * On each move with exactly two pointers, measures the angle of the line from pointer 0 to pointer
 * 1. It stores the change since the previous such move in rotationDegreesDelta and passes the
 * detector to onRotate. Any other action or pointer count clears the stored angle.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.view.MotionEvent
import kotlin.math.atan2

/** Reports, for two pointers, how many degrees the line between them turned since the last event. */
class RotateGestureDetector(context: Context, private val listener: SimpleOnRotateGestureListener) {
    var rotationDegreesDelta = 0f
        private set
    private var last: Float? = null

    fun onTouchEvent(event: MotionEvent): Boolean {
        // Only exactly two pointers count; with a third finger down, tracking starts again.
        if (event.actionMasked != MotionEvent.ACTION_MOVE || event.pointerCount != 2) {
            last = null
            return false
        }
        val angle = Math.toDegrees(atan2((event.getY(1) - event.getY(0)).toDouble(),
            (event.getX(1) - event.getX(0)).toDouble())).toFloat()
        val previous = last
        last = angle
        if (previous == null) return false
        // Previous minus current: a line that turns from 30° to 40° gives -10. Because screen y
        // points down, positive values mean counter-clockwise turns on screen.
        rotationDegreesDelta = previous - angle
        return listener.onRotate(this)
    }

    open class SimpleOnRotateGestureListener {
        open fun onRotate(detector: RotateGestureDetector): Boolean = false
    }
}
