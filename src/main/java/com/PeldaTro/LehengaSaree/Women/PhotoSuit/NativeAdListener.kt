/*
 * Ad listener whose click and load-failure callbacks do nothing, so those events are ignored.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdListener : AdListener() {
    override fun onAdClicked() {

    }
    override fun onAdFailedToLoad(adError: LoadAdError) {
    }}
