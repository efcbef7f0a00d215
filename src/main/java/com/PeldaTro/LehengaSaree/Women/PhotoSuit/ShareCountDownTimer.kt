/*
 * Waits millisInFuture, then shows the loaded interstitial with a ShareAdCallback attached. If no
 * ad is loaded, it completes the share directly and requests a new ad.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

class ShareCountDownTimer(
    private val two: Two,
    private val addialog: Dialog,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        when {
            two.mInterstitialAd != null -> {
                two.mInterstitialAd!!.show(two)
                two.mInterstitialAd!!.fullScreenContentCallback = ShareAdCallback(two, addialog)
            }
            else -> {
                Share.updateImageView(Const.finalimg!!)
                two.finish()
                addialog.cancel()
                two.initInterstitialAd()

            }
        }
    }
}
