/*
 * Handles a sticker's delete, edit and bring-to-top callbacks by changing state shared through
 * Portraitbg: the mViews list, the views under edit, and the layout holding mImg1.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.view.ViewGroup
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

class MyPhotoStickerOperationListener(private val stickerView: StickerView) :
    StickerView.OperationListener {
    override fun onDeleteClick() {
        // Only the sticker in edit mode is deleted, from both mViews and its parent layout.
        if (stickerView.isInEdit) {
            Portraitbg.mViews!!.remove(stickerView)
            (Portraitbg.mImg1!!.parent as ViewGroup).removeView(stickerView)
        }
    }

    /**
     * Clears any text bubble and the previous sticker's edit state before selecting the tapped one.
     */
    override fun onEdit(sticker: StickerView) {
        if (Portraitbg.mCurrentEditTextView != null) {
            Portraitbg.mCurrentEditTextView!!.setInEdit(false)
        }
        Portraitbg.mCurrentView!!.isActivated = true
        Portraitbg.mCurrentView!!.setInEdit(false)
        Portraitbg.mCurrentView = sticker
        Portraitbg.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(sticker: StickerView) {
        var position = Portraitbg.mViews!!.indexOf(sticker)
        // Moves the sticker to the end of mViews, e.g. index 0 of three goes to index 2; an
        // already-last one stays.
        if (position == Portraitbg.mViews!!.size - 1) {
            return
        }
        val stickerView = Portraitbg.mViews!!.removeAt(position) as StickerView
        Portraitbg.mViews!!.add(Portraitbg.mViews!!.size, stickerView)
    }

}
