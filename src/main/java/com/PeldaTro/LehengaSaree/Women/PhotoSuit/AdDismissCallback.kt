/*
 * Reacts to a full-screen ad. Once the ad is dismissed or fails to show, it adds background resId
 * through Two.addBgItem and cancels the waiting dialog. When the ad shows, it requests another
 * interstitial.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AdDismissCallback(
    private val two: Two,
    private val resId: Int,
    private val addialog: Dialog
) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        two.addBgItem(resId)
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        two.addBgItem(resId)
        addialog.cancel()
    }

    override fun onAdShowedFullScreenContent() {
        two.initInterstitialAd()
    }
}
