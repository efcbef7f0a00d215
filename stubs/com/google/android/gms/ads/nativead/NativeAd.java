// Stand-in for Google Mobile Ads' NativeAd (a type only: no native ad ever fills).
package com.google.android.gms.ads.nativead;

public class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
