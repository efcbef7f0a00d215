/*
 * Hands over only an index, so the implementer maps it to its own album list.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface

/** A tap on an album of the picker's album grid. */
interface OnAlbum {
    fun OnItemAlbumClick(position: Int)
}
