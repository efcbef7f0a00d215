/*
 * Binds CollageActivity's factory hooks for the two-picture collage, giving AdWaitTimer and
 * ShareCountDownTimer the same 700 ms wait that Three uses.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

/** The collage of two pictures, with the unprefixed satellites. */
class Two : CollageActivity() {
    override fun colorListener() = AmbilWarnaListener(this)
    override fun stickerListener(sticker: StickerView) = StickerOfflineListener(sticker)
    override fun textListener(bubble: BubbleTextView) = BubbleTextListener(bubble, this)
    override fun bgTimer(resId: Int, dialog: Dialog) = AdWaitTimer(this, resId, dialog, 700)
    override fun saveTimer(dialog: Dialog) = ShareCountDownTimer(this, dialog, 700)
    override fun nativeAdListener() = NativeAdListener()

    /**
     * These delegate to CollageActivity's companion exactly as Three's do, so Two and Three share
     * one mViews, vg, selection pair and bgColor: a write through either is what the other reads.
     */
    companion object {
        var mViews by CollageActivity.Companion::mViews
        var vg by CollageActivity.Companion::vg
        var mCurrentView by CollageActivity.Companion::mCurrentView
        var mCurrentEditTextView by CollageActivity.Companion::mCurrentEditTextView
        var bgColor by CollageActivity.Companion::bgColor
    }
}
