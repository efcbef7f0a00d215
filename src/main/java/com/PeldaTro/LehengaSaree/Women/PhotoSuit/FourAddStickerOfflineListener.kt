/*
 * Handles delete, edit and bring-to-front for one sticker, working directly on the collage state
 * shared through Four's companion.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

/**
 * Same logic as the item listener. Delete removes the bound sticker from both mViews and vg.
 */
internal class FourAddStickerOfflineListener(private val stickerView: StickerView) : StickerView.OperationListener {
    override fun onDeleteClick() {
        // Removal happens only while the sticker held in mCurrentView is in edit mode; otherwise
        // the tap does nothing.
        if (Four.mCurrentView!!.isInEdit) {
            Four.mViews!!.remove(stickerView)
            Four.vg!!.removeView(stickerView)
        }
    }

    override fun onEdit(stickerView: StickerView) {
        if (Four.mCurrentEditTextView != null) {
            Four.mCurrentEditTextView!!.setInEdit(false)
        }
        Four.mCurrentView!!.setInEdit(false)
        // The tapped sticker becomes the current one, so later delete and edit checks refer to it.
        Four.mCurrentView = stickerView
        Four.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(stickerView: StickerView) {
        // For example, with three items and this sticker at index 1, it is removed and appended,
        // ending at index 2.
        val position = Four.mViews!!.indexOf(stickerView)
        // The sticker is already last, so the list stays unchanged.
        if (position == Four.mViews!!.size - 1) {
            return
        }
        val sticker = Four.mViews!!.removeAt(position) as StickerView
        // Appending at size moves the sticker to the end of mViews.
        Four.mViews!!.add(Four.mViews!!.size, sticker)
    }
}
