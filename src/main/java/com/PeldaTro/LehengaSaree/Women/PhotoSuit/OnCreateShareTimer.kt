package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.content.Intent
import android.os.CountDownTimer

/**
 * seconds is the total in milliseconds. Only onFinish acts.
 */
class OnCreateShareTimer(private val portraitbg: Portraitbg, private val addialog: Dialog,seconds: Long):CountDownTimer(seconds, 50) {
    override fun onTick(millisUnitFinished: Long) {
    }

    override fun onFinish() {

        // Without a loaded mInterstitialAd1, Share opens immediately.
        if (portraitbg.mInterstitialAd1 != null) {
            portraitbg.mInterstitialAd1!!.show(portraitbg)
            portraitbg.mInterstitialAd1!!.fullScreenContentCallback = OnCreateShareFullScreenCallback(portraitbg,addialog)
        } else {
            portraitbg.startActivity(Intent(portraitbg, Share::class.java))
            addialog.cancel()
            portraitbg.loadinterstialad1()
        }
    }

}
