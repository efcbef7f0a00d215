/*
 * Single-method listener that receives a new visibility value as an Int.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

interface Image2VisibilityCallback {
    fun onImage2VisibilityChanged(visibility: Int)
}
