/*
 * Counts down millisInFuture while the caller's waiting dialog is up. When the countdown ends, it
 * either shows Portraitbg's mInterstitialAd1 with a PortraitbgShareAdCallback that goes on to
 * Share, or goes straight to Share and reloads the ad.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

/**
 * Only onFinish acts.
 */
class PortraitbgShareAdTimer(private val portraitbg: Portraitbg, private val addialog: Dialog,millisInFuture: Long):CountDownTimer(millisInFuture, 50) {
    override fun onTick(millisUntilFinished: Long) {
    }

    /**
     * Runs once, when the countdown ends.
     */
    override fun onFinish() {

        // Without a loaded mInterstitialAd1, Share opens immediately.
        if (portraitbg.mInterstitialAd1 != null) {
            portraitbg.mInterstitialAd1!!.show(portraitbg)
            // On this path PortraitbgShareAdCallback opens Share and closes addialog.
            portraitbg.mInterstitialAd1!!.fullScreenContentCallback = PortraitbgShareAdCallback(portraitbg,addialog)
        } else {
            portraitbg.startActivity(Intent(portraitbg, Share::class.java))
            addialog.cancel()
            // A new load is requested even with no ad shown, so a later share can show one.
            portraitbg.loadInterstitialAd1()
        }
    }

}
