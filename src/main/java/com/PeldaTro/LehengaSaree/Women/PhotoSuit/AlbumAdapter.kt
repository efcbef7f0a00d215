/*
 * Binds ImageModel albums to rows of the given layout, loading each album's pathFile with Glide
 * and showing its name. The owner registers an OnAlbum through setOnItem, and every row tap
 * reports the row position, so the owner maps it back to its own list.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.ImageModel
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface.OnAlbum
import com.bumptech.glide.Glide

/** The picker's album grid: each album's first picture and name; a tap goes to OnAlbum. */
class AlbumAdapter(context: Context, private val layout: Int, data: ArrayList<ImageModel?>) :
    ArrayAdapter<ImageModel?>(context, layout, data) {
    private var listener: OnAlbum? = null

    fun setOnItem(onItem: OnAlbum) {
        listener = onItem
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is; the picture, the name and the click listener are all
        // rebound below, so a reused row never reports a stale position.
        val row = convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)
        val item = getItem(position)!!
        Glide.with(context).load(item.pathFile).placeholder(R.drawable.piclist_icon_default)
            .into(row.findViewById<ImageView>(R.id.imageAlbum))
        row.findViewById<TextView>(R.id.txtNameAlbum).text = item.name
        // With no listener set, the tap is ignored.
        row.setOnClickListener { listener?.OnItemAlbumClick(position) }
        return row
    }
}
