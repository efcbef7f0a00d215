/*
 * Delays a background pick in Four, then either shows the loaded interstitial and leaves the
 * background to FourBackgroundAdCallback, or adds the background directly. CollageActivity's gated
 * starts it and shows the dialog it later cancels.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

/**
 * Only onFinish does work. The 50 ms ticks are empty, so millisInFuture acts as a delay.
 */
internal class FourBackgroundTimer(
    private val four: Four,
    private val resId: Int,
    private val addialog: Dialog,
    millisInFuture: Long
) :
    CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        // The ad is checked only when the wait ends, so an ad that finished loading during the
        // wait is used.
        if (four.mInterstitialAd != null) {
            four.mInterstitialAd!!.show(four)
            four.mInterstitialAd!!
                .setFullScreenContentCallback(FourBackgroundAdCallback(four, resId, addialog))
        } else {
            // With no ad loaded, the background is added at once and an ad is requested for next
            // time.
            four.addBgItem(resId)
            addialog.cancel()
            four.initInterstitialAd()
        }
    }


}
