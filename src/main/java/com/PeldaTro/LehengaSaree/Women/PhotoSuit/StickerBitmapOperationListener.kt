/*
 * Passes one sticker's delete, select and bring-to-front callbacks on to Portraitbg. Layer order
 * lives in mViews, the selection in mCurrentView and mCurrentEditTextView, and mImg1's parent is
 * the container layout. Delete checks this sticker's own edit state. onEdit marks the outgoing
 * sticker as activated before taking it out of edit mode.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.view.ViewGroup
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

/**
 * Listener bound to one sticker. Selection and layer order are shared through the static fields of
 * Portraitbg.
 */
class StickerBitmapOperationListener(private val stickerView: StickerView) :
    StickerView.OperationListener {
    override fun onDeleteClick() {
        // Delete acts only while this sticker is in edit mode. It is dropped from mViews and from
        // its parent layout.
        if (stickerView.isInEdit) {
            Portraitbg.mViews!!.remove(stickerView)
            (Portraitbg.mImg1!!.parent as ViewGroup).removeView(stickerView)
        }
    }

    /**
     * Deselects any text bubble and the previous sticker, then makes the tapped sticker current.
     * mCurrentView must be non-null here.
     */
    override fun onEdit(sticker: StickerView) {
        if (Portraitbg.mCurrentEditTextView != null) {
            Portraitbg.mCurrentEditTextView!!.setInEdit(false)
        }
        // If the tapped sticker is already current, it is activated, switched out of edit mode and
        // then straight back in.
        Portraitbg.mCurrentView!!.isActivated = true
        Portraitbg.mCurrentView!!.setInEdit(false)
        Portraitbg.mCurrentView = sticker
        Portraitbg.mCurrentView!!.setInEdit(true)
    }

    override fun onTop(sticker: StickerView) {
        val position = Portraitbg.mViews!!.indexOf(sticker)
        // Already last in mViews, so nothing moves.
        if (position == Portraitbg.mViews!!.size - 1) {
            return
        }
        // With [a,b,c] and a tapped, the list becomes [b,c,a]; only the list order changes here.
        val stickerView = Portraitbg.mViews!!.removeAt(position) as StickerView
        // Re-adding at the end makes this sticker the last entry in mViews.
        Portraitbg.mViews!!.add(Portraitbg.mViews!!.size, stickerView)
    }

}
