/*
 * Tracks the mean Y of two pointers over move events and, from the second such move on, hands
 * onShove the change since the previous move via shovePixelsDelta.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.view.MotionEvent

/** Reports, for two pointers moving up or down together, how many pixels their mean height moved. */
class ShoveGestureDetector(context: Context, private val listener: SimpleOnShoveGestureListener) {
    var shovePixelsDelta = 0f
        private set
    private var last: Float? = null

    fun onTouchEvent(event: MotionEvent): Boolean {
        // Any other action or pointer count clears the baseline.
        if (event.actionMasked != MotionEvent.ACTION_MOVE || event.pointerCount != 2) {
            last = null
            return false
        }
        val y = (event.getY(0) + event.getY(1)) / 2
        val previous = last
        last = y
        // Mean Y 100 then 90 reports -10; the first move only sets the baseline.
        if (previous == null) return false
        shovePixelsDelta = y - previous
        return listener.onShove(this)
    }

    open class SimpleOnShoveGestureListener {
        open fun onShove(detector: ShoveGestureDetector): Boolean = false
    }
}
