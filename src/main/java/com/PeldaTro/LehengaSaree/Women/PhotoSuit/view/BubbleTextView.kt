/*
 * Draws its text centred on a copy of a background bitmap and hands that copy to EditItemView
 * through setPicture, which supplies dragging, scaling and handles. Each setter stores its value
 * and calls redraw, which does nothing until setImageResource has loaded a background; the
 * EditItemView hooks are forwarded to the OperationListener.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.TypedValue
import kotlin.math.max

/**
 * A text bubble: the text drawn over an image resource that grows to fit it. A tap on the bubble
 * while it is in edit reports onClick, so the text can be edited again.
 */
class BubbleTextView(context: Context, color: Int, id: Long) : EditItemView(context) {
    private var listener: OperationListener? = null
    private var bubble: Bitmap? = null
    private var text = ""
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textAlign = Paint.Align.CENTER
    }

    init {
        // Sets 20 sp before any background exists, so this redraw returns at once.
        setFontSize(20f)
    }

    fun setImageResource(resId: Int) {
        bubble = BitmapFactory.decodeResource(resources, resId)
        redraw()
    }

    fun setText(text: String?) {
        this.text = text ?: ""
        contentDescription = this.text
        redraw()
    }

    fun getText(): String = text

    fun setTextColor(color: Int) {
        textPaint.color = color
        redraw()
    }

    fun setTextFont(typeface: Typeface?) {
        textPaint.typeface = typeface
        redraw()
    }

    /** Size in sp. */
    fun setFontSize(size: Float) {
        textPaint.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, resources.displayMetrics)
        redraw()
    }

    private fun redraw() {
        val back = bubble ?: return
        val lines = text.split("\n")
        val lineHeight = textPaint.fontSpacing
        val pad = textPaint.textSize
        // Width is the larger of the background's and the longest line plus one text size of
        // padding per side: a 100 px background with a 150 px line at 20 px text gives 190.
        val w = max(back.width, (lines.maxOf { textPaint.measureText(it) } + 2 * pad).toInt())
        val h = max(back.height, (lines.size * lineHeight + 2 * pad).toInt())
        val out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawBitmap(back, null, Rect(0, 0, w, h), null)
        // Centres the block vertically; ascent is negative, so subtracting it moves the first
        // baseline down. With h 200, two lines of 30 and ascent -20, the first baseline sits at
        // 90.
        val top = (h - lines.size * lineHeight) / 2 - textPaint.ascent()
        lines.forEachIndexed { i, line -> canvas.drawText(line, w / 2f, top + i * lineHeight, textPaint) }
        setPicture(out)
    }

    fun setOperationListener(listener: OperationListener?) {
        this.listener = listener
    }

    override fun deleteClicked() {
        listener?.onDeleteClick()
    }

    override fun selected() {
        listener?.onEdit(this)
    }

    override fun tapped() {
        listener?.onClick(this)
    }

    override fun broughtToTop() {
        listener?.onTop(this)
    }

    interface OperationListener {
        fun onDeleteClick()
        fun onEdit(bubbleTextView: BubbleTextView)
        fun onClick(bubbleTextView: BubbleTextView)
        fun onTop(bubbleTextView: BubbleTextView)
    }
}
