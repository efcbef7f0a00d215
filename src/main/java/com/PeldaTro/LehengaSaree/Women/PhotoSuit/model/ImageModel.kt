package com.PeldaTro.LehengaSaree.Women.PhotoSuit.model

/** An album (its name, first picture and folder) or one picture (name, path, path) in the picker. */
class ImageModel(val name: String, val pathFile: String, val pathFolder: String) {
    /** Place in the selection when it was picked. */
    var id = 0
}
