/*
 * Opens the private "ads_setting" preferences file when created and keeps the handle; nothing is
 * read or written here.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context

// Holds the ads preferences; Splash creates it and reads nothing from it yet.
class AdsPref(context: Context) {

    private val prefs = context.getSharedPreferences("ads_setting", Context.MODE_PRIVATE)
}
