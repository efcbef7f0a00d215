/*
 * Turns a text bubble's delete, select, tap and raise gestures into changes of the shared Three
 * companion state, and routes a tap on a selected bubble to Three's mBubbleInputDialog.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView

class ThreeBubbleTextListener(private val bubbleTextView: BubbleTextView, private val three: Three) :
    BubbleTextView.OperationListener {
    override fun onDeleteClick() {
        // Deletion goes ahead only while mCurrentEditTextView is in edit; the bubble bound at
        // construction leaves both mViews and vg, so the list and the layout keep the same items.
        if (Three.mCurrentEditTextView!!.isInEdit) {
            Three.mViews!!.remove(bubbleTextView)
            Three.vg!!.removeView(bubbleTextView)
        }

    }

    /**
     * Only one view is in edit mode at a time. Any selected sticker and the previous text view are
     * cleared before this bubble is selected.
     */
    override fun onEdit(bubbleTextView: BubbleTextView) {
        if (Three.mCurrentView != null) {
            Three.mCurrentView!!.setInEdit(false)
        }
        // mCurrentEditTextView must be non-null here, or !! throws before the new bubble is
        // selected.
        Three.mCurrentEditTextView!!.setInEdit(false)
        Three.mCurrentEditTextView = bubbleTextView
        Three.mCurrentEditTextView!!.setInEdit(true)
    }

    /**
     * Opens the shared input dialog bound to this bubble, so the typed text goes to it.
     */
    override fun onClick(bubbleTextView: BubbleTextView) {
        three.mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        three.mBubbleInputDialog!!.show()
    }

    /**
     * Reorders only mViews, and the last entry is treated as top.
     */
    override fun onTop(bubbleTextView: BubbleTextView) {
        val position = Three.mViews!!.indexOf(bubbleTextView)
        if (position == Three.mViews!!.size - 1) {
            return
        }
        val bubble = Three.mViews!!.removeAt(position) as BubbleTextView
        Three.mViews!!.add(Three.mViews!!.size, bubble)
    }
}
