/*
 * Handles a Portraitbg sticker's delete, select and bring-to-front callbacks through Portraitbg's
 * static fields, and switches the visible controls on selection. Delete depends on this sticker's
 * own edit state and removes it both from mViews and from mImg1's parent. onEdit clears any
 * text-bubble selection and moves edit mode from mCurrentView to the tapped sticker. It then sets
 * seekb, topmenu and seekbarlayout, all of which must be non-null.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.view.View
import android.view.ViewGroup
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

/**
 * Sticker listener that also switches the editing controls when a sticker is selected.
 */
class StickerOfflineOperationListener(private val stickerView: StickerView) :
    StickerView.OperationListener {
    override fun onDeleteClick() {
        // Delete acts only on a sticker in edit mode.
        if (stickerView.isInEdit) {
            // The list and the layout are both updated, so the layer order matches what is on
            // screen.
            Portraitbg.mViews!!.remove(stickerView)
            (Portraitbg.mImg1!!.parent as ViewGroup).removeView(stickerView)
        }
    }

    /**
     * Unlike the other sticker listeners, this one does not set isActivated on the previous
     * sticker.
     */
    override fun onEdit(sticker: StickerView) {
        if (Portraitbg.mCurrentEditTextView != null) {
            Portraitbg.mCurrentEditTextView!!.setInEdit(false)
        }
        // mCurrentView must already be non-null; if sticker is already current, it goes out of
        // edit mode and straight back in.
        Portraitbg.mCurrentView!!.setInEdit(false)
        Portraitbg.mCurrentView = sticker
        Portraitbg.mCurrentView!!.setInEdit(true)
        // Selecting a sticker hides seekb and shows topmenu and seekbarlayout.
        Portraitbg.seekb!!.visibility=View.GONE
        Portraitbg.topmenu!!.visibility=View.VISIBLE
        Portraitbg.seekbarlayout!!.visibility=View.VISIBLE
    }

    override fun onTop(sticker: StickerView) {
        val position = Portraitbg.mViews!!.indexOf(sticker)
        // The last entry is already on top, so nothing moves.
        if (position == Portraitbg.mViews!!.size - 1) {
            return
        }
        // Moves the sticker to the end: with [a,b,c] and b tapped, the list becomes [a,c,b].
        val stickerView = Portraitbg.mViews!!.removeAt(position) as StickerView
        Portraitbg.mViews!!.add(Portraitbg.mViews!!.size, stickerView)
    }

}
