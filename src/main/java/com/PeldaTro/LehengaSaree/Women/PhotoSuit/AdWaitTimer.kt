package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

/**
 * Waits millisInFuture, then shows the ad if one is loaded; otherwise it adds the background
 * directly and requests a new ad.
 */
class AdWaitTimer(
    private val two: Two,
    private val resId: Int,
    private val addialog: Dialog,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {

    override fun onFinish() {
        if (two.mInterstitialAd != null) {
            two.mInterstitialAd!!.show(two)
            two.mInterstitialAd!!.fullScreenContentCallback = AdDismissCallback(two, resId, addialog)
        } else {
            two.addBgItem(resId)
            addialog.cancel()
            two.initInterstitialAd()
        }
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
