/*
 * Shows the picture in Const.walls in a crop view. The done button shows a progress dialog and
 * hands the crop layout, that dialog, the cropped bitmap and the "home_screen" target to
 * WallpaperHelper.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.WallpaperHelper
import com.canhub.cropper.CropImageView

/** Crops Const.walls; done sets the cropped part as the home screen wallpaper. */
class ActivityCropWallpaper : AppCompatActivity() {
    private var mCropImageView: CropImageView? = null
    var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_wallpaper)
        mCropImageView = findViewById(R.id.cropImageView)
        // The picture is read only once, so a later change to Const.walls does not reach a crop
        // screen that is already open.
        mCropImageView!!.setImageBitmap(Const.walls)
        progressDialog = ProgressDialog(this)
        findViewById<View>(R.id.btn_done).setOnClickListener {
            progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
            // The dialog cannot be cancelled, so back does not dismiss it while the wallpaper is
            // being applied.
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
            // croppedImage is taken when the button is tapped, so it matches the crop window as it
            // stands at that moment.
            WallpaperHelper(this).setWallpaper(
                findViewById(R.id.cropLayout),
                progressDialog,
                mCropImageView!!.croppedImage,
                "home_screen"
            )
        }
    }
}
