/*
 * Handles sticker callbacks in the same way as the Portraitbg listeners, but against Two's static
 * fields. mViews holds the order, mCurrentView and mCurrentEditTextView hold the selection, and vg
 * is the layout stickers are removed from. Delete checks the current sticker's edit state, not
 * this sticker's own, and then removes the sticker this listener was built for.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

class StickerOfflineListener(private val stickerView: StickerView) : StickerView.OperationListener {

    override fun onDeleteClick() {
        if (Two.mCurrentView!!.isInEdit) {
            Two.mViews!!.remove(stickerView)
            Two.vg!!.removeView(stickerView)
            return
        }
    }

    /**
     * The parameter shadows the constructor property, so the tapped sticker becomes current.
     */
    override fun onEdit(stickerView: StickerView) {
        if (Two.mCurrentEditTextView != null) {
            Two.mCurrentEditTextView!!.setInEdit(false)
        }
        // Clears the previous sticker's edit state before switching so only one sticker shows edit
        // mode; mCurrentView must be non-null here.
        Two.mCurrentView!!.setInEdit(false)
        Two.mCurrentView = stickerView
        Two.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(stickerView: StickerView) {
        val position: Int = Two.mViews!!.indexOf(stickerView)
        // The last list entry is the top item, so no reordering is needed.
        if (position == Two.mViews!!.size - 1) {
            return
        }
        // Remove first so the sticker is appended at the new end of the list
        val removed = Two.mViews!!.removeAt(position) as StickerView
        // Adding at size is the same as appending: with [a,b,c], a tap on a gives [b,c,a].
        Two.mViews!!.add(
            Two.mViews!!.size, removed
        )
    }
}
