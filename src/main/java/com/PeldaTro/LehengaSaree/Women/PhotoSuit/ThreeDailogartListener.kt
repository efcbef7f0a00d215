package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextViewclg

class ThreeDailogartListener(private val bubbleTextView: BubbleTextViewclg, private val three: Three) :
    BubbleTextViewclg.OperationListener {
    override fun onDeleteClick() {
        if (Three.mCurrentEditTextView!!.isInEdit) {
            Three.mViews!!.remove(bubbleTextView)
            Three.vg!!.removeView(bubbleTextView)
        }

    }

    /**
     * Only one view is in edit mode at a time. Any selected sticker and the previous text view are
     * cleared before this bubble is selected.
     */
    override fun onEdit(bubbleTextView: BubbleTextViewclg) {
        if (Three.mCurrentView != null) {
            Three.mCurrentView!!.setInEdit(false)
        }
        Three.mCurrentEditTextView!!.setInEdit(false)
        Three.mCurrentEditTextView = bubbleTextView
        Three.mCurrentEditTextView!!.setInEdit(true)
    }

    /**
     * Opens the shared input dialog bound to this bubble, so the typed text goes to it.
     */
    override fun onClick(bubbleTextView: BubbleTextViewclg) {
        three.mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        three.mBubbleInputDialog!!.show()
    }

    /**
     * Reorders only mViews, and the last entry is treated as top.
     */
    override fun onTop(bubbleTextView: BubbleTextViewclg) {
        val position = Three.mViews!!.indexOf(bubbleTextView)
        if (position == Three.mViews!!.size - 1) {
            return
        }
        val sticker = Three.mViews!!.removeAt(position) as BubbleTextViewclg
        Three.mViews!!.add(Three.mViews!!.size, sticker)
    }
}
