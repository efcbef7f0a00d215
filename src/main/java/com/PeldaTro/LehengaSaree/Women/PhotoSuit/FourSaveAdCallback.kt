/*
 * Completes a delayed save after an interstitial: the collage goes to Share and Four closes,
 * whether the ad was dismissed or failed to show. FourSaveTimer attaches it.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Dismiss and failure follow the same path: update with Const.finalimg, finish this screen, cancel
 * the dialog.
 */
internal class FourSaveAdCallback(private val four: Four, private val addialog: Dialog) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Const.finalimg was set by the save action before the wait, so the picture handed over is
        // the one drawn when save was tapped.
        Share.updateImageView(Const.finalimg)
        four.finish()
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Share.updateImageView(Const.finalimg)
        four.finish()
        addialog.cancel()
    }

    /**
     * The shown ad cannot be shown again, so a new one is loaded.
     */
    override fun onAdShowedFullScreenContent() {
        four.initInterstitialAd()
    }
}
