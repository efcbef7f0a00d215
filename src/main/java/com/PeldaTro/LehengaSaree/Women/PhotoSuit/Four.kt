/*
 * Plugs the Four* satellites into CollageActivity and exposes the shared collage state under
 * Four's name. The companion properties delegate to CollageActivity's companion, so setting
 * Four.mCurrentView changes the same field the base class reads. Both timers wait 700 ms, ticking
 * every 50 ms, before acting.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView
import com.google.android.gms.ads.AdListener

import yuku.ambilwarna.AmbilWarnaDialog

/** The collage of four pictures, with the Four* satellites (internal, hence the declared types). */
class Four : CollageActivity() {
    override fun colorListener(): AmbilWarnaDialog.OnAmbilWarnaListener = FourAmbilWarnaListener(this)
    override fun stickerListener(sticker: StickerView): StickerView.OperationListener = FourAddStickerOfflineListener(sticker)
    override fun textListener(bubble: BubbleTextView): BubbleTextView.OperationListener = FourBubbleTextListener(bubble, this)
    override fun bgTimer(resId: Int, dialog: Dialog): CountDownTimer = FourBackgroundTimer(this, resId, dialog, 700)
    override fun saveTimer(dialog: Dialog): CountDownTimer = FourSaveTimer(this, dialog, 700)
    override fun nativeAdListener(): AdListener = FourNativeAdListener()

    companion object {
        // A property delegated to a property reference reads and writes through that reference, so
        // no separate copy is kept.
        var mViews by CollageActivity.Companion::mViews
        var vg by CollageActivity.Companion::vg
        var mCurrentView by CollageActivity.Companion::mCurrentView
        var mCurrentEditTextView by CollageActivity.Companion::mCurrentEditTextView
        var bgColor by CollageActivity.Companion::bgColor
    }
}
