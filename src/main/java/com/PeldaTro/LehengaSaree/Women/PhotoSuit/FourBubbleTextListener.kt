/*
 * Handles delete, edit, tap and bring-to-front for one text bubble in Four, using the shared state
 * in Four's companion and the screen's input dialog.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView

/**
 * Text-view counterpart of the sticker listeners. onEdit turns off edit on the current sticker so
 * that only one item is in edit mode.
 */
internal class FourBubbleTextListener(private val bubbleTextView: BubbleTextView, private val four: Four) : BubbleTextView.OperationListener {
    override fun onDeleteClick() {
        // Removal needs the bubble held in mCurrentEditTextView to be in edit mode; otherwise
        // nothing happens.
        if (Four.mCurrentEditTextView!!.isInEdit) {
            Four.mViews!!.remove(bubbleTextView)
            Four.vg!!.removeView(bubbleTextView)
        }
    }

    override fun onEdit(bubbleTextView: BubbleTextView) {
        if (Four.mCurrentView != null) {
            Four.mCurrentView!!.setInEdit(false)
        }
        Four.mCurrentEditTextView!!.setInEdit(false)
        // The tapped bubble becomes the current one for later edit and delete checks.
        Four.mCurrentEditTextView = bubbleTextView
        Four.mCurrentEditTextView!!.setInEdit(true)
    }

    override fun onClick(bubbleTextView: BubbleTextView) {
        // The dialog is bound to the tapped view before it is shown, so the input goes to that
        // view.
        four.mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        four.mBubbleInputDialog!!.show()
    }

    override fun onTop(bubbleTextView: BubbleTextView) {
        // For example, items [a, b, c] with this bubble as a become [b, c, a]; only the list order
        // changes.
        val position = Four.mViews!!.indexOf(bubbleTextView)
        // The view is already last in mViews, so it is not moved.
        if (position == Four.mViews!!.size - 1) {
            return
        }
        val bubble = Four.mViews!!.removeAt(position) as BubbleTextView
        Four.mViews!!.add(Four.mViews!!.size, bubble)
    }
}
