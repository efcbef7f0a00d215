/*
 * Fills each row of the given layout with a Glide-loaded thumbnail of an ImageModel's pathFile,
 * using piclist_icon_default until the image arrives. Rows handed back as convertView are reused.
 * Taps go to the OnListAlbum given to setOnListAlbum; until one is set, taps do nothing.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.ImageModel
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface.OnListAlbum
import com.bumptech.glide.Glide

/** The pictures of the open album; a tap hands the picture to OnListAlbum. */
class ListAlbumAdapter(context: Context, private val layout: Int, data: ArrayList<ImageModel?>) :
    ArrayAdapter<ImageModel?>(context, layout, data) {
    private var listener: OnListAlbum? = null

    fun setOnListAlbum(onListAlbum: OnListAlbum) {
        listener = onListAlbum
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row layout passed to the constructor must contain an imageListAlbum view.
        val row = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        // A null entry in the data list throws here.
        val item = getItem(position)!!
        Glide.with(context).load(item.pathFile).placeholder(R.drawable.piclist_icon_default)
            .into(row.findViewById<ImageView>(R.id.imageListAlbum))
        // The click handler is replaced on every call, so a reused row reports the item now bound
        // to it.
        row.setOnClickListener { listener?.OnItemListAlbumClick(item) }
        return row
    }
}
