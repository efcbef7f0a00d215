/*
 * Hands over the tapped picture's ImageModel itself, name and paths included, instead of an index.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.ImageModel

/** A tap on a picture of the open album. */
interface OnListAlbum {
    fun OnItemListAlbumClick(item: ImageModel)
}
