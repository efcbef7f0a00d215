/*
 * Draws the bitmap and then the traced outline over it, redrawing on every touch event that
 * changes the outline. The outline is in the companion's points list, so every instance draws and
 * edits the same list. The list is emptied when a view is created, when a new touch begins and
 * when resetPath is called. onTouch appends one Point per down, move or up event and calls
 * invalidate, and onDraw then strokes the whole list as one closed red path.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.view.MotionEvent
import android.view.View

/**
 * Shows the bitmap at 0,0 and lets the finger trace an outline over it. The outline is kept in
 * bitmap pixels in the shared [points] and drawn closed. Tracing is done through the view's own
 * touch listener, so setOnTouchListener(null) stops it.
 */
class FreeCropView(context: Context, private val bitmap: Bitmap?) : View(context), View.OnTouchListener {
    /**
     * Red 4-pixel stroke used only for the outline; the bitmap itself is drawn with a null paint.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = Color.RED
    }

    init {
        // points lives in the companion, so building a new view drops any outline another instance
        // left behind.
        points.clear()
        setOnTouchListener(this)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        // With no points there is only the bitmap to draw.
        if (points.isEmpty()) return
        val path = Path()
        // The path starts at the first point and the loop draws a line to every point, the first
        // one included, so the first segment has zero length; close() then joins the last point
        // back to the first.
        path.moveTo(points[0].x.toFloat(), points[0].y.toFloat())
        for (p in points) path.lineTo(p.x.toFloat(), p.y.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A new touch starts a new outline.
            MotionEvent.ACTION_DOWN -> points.clear()
            // Move and up fall through to append a point; any other action, such as a second
            // pointer going down, is consumed and adds nothing.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {}
            else -> return true
        }
        // Touch coordinates are truncated to whole pixels. They match bitmap pixels because the
        // bitmap is drawn unscaled at the origin.
        points.add(Point(event.x.toInt(), event.y.toInt()))
        invalidate()
        return true
    }

    fun resetPath() {
        points.clear()
        invalidate()
    }

    companion object {
        /**
         * Holds the outline in touch order and is shared by all instances and by any code that
         * reads FreeCropView.points.
         */
        val points = ArrayList<Point>()

        /** The cut keeps the inside of the traced outline. */
        fun keepInside(): Boolean = true
    }
}
