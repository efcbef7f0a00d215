/*
 * A constant table; the array is a JVM field, so Java callers read it directly.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

object Constants {
    /** File name endings the picker counts as pictures. */
    @JvmField
    val FORMAT_IMAGE = arrayOf(".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp")
}
