/*
 * Finishes the share flow that PortraitbgShareAdTimer starts. Whether the ad closes or fails to
 * show, the same three steps follow: open Share with portraitbg as the context, cancel the waiting
 * dialog, and reload through loadInterstitialAd1. The show and impression overrides only call the
 * base class.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.content.Intent
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Opens Share after the interstitial closes or fails to show. It uses the mInterstitialAd1 slot,
 * not mInterstitialAd.
 */
class PortraitbgShareAdCallback(private val portraitbg: Portraitbg,private val addialog: Dialog):FullScreenContentCallback() {
    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // Reusing the dismiss handler means the user still reaches Share when the ad cannot
        // appear.
        onAdDismissedFullScreenContent()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
    }

    /**
     * Starts Share, closes the waiting dialog, then loads another ad through loadInterstitialAd1.
     */
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // Share is opened before the dialog is cancelled and before the reload is requested.
        portraitbg.startActivity(Intent(portraitbg, Share::class.java))
        addialog.cancel()
        portraitbg.loadInterstitialAd1()
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

}
