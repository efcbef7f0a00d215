/*
 * Runs a save in Four after a wait and hands over to FourSaveAdCallback if an interstitial is
 * ready. CollageActivity's gated starts it and shows the dialog that this timer or its callback
 * cancels.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

/**
 * Waits millisInFuture, then finishes the screen, showing an interstitial first if one is loaded.
 */
internal class FourSaveTimer(private val four: Four, private val addialog: Dialog, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 50) {
    /**
     * Empty, because only the end of the countdown matters.
     */
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        if (four.mInterstitialAd != null) {
            four.mInterstitialAd!!.show(four)
            four.mInterstitialAd!!
                .setFullScreenContentCallback(FourSaveAdCallback(four, addialog))
        } else {
            // With no ad loaded, the screen finishes directly and an ad load starts.
            Share.updateImageView(Const.finalimg)
            four.finish()
            addialog.cancel()
            four.initInterstitialAd()
        }
    }

}
