/*
 * Binds PromoApp entries into promo_item cells. The name goes into promo_name, and Glide loads the
 * image address into promo_image. A tap starts an ACTION_VIEW intent for url using the adapter's
 * context. A null list shows nothing.
 */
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
class PromoAdapter(private val context: Context, private val apps: List<PromoApp>?) :
    RecyclerView.Adapter<PromoAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.promo_image)
        val name: TextView = view.findViewById(R.id.promo_name)
    }

    /**
     * Inflates with the constructor's context rather than parent.context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.promo_item, parent, false))

    override fun getItemCount() = apps?.size ?: 0

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val app = apps!![position]
        holder.name.text = app.name
        Glide.with(context).load(app.image).into(holder.image)
        holder.itemView.setOnClickListener {
            // Each bind installs a new listener that captures this position's app, so a reused
            // cell opens the url of the entry now shown.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.url)))
        }
    }
}
