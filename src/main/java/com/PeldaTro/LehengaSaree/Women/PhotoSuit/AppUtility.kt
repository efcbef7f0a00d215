/*
 * Holds the folder name for saved pictures in a mutable companion field; the constructor's context
 * is not kept.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context

class AppUtility(context: Context) {

    companion object {
        // The folder under DCIM (or the storage root before Q) that saved pictures go into.
        var photodir: String = "Lehenga Saree Photo Suit"
    }
}
