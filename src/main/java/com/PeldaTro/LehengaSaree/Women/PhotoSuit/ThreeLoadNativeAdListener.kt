package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Both overrides are empty, so ad clicks and load failures are ignored.
 */
class ThreeLoadNativeAdListener : AdListener() {
    override fun onAdClicked() {
        // Code to be executed when the user clicks on an ad.
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        // Code to be executed when an ad request fails.
    }
}
