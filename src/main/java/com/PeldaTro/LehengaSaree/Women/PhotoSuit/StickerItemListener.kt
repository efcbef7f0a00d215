/*
 * Handles actions on one StickerView through the static state on Two. Deleting removes the sticker
 * from Two.mViews and Two.vg. Editing moves edit mode to the sticker. onTop moves the sticker to
 * the end of Two.mViews.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

class StickerItemListener(private val stickerView: StickerView) : StickerView.OperationListener {

    override fun onDeleteClick() {
        if (Two.mCurrentView!!.isInEdit) {
            Two.mViews!!.remove(stickerView)
            Two.vg!!.removeView(stickerView)
            return
        }
    }

    /**
     * Takes edit mode off the current text view, if there is one, and off the current sticker
     * before this sticker becomes Two.mCurrentView.
     */
    override fun onEdit(stickerView: StickerView) {
        if (Two.mCurrentEditTextView != null) {
            Two.mCurrentEditTextView!!.setInEdit(false)
        }
        Two.mCurrentView!!.setInEdit(false)
        Two.mCurrentView = stickerView
        Two.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(stickerView: StickerView) {
        val index: Int = Two.mViews!!.indexOf(stickerView)
        if (index == Two.mViews!!.size - 1) {
            return
        }
        // Remove first so the sticker is appended at the new end of the list
        val removed = Two.mViews!!.removeAt(index) as StickerView
        Two.mViews!!.add(
            Two.mViews!!.size, removed
        )
    }
}
