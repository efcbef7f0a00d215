package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

// Grid of promoted apps; a tap opens the app's url.
class promoAdapter(private val context: Context, private val movies: List<Movie>?) :
    RecyclerView.Adapter<promoAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.promo_image)
        val name: TextView = view.findViewById(R.id.promo_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.promo_item, parent, false))

    override fun getItemCount() = movies?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val movie = movies!![position]
        holder.name.text = movie.name
        Glide.with(context).load(movie.image).into(holder.image)
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(movie.url)))
        }
    }
}
