/*
 * Supplies an InterstitialAd whose show always reports a failure; posting to the main looper
 * delivers that failure after show returns, never during it.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd

/** A loaded interstitial whose show fails, as a used or expired one does. */
fun failingAd() = object : InterstitialAd() {
    override fun show(activity: Activity) {
        // The callback is read when the posted task runs, so a callback set after show is still
        // reached; with none set, nothing happens.
        Handler(Looper.getMainLooper()).post { fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(0, "x", "y")) }
    }
}
