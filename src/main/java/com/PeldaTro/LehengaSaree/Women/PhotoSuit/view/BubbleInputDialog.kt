/*
 * Builds its layout in code: an EditText, seven colour swatches, three font buttons, a size bar
 * and OK. Swatches and fonts change the EditText at once as a preview, but the rest of the app
 * sees the choices only after OK writes them to companion fields behind the static getters and
 * passes the bound bubble and text to the callback. setBubbleTextView binds the bubble and refills
 * the EditText, so it goes before show; color and font keep their last picks across shows.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar

/**
 * Text entry for a bubble: the text, one of a few colours, one of the app's fonts and a size.
 * OK keeps the choices in the shared getters, then hands the bubble and the text to the callback.
 */
class BubbleInputDialog(context: Context) : Dialog(context) {
    private var bubble: BubbleTextView? = null
    private var callback: ((View, String) -> Unit)? = null
    private var color = Color.BLACK
    private var font: Typeface? = null
    private val edit = EditText(this.context).apply { hint = "Enter text" }
    /**
     * The bar runs 0 to 50 and complete adds 10, so sizes go from 10 to 60; the starting 10 gives
     * 20, matching lastSize's default.
     */
    private val size = SeekBar(this.context).apply { max = 50; progress = 10 }

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val c = this.context
        val root = LinearLayout(c).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(24, 24, 24, 24)
        }
        root.addView(edit)
        val colours = LinearLayout(c)
        for (colour in intArrayOf(Color.BLACK, Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA)) {
            val swatch = View(c)
            swatch.setBackgroundColor(colour)
            swatch.setOnClickListener { color = colour; edit.setTextColor(colour) }
            colours.addView(swatch, LinearLayout.LayoutParams(0, 96, 1f))
        }
        root.addView(colours)
        val fonts = LinearLayout(c)
        // null keeps the default typeface; the two asset fonts load once, when the dialog is
        // built, and a missing file makes createFromAsset throw.
        for (asset in arrayOf(null, "fonts/DeliusSwashCaps-Regular.ttf", "fonts/AdventPro-ExtraLight.ttf")) {
            val typeface = asset?.let { Typeface.createFromAsset(c.assets, it) }
            val button = Button(c)
            button.text = "Aa"
            button.typeface = typeface
            button.setOnClickListener { font = typeface; edit.typeface = typeface }
            fonts.addView(button, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(fonts)
        root.addView(size)
        val ok = Button(c)
        ok.text = "OK"
        ok.setOnClickListener { complete() }
        root.addView(ok)
        setContentView(root)
    }

    fun setBubbleTextView(view: BubbleTextView) {
        bubble = view
        edit.setText(view.getText())
    }

    fun setCompleteCallBack(callback: (View, String) -> Unit) {
        this.callback = callback
    }

    private fun complete() {
        lastText = edit.text.toString()
        lastColor = color
        lastFont = font
        lastSize = (size.progress + 10).toFloat()
        dismiss()
        // dismiss runs first; with no bubble bound the choices are still stored, but the callback
        // is skipped.
        val view = bubble ?: return
        callback?.invoke(view, lastText)
    }

    companion object {
        /**
         * Companion fields outlive each dialog, so the getters return the last OK from any
         * instance until the next one.
         */
        private var lastText = ""
        private var lastColor = Color.BLACK
        private var lastFont: Typeface? = null
        private var lastSize = 20f

        @JvmStatic
        fun getText(): String = lastText

        @JvmStatic
        fun getTextColor(): Int = lastColor

        @JvmStatic
        fun getTextFont(): Typeface? = lastFont

        @JvmStatic
        fun getTextSize(): Float = lastSize
    }
}
