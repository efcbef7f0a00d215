/*
 * Fetches a list of picture URLs from the stored backend and shows them in a grid; a tap downloads
 * the full bitmap and opens Wall_details. The order and filter arguments from newInstance are sent
 * as POST parameters. The response's wallpapers array refills the list, and the adapter is told to
 * redraw. One Volley queue, created in onCreateView and stopped in onDestroyView, carries both the
 * list request and the picture requests.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.ImageRequest
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide

import org.json.JSONException
import org.json.JSONObject

/** Grid of the wallpaper backend's pictures; a tap opens the full picture in Wall_details. */
class FragmentWallpaper : Fragment() {

    /**
     * Image URLs in response order, read directly by the adapter; Volley delivers responses on the
     * main thread, where this list is replaced.
     */
    val wallpapers = ArrayList<String>()
    var recyclerView: RecyclerView? = null
    private var requestQueue: RequestQueue? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_wallpaper, container, false)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = GridLayoutManager(context, Wall.Utility.calculateNoOfColumns(requireContext()))
        recyclerView!!.adapter = WallpaperAdapter()
        requestQueue = Volley.newRequestQueue(requireContext())
        // The request starts as soon as the view exists; the grid stays empty until the response
        // arrives.
        getWallpapers()
        return view
    }

    fun getWallpapers() {
        // Missing arguments become empty strings, which are still sent.
        val order = requireArguments().getString("order", "")
        val filter = requireArguments().getString("filter", "")
        // The stored base URL may hold spaces (e.g. ".../Apps/Men Police").
        val url = SharedPref(requireContext()).baseUrl.replace(" ", "%20") + "/api/get_wallpapers.php"
        // A POST whose form parameters come from getParams below.
        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                try {
                    // Expects an object with a wallpapers array whose items each hold an image
                    // URL. A response without that array throws before the list is cleared, so the
                    // grid keeps what it showed.
                    val jsonArray = JSONObject(response).getJSONArray("wallpapers")
                    // Cleared first, so a repeated call replaces the list instead of appending to
                    // it.
                    wallpapers.clear()
                    (0 until jsonArray.length()).forEach {
                        wallpapers.add(jsonArray.getJSONObject(it).getString("image"))
                    }
                    // recyclerView is null after onDestroyView; the list still updates, but
                    // nothing is redrawn.
                    recyclerView?.adapter?.notifyDataSetChanged()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            Response.ErrorListener { error ->
                Log.d("error: " + "$error", "error: " + "$error")
            }) {
            override fun getParams(): MutableMap<String, String> = hashMapOf("order" to order, "filter" to filter)
        }
        requestQueue!!.add(stringRequest)
    }

    // Loads the full picture into Const.walls, then opens Wall_details.
    fun openWallpaper(url: String) {
        // Width and height 0 ask Volley for the picture at full size, so CENTER_INSIDE has no
        // limit to fit.
        val imageRequest = ImageRequest(url,
            { bitmap ->
                val activity = activity
                // If the fragment was detached before the download finished, the picture is
                // dropped and nothing opens.
                if (activity != null) {
                    Const.walls = bitmap
                    startActivity(Intent(activity, Wall_details::class.java))
                }
            }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
            { error -> Log.d("error: " + "$error", "error: " + "$error") })
        requestQueue!!.add(imageRequest)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the queue's dispatchers; a new view builds a new queue in onCreateView.
        requestQueue?.stop()
        // Cleared so a later response does not hold the old view; the list handler checks it for
        // null.
        recyclerView = null
    }

    /**
     * Inner, so it reads this fragment's wallpapers list and calls openWallpaper.
     */
    inner class WallpaperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.row_wallpaper, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val url = wallpapers[position]
            // Loading into the same ImageView replaces any earlier load for a recycled row.
            Glide.with(holder.itemView).load(url).into(holder.itemView.findViewById<ImageView>(R.id.image))
            // The URL is captured at bind time, so a tap opens the picture shown in that row.
            holder.itemView.setOnClickListener { openWallpaper(url) }
        }

        override fun getItemCount(): Int = wallpapers.size
    }

    companion object {
        /**
         * The values go into the arguments Bundle, so they survive fragment re-creation, when
         * getWallpapers reads them again.
         */
        fun newInstance(order: String, filter: String): Fragment {
            val fragment = FragmentWallpaper()
            fragment.arguments = Bundle().apply {
                putString("order", order)
                putString("filter", filter)
            }
            return fragment
        }
    }
}
