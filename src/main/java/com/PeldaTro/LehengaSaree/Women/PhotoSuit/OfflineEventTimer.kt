package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

/**
 * seconds becomes the CountDownTimer total in milliseconds. Ticks every 50 ms do nothing.
 */
class OfflineEventTimer(private val portraitbg: Portraitbg,private val resId: Int, private val addialog: Dialog,seconds: Long):CountDownTimer(seconds, 50) {
    override fun onTick(millisUnitFinished: Long) {
    }

    override fun onFinish() {

        // With an ad ready, the sticker waits for dismissal. Otherwise it is added at once.
        if (portraitbg.mInterstitialAd != null) {
            portraitbg.mInterstitialAd!!.show(portraitbg)
            portraitbg.mInterstitialAd!!.fullScreenContentCallback = OfflineEventFullScreenCallback(portraitbg, resId, addialog)
        } else {
            portraitbg.addStickerofline(resId)
            addialog.cancel()
            portraitbg.loadinterstialad()
        }

    }

}
