/*
 * Fills a three-column RecyclerView with seven background drawables and, on a tap, decodes the
 * tapped resource into Const.background_view, passes that bitmap to Portraitbg.updateImageView and
 * finishes.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.graphics.BitmapFactory
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The editor's background picker: a tapped picture becomes the background and the picker closes. */
class inneroffbgActivity : AppCompatActivity() {
    /**
     * The grid shows these in array order, and each one's array index becomes its GridItem id.
     */
    private val backgrounds = intArrayOf(
        R.drawable.walls71, R.drawable.bg01, R.drawable.bg02, R.drawable.bg03,
        R.drawable.bg04, R.drawable.bg05, R.drawable.bg06
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inneroffbg)
        findViewById<LinearLayout>(R.id.imgBack).setOnClickListener { finish() }
        // Every item gets the category "Backgrounds" and the same drawable id in both resource
        // slots.
        val items = backgrounds.mapIndexed { i, res -> GridItem(i, "Backgrounds", res, res) }
        val adapter = GridAdapter(this, items)
        // Only the tapped drawable is turned into a bitmap; the grid itself is handed resource
        // ids.
        adapter.setOnItemClickListener { _, resource, _ ->
            Const.background_view = BitmapFactory.decodeResource(resources, resource)
            Portraitbg.updateImageView(Const.background_view)
            finish()
        }
        val grid = findViewById<RecyclerView>(R.id.recycler_view)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = adapter
    }
}
