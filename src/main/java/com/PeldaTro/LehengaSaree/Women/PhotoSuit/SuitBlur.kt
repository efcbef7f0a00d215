package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import androidx.appcompat.app.AppCompatActivity

/**
 * Blurs Const.finalimg as strongly as the bar says. Done hands the blurred picture back to Share
 * (Const.finalimg and Share.updateImageView); back closes without change.
 */
class SuitBlur : AppCompatActivity() {

    private var image: ImageView? = null
    private var blurred: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_suitblur)

        image = findViewById(R.id.imgBlur)
        image!!.setImageBitmap(Const.finalimg)

        findViewById<SeekBar>(R.id.sbBlur).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val src = Const.finalimg ?: return
                blurred = if (progress == 0) null else boxBlur(src, progress)
                image!!.setImageBitmap(blurred ?: src)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        findViewById<Button>(R.id.btnBlurBack).setOnClickListener {
            finish()
        }

        findViewById<Button>(R.id.btnBlurDone).setOnClickListener {
            blurred?.let {
                Const.finalimg = it
                Share.updateImageView(it)
            }
            finish()
        }
    }

    /** A box blur of the given radius: one pass along the rows, one along the columns. */
    private fun boxBlur(src: Bitmap, radius: Int): Bitmap {
        val w = src.width
        val h = src.height
        val a = IntArray(w * h)
        val b = IntArray(w * h)
        src.getPixels(a, 0, w, 0, 0, w, h)
        blurLines(a, b, w, h, radius, 1, w)
        blurLines(b, a, h, w, radius, w, 1)
        return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Averages each of [count] lines of [len] pixels (pixel step [step], line step [lineStep]). */
    private fun blurLines(src: IntArray, dst: IntArray, len: Int, count: Int, r: Int, step: Int, lineStep: Int) {
        val n = 2 * r + 1
        for (line in 0 until count) {
            val base = line * lineStep
            var sa = 0
            var sr = 0
            var sg = 0
            var sb = 0
            for (k in -r..r) {
                val c = src[base + k.coerceIn(0, len - 1) * step]
                sa += c ushr 24; sr += (c shr 16) and 255; sg += (c shr 8) and 255; sb += c and 255
            }
            for (i in 0 until len) {
                dst[base + i * step] = ((sa / n) shl 24) or ((sr / n) shl 16) or ((sg / n) shl 8) or (sb / n)
                val add = src[base + minOf(i + r + 1, len - 1) * step]
                val sub = src[base + maxOf(i - r, 0) * step]
                sa += (add ushr 24) - (sub ushr 24)
                sr += ((add shr 16) and 255) - ((sub shr 16) and 255)
                sg += ((add shr 8) and 255) - ((sub shr 8) and 255)
                sb += (add and 255) - (sub and 255)
            }
        }
    }
}
