/*
 * Applies a bitmap through WallpaperManager, then closes the progress dialog and reports success,
 * failure or a missing bitmap in a short snackbar; both view and progressDialog may be null.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.model

import android.app.Activity
import android.app.ProgressDialog
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.view.View

import com.google.android.material.snackbar.Snackbar

import java.io.IOException

/** Sets a bitmap as the home ("home_screen") or lock ("lock_screen") wallpaper. */
class WallpaperHelper(private val activity: Activity) {

    fun setWallpaper(view: View?, progressDialog: ProgressDialog?, bitmap: Bitmap?, setAs: String) {
        // Any setAs other than "lock_screen", "home_screen" or not, targets the home screen.
        val which = if (setAs == "lock_screen") WallpaperManager.FLAG_LOCK else WallpaperManager.FLAG_SYSTEM
        val message = if (bitmap == null) "No picture to set" else try {
            // A null crop hint uses the whole bitmap and true allows backup; an IOException
            // changes only the message.
            WallpaperManager.getInstance(activity).setBitmap(bitmap, null, true, which)
            if (setAs == "lock_screen") "Lock screen wallpaper set" else "Home screen wallpaper set"
        } catch (e: IOException) {
            "Wallpaper could not be set"
        }
        progressDialog?.dismiss()
        if (view != null) Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show()
    }
}
