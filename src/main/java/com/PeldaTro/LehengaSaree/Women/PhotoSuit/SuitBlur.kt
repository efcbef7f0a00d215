/*
 * Previews Portraitbg.fastblur1 applied to Const.finalimg at the seek bar's strength and keeps the
 * newest result in blurred, which only Done writes anywhere; until then Const.finalimg stays the
 * untouched source for every preview.
 */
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
                // Every change starts again from Const.finalimg, not from blurred, so sliding from
                // 5 to 8 blurs the original at 8 instead of blurring the 5 result again; with no
                // picture the bar does nothing.
                val src = Const.finalimg ?: return
                // Zero resets blurred to null, so Done after sliding back to zero changes nothing.
                blurred = if (progress == 0) null else Portraitbg.fastblur1(src, progress)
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
}
