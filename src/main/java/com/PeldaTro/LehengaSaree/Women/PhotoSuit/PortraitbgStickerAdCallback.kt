/*
 * Finishes the sticker flow that PortraitbgStickerAdTimer starts, on Portraitbg's mInterstitialAd.
 * Both dismissal and a failed show end in onAdDismissedFullScreenContent, so the sticker given by
 * resId is added once the ad step is over. The show and impression overrides only call the base
 * class.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * resId is the sticker added once the interstitial closes or fails to show. addialog is the
 * waiting dialog.
 */
class PortraitbgStickerAdCallback(private val portraitbg: Portraitbg, private val resId: Int, private val addialog: Dialog):FullScreenContentCallback() {

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // Using the dismiss handler means the sticker is still added when the ad cannot appear.
        onAdDismissedFullScreenContent()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
    }

    /**
     * Adds the sticker, closes the dialog, then requests a fresh interstitial.
     */
    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        // addStickerOffline receives the drawable id that was picked before the ad was shown.
        portraitbg.addStickerOffline(resId)
        addialog.cancel()
        portraitbg.loadInterstitialAd()
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

}
