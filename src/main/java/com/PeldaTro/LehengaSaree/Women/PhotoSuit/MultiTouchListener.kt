/*
 * Keeps the parent-space positions of up to two pointers from the previous event. On a move with
 * the same pointer count, it applies the change to the view's translation, and with two pointers
 * also to its scale and rotation. Any up, cancel or pointer-up clears the stored positions, so
 * lifting a finger starts the gesture afresh without a jump.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Drags the touched view with one finger; with two fingers it also pinch-scales and rotates it.
 * Finger positions are mapped into the parent's space, so the view's own transform does not
 * feed back into the next step.
 */
class MultiTouchListener : View.OnTouchListener {
    /**
     * Flattened x,y pairs from the previous event; null means there is no starting point yet.
     */
    private var last: FloatArray? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Pointers beyond the second are ignored.
        val n = minOf(event.pointerCount, 2)
        // The layout is x0,y0,x1,y1: index / 2 picks the pointer and the parity of index picks the
        // axis.
        val pts = FloatArray(n * 2) { if (it % 2 == 0) event.getX(it / 2) else event.getY(it / 2) }
        // mapPoints rewrites pts in place.
        view.matrix.mapPoints(pts)
        val prev = last
        when (event.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_UP -> {
                last = null
                return true
            }
            // A size mismatch means the number of pointers changed since the last event, so this
            // move only records the new positions.
            MotionEvent.ACTION_MOVE -> if (prev != null && prev.size == pts.size) {
                if (n == 1) {
                    view.translationX += pts[0] - prev[0]
                    view.translationY += pts[1] - prev[1]
                } else {
                    // Two fingers move the view by how far their midpoint moved.
                    view.translationX += (pts[0] + pts[2] - prev[0] - prev[2]) / 2
                    view.translationY += (pts[1] + pts[3] - prev[1] - prev[3]) / 2
                    // Scale follows the ratio of the finger distances: fingers 100 px apart that
                    // move to 150 px apart scale the view by 1.5.
                    val d0 = hypot(prev[2] - prev[0], prev[3] - prev[1])
                    val d1 = hypot(pts[2] - pts[0], pts[3] - pts[1])
                    // Skips scaling when the fingers touch the same point, so the view never
                    // divides by zero or collapses to zero scale.
                    if (d0 > 0f && d1 > 0f) {
                        view.scaleX *= d1 / d0
                        view.scaleY *= d1 / d0
                    }
                    // atan2 gives the angle of the line from finger 0 to finger 1; the change in
                    // radians is turned into degrees and added to rotation.
                    val a0 = atan2(prev[3] - prev[1], prev[2] - prev[0])
                    val a1 = atan2(pts[3] - pts[1], pts[2] - pts[0])
                    view.rotation += Math.toDegrees((a1 - a0).toDouble()).toFloat()
                }
            }
        }
        // Down and pointer-down fall through to here and only set the starting positions.
        last = pts
        return true
    }
}
