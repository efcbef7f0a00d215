/*
 * Handles one sticker's delete, edit and bring-to-top callbacks by changing the sticker list, the
 * container and the current view, all held statically on Four.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

internal class FourAddStickerItemListener(private val stickerView: StickerView) : StickerView.OperationListener {
    override fun onDeleteClick() {
        if (Four.mCurrentView!!.isInEdit) {
            Four.mViews!!.remove(stickerView)
            Four.vg!!.removeView(stickerView)
        }
    }

    override fun onEdit(stickerView: StickerView) {
        if (Four.mCurrentEditTextView != null) {
            Four.mCurrentEditTextView!!.setInEdit(false)
        }
        // Edit mode is cleared on the previous text view and sticker first, so only the tapped
        // sticker stays in edit.
        Four.mCurrentView!!.setInEdit(false)
        Four.mCurrentView = stickerView
        Four.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(stickerView: StickerView) {
        val position = Four.mViews!!.indexOf(stickerView)
        // Moves the sticker to the list's end: with size 3 and index 1, it is removed and then
        // appended at index 2; a sticker already last returns early.
        if (position == Four.mViews!!.size - 1) {
            return
        }
        val sticker = Four.mViews!!.removeAt(position) as StickerView
        Four.mViews!!.add(Four.mViews!!.size, sticker)
    }
}
