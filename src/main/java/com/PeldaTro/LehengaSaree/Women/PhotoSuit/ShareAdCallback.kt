/*
 * Completes sharing around a full-screen ad. After the ad is dismissed or fails to show, it passes
 * Const.finalimg to Share.updateImageView, finishes Two and cancels the dialog. When the ad shows,
 * it requests another interstitial.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class ShareAdCallback(private val two: Two, private val addialog: Dialog) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        Share.updateImageView(Const.finalimg!!)
        two.finish()
        addialog.cancel()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Share.updateImageView(Const.finalimg!!)
        two.finish()
        addialog.cancel()
    }

    override fun onAdShowedFullScreenContent() {
        two.initInterstitialAd()
    }

}
