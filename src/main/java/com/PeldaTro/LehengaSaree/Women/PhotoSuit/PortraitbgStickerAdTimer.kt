/*
 * Holds a sticker choice for millisInFuture. When the countdown ends, it shows Portraitbg's
 * mInterstitialAd with a PortraitbgStickerAdCallback that carries resId, or adds the sticker
 * directly when no ad is loaded.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

/**
 * Ticks every 50 ms do nothing.
 */
class PortraitbgStickerAdTimer(private val portraitbg: Portraitbg,private val resId: Int, private val addialog: Dialog,millisInFuture: Long):CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {

        // With an ad ready, the sticker waits for dismissal. Otherwise it is added at once.
        if (portraitbg.mInterstitialAd != null) {
            portraitbg.mInterstitialAd!!.show(portraitbg)
            // resId and the dialog are handed to the callback, which adds the sticker and closes
            // the dialog after the ad.
            portraitbg.mInterstitialAd!!.fullScreenContentCallback = PortraitbgStickerAdCallback(portraitbg, resId, addialog)
        } else {
            portraitbg.addStickerOffline(resId)
            addialog.cancel()
            // A new load is requested on this path too, so a later sticker can show an ad.
            portraitbg.loadInterstitialAd()
        }

    }

}
