/*
 * Reads the width from the system resources, so no context is needed to call it.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.res.Resources

object DisplayMetricsHandler {
    /** The screen width in pixels, the same as any context's resources.displayMetrics.widthPixels. */
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
