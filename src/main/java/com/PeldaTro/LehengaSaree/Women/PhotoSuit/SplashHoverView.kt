/*
 * Keeps two bitmaps: grey, a read-only copy of the input, and layer, a mutable copy that touches
 * draw into through layerCanvas. Erasing uses a CLEAR paint to cut transparent holes in layer.
 * Unerasing paints grey back through a BitmapShader with SRC, so the original pixels return
 * exactly where the brush passes. onDraw places layer at the centring offset and, while a finger
 * is down, draws a half-transparent disc in SplashEffect.currentColor at the brush. reset rebuilds
 * layer from grey, and save copies layer out.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.view.MotionEvent
import android.view.View

/**
 * Lies over SplashEffect's colour picture and keeps a grey copy of it (bitmap, finalWidth x height),
 * centred in a viewWidth x viewHeight area. In erase mode (0) the finger clears the grey copy so the
 * colour shows through; in UNERASE_MODE it paints the grey back; in MOVING_MODE touches pass on to
 * the parent (SplashEffect's zoom listener).
 */
class SplashHoverView(
    context: Context, bitmap: Bitmap?, finalWidth: Int, height: Int, viewWidth: Int, viewHeight: Int
) : View(context) {

    companion object {
        const val UNERASE_MODE = 1
        const val MOVING_MODE = 2
        /**
         * In this view's touch code, every mode other than UNERASE_MODE and MOVING_MODE,
         * MAGIC_MODE included, draws with erasePaint.
         */
        const val MAGIC_MODE = 3
    }

    /**
     * bitmap must be non-null. This copy never changes, so reset and unerase always go back to the
     * original grey.
     */
    private val grey: Bitmap = bitmap!!.copy(Bitmap.Config.ARGB_8888, false)
    private var layer: Bitmap = grey.copy(Bitmap.Config.ARGB_8888, true)
    private var layerCanvas = Canvas(layer)
    /**
     * Integer division centres the picture: a 1080-wide view holding a 1000-wide picture gives
     * left 40.
     */
    private val left = ((viewWidth - finalWidth) / 2).toFloat()
    private val top = ((viewHeight - height) / 2).toFloat()
    private val erasePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        strokeCap = Paint.Cap.ROUND
    }
    private val repairPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The shader samples grey at the same layer coordinates the brush covers, so the pixels
        // restored line up with the pixels erased.
        shader = BitmapShader(grey, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // SRC replaces the cleared pixels instead of blending over them.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC)
        strokeCap = Paint.Cap.ROUND
    }
    private val brushPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * 0, the erase mode, is the starting mode.
     */
    var mode = 0
        private set
    /**
     * The brush radius is 30 pixels until setEraseOffset is called.
     */
    private var radius = 30f
    private var space = 0f
    private var lastX = 0f
    private var lastY = 0f
    private var down = false

    fun switchMode(mode: Int) {
        this.mode = mode
    }

    /** Brush radius in pixels (SplashEffect's size bar). */
    fun setEraseOffset(size: Int) {
        radius = size.toFloat()
        invalidate()
    }

    /** How far above the finger the brush works, so the finger does not hide it (offset bar). */
    fun setCircleSpace(space: Int) {
        this.space = space.toFloat()
        invalidate()
    }

    /** Throws away every erase and repair. */
    fun reset() {
        layer = grey.copy(Bitmap.Config.ARGB_8888, true)
        layerCanvas = Canvas(layer)
        invalidate()
    }

    /** The grey copy as it now is, at its own size (never larger than the view). */
    fun save(): Bitmap = layer.copy(Bitmap.Config.ARGB_8888, false)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the event go on to the parent; SplashEffect.touch being false also
        // turns drawing off.
        if (mode == MOVING_MODE || !SplashEffect.touch) return false
        val x = event.x - left
        // Converts to layer coordinates by removing the centring offset and shifting up by space.
        // With top 100 and space 50, a touch at y 400 draws at layer y 250.
        val y = event.y - top - space
        val paint = if (mode == UNERASE_MODE) repairPaint else erasePaint
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Down stamps a filled disc of the brush radius at the starting point.
                paint.style = Paint.Style.FILL
                layerCanvas.drawCircle(x, y, radius, paint)
                down = true
            }
            MotionEvent.ACTION_MOVE -> {
                paint.style = Paint.Style.STROKE
                // A stroke twice the radius wide, with round caps, joins each pair of points into
                // an unbroken band as wide as the disc.
                paint.strokeWidth = radius * 2
                layerCanvas.drawLine(lastX, lastY, x, y, paint)
            }
            // Up and cancel only hide the brush disc; they draw nothing.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> down = false
        }
        // Stored in layer coordinates; onDraw adds left and top back to place the brush disc.
        lastX = x
        lastY = y
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        // No background is drawn, so erased pixels show whatever lies beneath this view.
        canvas.drawBitmap(layer, left, top, null)
        if (down) {
            // A see-through disc shows where the brush works while the finger is down.
            brushPaint.color = SplashEffect.getColorWithAlpha(SplashEffect.currentColor, 0.5f)
            canvas.drawCircle(lastX + left, lastY + top, radius, brushPaint)
        }
    }
}
