/*
 * Handles actions on one BubbleTextView through the static state held on Two. Deleting removes the
 * view from Two.mViews and Two.vg. Editing makes the view Two.mCurrentEditTextView. onTop moves
 * the view to the end of Two.mViews.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView

class BubbleTextListener(private val bubbleTextView: BubbleTextView, private val two: Two) :
    BubbleTextView.OperationListener {

    override fun onDeleteClick() {
        if (Two.mCurrentEditTextView!!.isInEdit) {
            Two.mViews!!.remove(bubbleTextView)
            Two.vg!!.removeView(bubbleTextView)
            return
        }
    }

    /**
     * Takes edit mode off the current sticker, if there is one, and off the current text before
     * this view becomes the current text.
     */
    override fun onEdit(bubbleTextView: BubbleTextView) {
        if (Two.mCurrentView != null) {
            Two.mCurrentView!!.setInEdit(false)
        }
        Two.mCurrentEditTextView!!.setInEdit(false)
        Two.mCurrentEditTextView = bubbleTextView
        Two.mCurrentEditTextView!!.setInEdit(true)
    }

    override fun onClick(bubbleTextView: BubbleTextView) {
        two.mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        two.mBubbleInputDialog!!.show()
    }

    override fun onTop(bubbleTextView: BubbleTextView) {
        val position: Int = Two.mViews!!.indexOf(bubbleTextView)
        // If the view is already last, for example index 2 in a list of size 3, there is nothing
        // to move.
        if (position == Two.mViews!!.size - 1) {
            return
        }
        // Remove first so the text view is appended at the new end of the list
        val removed = Two.mViews!!.removeAt(position) as BubbleTextView
        Two.mViews!!.add(Two.mViews!!.size, removed)
    }
}
