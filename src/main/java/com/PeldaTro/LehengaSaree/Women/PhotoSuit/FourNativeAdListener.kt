/*
 * Overrides ad clicks and load failures with empty handlers, so neither event has any effect.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

internal class FourNativeAdListener : AdListener() {
    override fun onAdClicked() {}
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}
