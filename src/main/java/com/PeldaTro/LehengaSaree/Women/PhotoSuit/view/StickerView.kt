/*
 * Feeds EditItemView a decoded drawable or a given bitmap and forwards delete, select and raise to
 * an OperationListener; it does not override tapped, so taps add nothing.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/** A picture sticker; while the shared islock is set, no sticker reacts to touch. */
class StickerView(context: Context) : EditItemView(context) {
    private var listener: OperationListener? = null

    fun setImageResource(resId: Int) {
        setPicture(BitmapFactory.decodeResource(resources, resId))
    }

    fun setBitmap(bitmap: Bitmap?) {
        setPicture(bitmap)
    }

    fun setOperationListener(listener: OperationListener?) {
        this.listener = listener
    }

    /**
     * A locked sticker returns false from onTouchEvent, so its touches fall through to the views
     * behind.
     */
    override val locked: Boolean
        get() = islock

    override fun deleteClicked() {
        listener?.onDeleteClick()
    }

    override fun selected() {
        listener?.onEdit(this)
    }

    override fun broughtToTop() {
        listener?.onTop(this)
    }

    interface OperationListener {
        fun onDeleteClick()
        fun onEdit(stickerView: StickerView)
        fun onTop(stickerView: StickerView)
    }

    companion object {
        var islock = false
    }
}
