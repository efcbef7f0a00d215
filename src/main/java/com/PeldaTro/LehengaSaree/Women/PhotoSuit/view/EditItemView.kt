/*
 * Keeps one bitmap and a Matrix, place, that maps its pixels to view coordinates; drawing, hit
 * tests and handle positions all go through place. ACTION_DOWN picks delete, handle, drag or
 * ignore, a second finger upgrades to PINCH, and each move becomes a translate or a scale and
 * rotate about a pivot. Subclasses supply the picture and hear of delete, selection, raising and
 * taps through the hooks.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * What StickerView and BubbleTextView share: one picture that is dragged with one finger, scaled
 * and rotated with two fingers or with the handle at its bottom right corner. While in edit it has
 * a frame and a delete handle at its top left corner. Touches outside the picture are left to the
 * views below, since every item fills its parent.
 */
abstract class EditItemView(context: Context) : View(context) {
    private var picture: Bitmap? = null
    private val place = Matrix()
    /**
     * Set by the first successful fit, so a later setPicture, even with a bitmap of another size,
     * keeps the current scale, rotation and position.
     */
    private var placed = false
    private var inEdit = false
    private var mode = NONE
    private var moved = false
    /**
     * inEdit as it was at ACTION_DOWN, before selected could change it, so only a touch on an item
     * already selected counts as a tap.
     */
    private var wasInEdit = false
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var lastSpan = 0f
    private var lastAngle = 0f
    /**
     * Handle radius of 14 dp, 42 px at density 3; touches within twice that count as hits.
     */
    private val handle = 14 * resources.displayMetrics.density
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply { strokeWidth = 3f }

    val isInEdit: Boolean
        get() = inEdit

    fun setInEdit(isInEdit: Boolean) {
        inEdit = isInEdit
        invalidate()
    }

    protected open val locked: Boolean
        get() = false

    protected abstract fun deleteClicked()
    protected abstract fun selected()
    protected abstract fun broughtToTop()
    protected open fun tapped() {}

    protected fun setPicture(bitmap: Bitmap?) {
        picture = bitmap
        fit()
        invalidate()
    }

    /** The first picture is centred at up to 60 % of the view; later ones keep the position. */
    private fun fit() {
        val b = picture ?: return
        // Before layout width and height are 0, so the first fit waits for onSizeChanged.
        if (placed || width == 0 || height == 0) return
        // Never enlarges: a 400×200 picture in a 1000×1000 view gets min(1, 1.5, 3) = 1, a
        // 2000×500 one min(1, 0.3, 1.2) = 0.3.
        val s = minOf(1f, width * 0.6f / b.width, height * 0.6f / b.height)
        place.setScale(s, s)
        place.postTranslate((width - b.width * s) / 2, (height - b.height * s) / 2)
        placed = true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    private fun mapped(vararg xy: Float): FloatArray = xy.also { place.mapPoints(it) }

    /**
     * Corners go top left, top right, bottom right, bottom left, so entries 0-1 are the delete
     * handle and 4-5 the resize handle.
     */
    private fun corners(b: Bitmap) = mapped(0f, 0f, b.width.toFloat(), 0f,
        b.width.toFloat(), b.height.toFloat(), 0f, b.height.toFloat())

    override fun onDraw(canvas: Canvas) {
        val b = picture ?: return
        paint.color = Color.WHITE
        canvas.drawBitmap(b, place, paint)
        if (!inEdit) return
        val c = corners(b)
        for (i in 0..3) {
            val j = (i + 1) % 4
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], paint)
        }
        paint.color = Color.RED
        canvas.drawCircle(c[0], c[1], handle, paint)
        paint.color = Color.BLUE
        canvas.drawCircle(c[4], c[5], handle, paint)
    }

    private fun inside(b: Bitmap, x: Float, y: Float): Boolean {
        // Inverting place tests the touch in picture pixels, so a rotated picture is hit by its
        // own outline rather than its bounding box.
        val inverse = Matrix()
        place.invert(inverse)
        val p = floatArrayOf(x, y)
        inverse.mapPoints(p)
        return p[0] >= 0 && p[1] >= 0 && p[0] <= b.width && p[1] <= b.height
    }

    /** Pivot and the vector whose length and angle drive scale and rotation. */
    private fun vector(b: Bitmap, e: MotionEvent): FloatArray {
        if (mode == PINCH) {
            return floatArrayOf((e.getX(0) + e.getX(1)) / 2, (e.getY(0) + e.getY(1)) / 2,
                e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))
        }
        // For the handle, the pivot is the picture's centre and the vector runs to the finger, so
        // pulling outward scales and circling rotates.
        val c = mapped(b.width / 2f, b.height / 2f)
        return floatArrayOf(c[0], c[1], e.x - c[0], e.y - c[1])
    }

    private fun track(b: Bitmap, e: MotionEvent) {
        val v = vector(b, e)
        lastSpan = hypot(v[2], v[3])
        lastAngle = Math.toDegrees(atan2(v[3], v[2]).toDouble()).toFloat()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val b = picture
        if (locked || b == null) return false
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val c = corners(b)
                // Delete is tested first, so a touch on the delete handle starts no gesture.
                if (inEdit && hypot(x - c[0], y - c[1]) <= handle * 2) {
                    deleteClicked()
                    return true
                }
                // A miss returns false from inside the when, so this view gets no further events
                // of that gesture.
                mode = when {
                    inEdit && hypot(x - c[4], y - c[5]) <= handle * 2 -> HANDLE
                    inside(b, x, y) -> DRAG
                    else -> return false
                }
                if (mode == HANDLE) track(b, event)
                wasInEdit = inEdit
                moved = false
                downX = x
                downY = y
                if (!inEdit) selected()
                bringToFront()
                broughtToTop()
            }
            // Only a second finger on a gesture this item already owns switches to PINCH; a third
            // finger is ignored.
            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2 && mode != NONE) {
                mode = PINCH
                track(b, event)
            }
            MotionEvent.ACTION_MOVE -> {
                if (hypot(x - downX, y - downY) > slop) moved = true
                if (mode == DRAG) {
                    place.postTranslate(x - lastX, y - lastY)
                } else if (mode != NONE) {
                    val v = vector(b, event)
                    val span = hypot(v[2], v[3])
                    val angle = Math.toDegrees(atan2(v[3], v[2]).toDouble()).toFloat()
                    // Spans of 1 px or less are skipped to avoid dividing by zero when the fingers
                    // meet; span 200 after 100 doubles the size about the pivot.
                    if (span > 1 && lastSpan > 1) place.postScale(span / lastSpan, span / lastSpan, v[0], v[1])
                    place.postRotate(angle - lastAngle, v[0], v[1])
                    lastSpan = span
                    lastAngle = angle
                }
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                if (mode == DRAG && !moved && wasInEdit) tapped()
                mode = NONE
            }
            // Lifting either finger ends the gesture, so the remaining finger moves nothing until
            // a new DOWN.
            MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> mode = NONE
        }
        lastX = x
        lastY = y
        return true
    }

    private companion object {
        const val NONE = 0
        const val DRAG = 1
        const val HANDLE = 2
        const val PINCH = 3
    }
}
