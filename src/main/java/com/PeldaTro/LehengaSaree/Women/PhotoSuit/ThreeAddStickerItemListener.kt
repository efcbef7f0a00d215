/*
 * Keeps Three's shared sticker state in step with one sticker's callbacks: deleting it, making it
 * the only one in edit, and moving it last in mViews.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

class ThreeAddStickerItemListener(private val stickerView: StickerView) :
    StickerView.OperationListener {

    override fun onDeleteClick() {
        // Removal only happens while Three.mCurrentView is in edit, and it drops this listener's
        // own sticker from both mViews and vg.
        if (Three.mCurrentView!!.isInEdit) {
            Three.mViews!!.remove(stickerView)
            Three.vg!!.removeView(stickerView)
        }

    }

    override fun onEdit(stickerView: StickerView) {
        if (Three.mCurrentEditTextView != null) {
            Three.mCurrentEditTextView!!.setInEdit(false)
        }
        Three.mCurrentView!!.setInEdit(false)
        Three.mCurrentView = stickerView
        Three.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(stickerView: StickerView) {
        val position = Three.mViews!!.indexOf(stickerView)
        if (position == Three.mViews!!.size - 1) {
            return
        }
        // For example, [a, b, c] with a becomes [b, c, a].
        val sticker = Three.mViews!!.removeAt(position) as StickerView
        Three.mViews!!.add(Three.mViews!!.size, sticker)
    }
}
