// Stand-in for Google Mobile Ads' AdListener (events of a banner or native ad load).
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
