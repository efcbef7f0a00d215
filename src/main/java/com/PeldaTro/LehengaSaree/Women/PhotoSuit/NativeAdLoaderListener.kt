/*
 * Handles native ad load failures by formatting the error's domain, code and message into a single
 * string.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdLoaderListener : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        String.format(
            "domain: %s, code: %d, message: %s",
            loadAdError.domain,
            loadAdError.code,
            loadAdError.message
        )
    }
}
