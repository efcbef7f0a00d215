package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

class ThreeAddStickerOfflineListener(private val stickeriView: StickerView) :
    StickerView.OperationListener {

    /**
     * Works only when the current sticker is in edit mode. The sticker leaves both the mViews list
     * and the vg layout, keeping them consistent.
     */
    override fun onDeleteClick() {
        if (Three.mCurrentView!!.isInEdit) {
            Three.mViews!!.remove(stickeriView)
            Three.vg!!.removeView(stickeriView)
        }
    }

    override fun onEdit(stickeriView: StickerView) {
        if (Three.mCurrentEditTextView != null) {
            Three.mCurrentEditTextView!!.setInEdit(false)
        }
        Three.mCurrentView!!.setInEdit(false)
        Three.mCurrentView = stickeriView
        Three.mCurrentView!!.setInEdit(true)
    }

    /**
     * Raising means moving to the end of mViews. For example, with three entries, index 0 becomes
     * index 2.
     */
    override fun onTop(stickeriView: StickerView) {
        val position = Three.mViews!!.indexOf(stickeriView)
        if (position == Three.mViews!!.size - 1) {
            return
        }
        val sticker = Three.mViews!!.removeAt(position) as StickerView
        Three.mViews!!.add(Three.mViews!!.size, sticker)
    }
}
