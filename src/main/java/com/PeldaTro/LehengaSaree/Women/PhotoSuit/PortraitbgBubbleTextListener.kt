/*
 * Passes a text bubble's delete, select, tap and bring-to-front callbacks on to Portraitbg's
 * shared state. mViews holds the layer order, mCurrentView and mCurrentEditTextView hold the
 * selected sticker and bubble, and the parent of mImg1 is the layout the views sit in. Each method
 * dereferences these fields with !!, so Portraitbg must set them before any bubble reports an
 * event.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.view.ViewGroup
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView

/**
 * The Portraitbg instance supplies the input dialog, while selection and layering go through its
 * static fields.
 */
class PortraitbgBubbleTextListener(private val bubbleTextView: BubbleTextView,private val portraitbg:Portraitbg) : BubbleTextView.OperationListener {

    override fun onDeleteClick() {
        // The gate reads the edit state of mCurrentEditTextView, which must be non-null.
        if (Portraitbg.mCurrentEditTextView!!.isInEdit) {
            // Removes the bubble both from the layer list and from the layout, so the two stay in
            // step.
            Portraitbg.mViews!!.remove(bubbleTextView)
            (Portraitbg.mImg1!!.parent as ViewGroup).removeView(bubbleTextView)
        }
    }

    /**
     * The parameter shadows the constructor property, so the tapped bubble becomes current.
     */
    override fun onEdit(bubbleTextView: BubbleTextView) {
        // Deselects any current sticker first, so only one item shows edit handles.
        if (Portraitbg.mCurrentView != null) {
            Portraitbg.mCurrentView!!.setInEdit(false)
        }
        // mCurrentEditTextView must already be non-null here, or this line throws.
        Portraitbg.mCurrentEditTextView!!.setInEdit(false)
        Portraitbg.mCurrentEditTextView = bubbleTextView
        Portraitbg.mCurrentEditTextView!!.setInEdit(true)
    }

    /**
     * A tap binds the shared input dialog to this bubble before showing it.
     */
    override fun onClick(bubbleTextView: BubbleTextView) {
        // Reads the dialog from the instance, not the static fields; mBubbleInputDialog must exist
        // before the first tap.
        portraitbg.mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        portraitbg.mBubbleInputDialog!!.show()
    }

    override fun onTop(sticker: BubbleTextView) {
        val position = Portraitbg.mViews!!.indexOf(sticker)
        // The last entry is already on top.
        if (position == Portraitbg.mViews!!.size - 1) {
            return
        }
        // Removing and then adding at size moves the bubble to the end: with [a,b,c], a tap on a
        // gives [b,c,a]. This method changes only the list order.
        val bubbleTextView = Portraitbg.mViews!!.removeAt(position) as BubbleTextView
        Portraitbg.mViews!!.add(Portraitbg.mViews!!.size, bubbleTextView)
    }
}
