/*
 * Turns a sticker's delete, select and raise gestures into changes of the shared Three companion
 * state: mViews, the vg layout and the mCurrentView selection. Each instance is bound to one
 * sticker at construction, while onEdit and onTop act on the sticker they are handed.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

class ThreeAddStickerOfflineListener(private val stickerView: StickerView) :
    StickerView.OperationListener {

    /**
     * Works only when the current sticker is in edit mode. The sticker leaves both the mViews list
     * and the vg layout, keeping them consistent.
     */
    override fun onDeleteClick() {
        if (Three.mCurrentView!!.isInEdit) {
            Three.mViews!!.remove(stickerView)
            Three.vg!!.removeView(stickerView)
        }
    }

    override fun onEdit(stickerView: StickerView) {
        if (Three.mCurrentEditTextView != null) {
            Three.mCurrentEditTextView!!.setInEdit(false)
        }
        // The text item and the old sticker leave edit before the new one enters, so at most one
        // item shows handles; mCurrentView must already be non-null or !! throws.
        Three.mCurrentView!!.setInEdit(false)
        Three.mCurrentView = stickerView
        Three.mCurrentView!!.setInEdit(true)
    }

    /**
     * Raising means moving to the end of mViews. For example, with three entries, index 0 becomes
     * index 2.
     */
    override fun onTop(stickerView: StickerView) {
        val position = Three.mViews!!.indexOf(stickerView)
        if (position == Three.mViews!!.size - 1) {
            return
        }
        val sticker = Three.mViews!!.removeAt(position) as StickerView
        Three.mViews!!.add(Three.mViews!!.size, sticker)
    }
}
