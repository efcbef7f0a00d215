/*
 * Wraps the private "setting" preferences file in one property, baseUrl, which is stored under
 * base_url and reads back as an empty string when absent.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context

class SharedPref(context: Context) {

    /**
     * Setting baseUrl saves with apply, which writes to disk in the background; reads within the
     * same process see the new value at once.
     */
    private val prefs = context.getSharedPreferences("setting", Context.MODE_PRIVATE)

    // Address of the wallpaper backend; Splash writes it, the wallpaper list reads it.
    var baseUrl: String
        get() = prefs.getString("base_url", "") ?: ""
        set(value) = prefs.edit().putString("base_url", value).apply()
}
