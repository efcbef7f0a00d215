/*
 * Lets the user trace an outline over freecrop and returns the cut-out through the callback.
 * initView must run after freecrop is set and before show: it scales a copy to fit the screen and
 * hosts it in a FreeCropView sized to that copy. Done builds a mask from FreeCropView.points and
 * draws the copy through it, while Reset leaves clearing to the view.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.FreeCropView
import kotlin.math.max

/**
 * Cuts freecrop the way CutActivity does: the picture, fitted to the screen, lies in a FreeCropView
 * of its own pixel size, so the traced points are picture pixels; Done masks the picture with the
 * traced path and hands the cut to the callback.
 */
class CutActivityDialog(context: Context) : Dialog(context) {
    private var callback: ((View?, Bitmap?) -> Unit)? = null
    private var cropView: FreeCropView? = null
    private var picture: Bitmap? = null

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setCompleteCallBack(callback: (View?, Bitmap?) -> Unit) {
        this.callback = callback
    }

    fun initView() {
        val source = freecrop ?: return
        val c = context
        val metrics = c.resources.displayMetrics
        // Scale is the smaller of 90 % of the screen width and 70 % of its height over the
        // picture's sides, and may exceed 1: 2000×1000 on a 1080×1920 screen gives min(0.486,
        // 1.344), so 972×486.
        val s = minOf(metrics.widthPixels * 0.9f / source.width, metrics.heightPixels * 0.7f / source.height)
        // max(1, …) keeps each side at least one pixel, because createScaledBitmap throws on zero.
        val fitted = Bitmap.createScaledBitmap(source, max(1, (source.width * s).toInt()), max(1, (source.height * s).toInt()), true)
        picture = fitted
        val view = FreeCropView(c, fitted)
        cropView = view
        val root = LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setBackgroundColor(Color.BLACK)
        }
        root.addView(view, LinearLayout.LayoutParams(fitted.width, fitted.height))
        val bar = LinearLayout(c)
        val reset = Button(c)
        reset.text = "Reset"
        reset.setOnClickListener { view.resetPath() }
        bar.addView(reset)
        val done = Button(c)
        done.text = "Done"
        done.setOnClickListener { cut() }
        bar.addView(done)
        root.addView(bar)
        setContentView(root)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    private fun cut() {
        val fitted = picture ?: return
        // points is read through the class, not through cropView.
        val points = FreeCropView.points
        if (points.size == 0) {
            Toast.makeText(context, "Please Crop it", Toast.LENGTH_SHORT).show()
            return
        }
        val out = Bitmap.createBitmap(fitted.width, fitted.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val path = Path()
        // Starting the path at the first point keeps it from opening at (0,0), which would add a
        // wedge to the mask.
        path.moveTo(points[0].x.toFloat(), points[0].y.toFloat())
        for (p in points) path.lineTo(p.x.toFloat(), p.y.toFloat())
        // The default paint fills the path in opaque black, giving the mask that the xfermode then
        // tests by alpha.
        canvas.drawPath(path, paint)
        // SRC_IN keeps the picture inside the traced path, SRC_OUT outside it.
        paint.xfermode = PorterDuffXfermode(if (FreeCropView.keepInside()) PorterDuff.Mode.SRC_IN else PorterDuff.Mode.SRC_OUT)
        canvas.drawBitmap(fitted, 0f, 0f, paint)
        dismiss()
        // The callback gets the FreeCropView and a cut sized to the fitted copy, not to freecrop;
        // with no callback set, the result is dropped.
        callback?.invoke(cropView, out)
    }

    companion object {
        var freecrop: Bitmap? = null
    }
}
