/*
 * Every bound cell shows its entry's res1 drawable and gets a click handler that looks up the
 * listener at tap time, so a listener set after binding still receives taps. Only one listener is
 * kept at a time; setting a new one replaces the old one.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

/**
 * Grid of GridItem entries (suits, stickers, backgrounds). A tap hands the listener the view, the
 * entry's drawable id (res1) and its position.
 */
class GridAdapter(context: Context?, private val items: List<Any?>?) :
    RecyclerView.Adapter<GridAdapter.Holder>() {

    /**
     * Stays null until setOnItemClickListener is called; taps before that do nothing.
     */
    private var listener: ((View, Int, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (View, Int, Int) -> Unit) {
        this.listener = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.suits_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.suits_row, parent, false))

    /**
     * A null list gives an empty grid.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Every element must be a non-null GridItem, or the cast throws.
        val item = items!![position] as GridItem
        holder.image.setImageResource(item.res1)
        // position is captured when the cell is bound and is passed unchanged to the listener on
        // every tap.
        holder.itemView.setOnClickListener { v -> listener?.invoke(v, item.res1, position) }
    }
}
