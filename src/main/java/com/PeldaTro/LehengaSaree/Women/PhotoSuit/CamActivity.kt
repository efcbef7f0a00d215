/*
 * Places a movable user photo under the suit bitmap and passes the result on. The companion keeps
 * the live instance in current so other screens can swap the suit or the photo without a
 * reference. onCreate sets current and onDestroy clears it only if it still points here. Gallery
 * picks a photo, decodes it into Const.bmp_view and opens CutActivity. Next draws the whole frame
 * into Const.bmp_view and opens Portraitbg.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the suit (Const.Suit_view) over the user's cut photo (image 2, hidden until CutActivity
 * sends a photo). Tab1/Tab2 start it; CutActivity and the tabs update it through the companion.
 */
class CamActivity : AppCompatActivity(), Image2VisibilityCallback {
    private var image1: ImageView? = null
    private var image2: ImageView? = null
    private var frame: RelativeLayout? = null

    companion object {
        private const val PICK_IMAGE = 1
        // The CamActivity on screen, if any; the update calls do nothing without one.
        private var current: CamActivity? = null
        /**
         * Lets other screens show or hide image 2 through onImage2VisibilityChanged; it is null
         * when no CamActivity exists.
         */
        var callbackv: Image2VisibilityCallback? = null

        /** Replaces the suit. */
        fun updateImageView(bitmap: Bitmap?) {
            current?.image1?.setImageBitmap(bitmap)
        }

        /** Puts the cut photo into image 2 and keeps it in Const.old_bitmap for later suit changes. */
        fun updateImageView1(bitmap: Bitmap?) {
            Const.old_bitmap = bitmap
            current?.image2?.setImageBitmap(bitmap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cam)
        image1 = findViewById(R.id.image1)
        image2 = findViewById(R.id.image2)
        frame = findViewById(R.id.frame)
        image1!!.setImageBitmap(Const.Suit_view)
        // Only the photo can be moved and pinched; the suit in image 1 stays fixed.
        image2!!.setOnTouchListener(MultiTouchListener())
        // Set after both image views are bound, so an update from another screen always finds
        // them.
        current = this
        callbackv = this

        findViewById<Button>(R.id.gallery).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE)
        }
        findViewById<Button>(R.id.change).setOnClickListener {
            Const.suitval = 1
            startActivity(Intent(this, offSuitActivity::class.java))
        }
        findViewById<Button>(R.id.next).setOnClickListener {
            // The bitmap takes the frame's laid-out size, and drawing captures the suit and the
            // photo at its current position and scale.
            val b = Bitmap.createBitmap(frame!!.width, frame!!.height, Bitmap.Config.ARGB_8888)
            frame!!.draw(Canvas(b))
            Const.bmp_view = b
            startActivity(Intent(this, Portraitbg::class.java))
        }
    }

    // Back from the suit picker, with or without a choice: the next suit tapped in a tab opens a
    // new CamActivity again.
    override fun onResume() {
        super.onResume()
        Const.suitval = 0
    }

    override fun onImage2VisibilityChanged(visibility: Int) {
        image2?.visibility = visibility
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A cancelled pick, another request code or a result without a URI leaves every shared
        // value unchanged.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || uri == null) return
        // Stored before decoding, so Const.imguri changes even when the photo then fails to
        // decode.
        Const.imguri = uri
        // An unreadable photo leaves Const.bmp_view as it was and stays here.
        val bmp = try {
            // use closes the stream even if decoding throws; a null stream or a null decode both
            // reach the return below.
            contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return
        Const.bmp_view = bmp
        startActivity(Intent(this, CutActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Compared by identity, so destroying an older instance does not unset a newer CamActivity
        // that has already taken these fields.
        if (current === this) current = null
        if (callbackv === this) callbackv = null
    }
}
