/*
 * Completes a delayed background pick after an interstitial: the chosen background is added and
 * the waiting dialog closed once the ad closes or cannot show. FourBackgroundTimer attaches it.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Dismiss and failure both add the background, so resId is applied whether or not the ad is seen.
 */
internal class FourBackgroundAdCallback(
    private val four: Four,
    private val resId: Int,
    private val addialog: Dialog
) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        four.addBgItem(resId)
        // The wait dialog closes only after the background is in place.
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        four.addBgItem(resId)
        addialog.cancel()
    }

    /**
     * A shown interstitial is used up, so the next one is loaded now.
     */
    override fun onAdShowedFullScreenContent() {
        four.initInterstitialAd()
    }
}
