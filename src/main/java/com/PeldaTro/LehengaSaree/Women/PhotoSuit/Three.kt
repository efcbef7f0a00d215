/*
 * Binds CollageActivity's factory hooks to the Three-prefixed listener, timer and ad classes,
 * passing each timer a 700 ms wait and itself as the activity those classes call back.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView

/** The collage of three pictures, with the Three* satellites. */
class Three : CollageActivity() {
    override fun colorListener() = ThreeAmbilWarnaListener(this)
    override fun stickerListener(sticker: StickerView) = ThreeAddStickerOfflineListener(sticker)
    override fun textListener(bubble: BubbleTextView) = ThreeBubbleTextListener(bubble, this)
    override fun bgTimer(resId: Int, dialog: Dialog) = ThreeBackgroundTimer(this, resId, dialog, 700)
    override fun saveTimer(dialog: Dialog) = ThreeSaveTimer(this, dialog, 700)
    override fun nativeAdListener() = ThreeLoadNativeAdListener()

    /**
     * Each property delegates to the same-named CollageActivity companion property, so reads and
     * writes through Three land in that one shared storage, which Two's companion reaches too.
     */
    companion object {
        var mViews by CollageActivity.Companion::mViews
        var vg by CollageActivity.Companion::vg
        var mCurrentView by CollageActivity.Companion::mCurrentView
        var mCurrentEditTextView by CollageActivity.Companion::mCurrentEditTextView
        var bgColor by CollageActivity.Companion::bgColor
    }
}
