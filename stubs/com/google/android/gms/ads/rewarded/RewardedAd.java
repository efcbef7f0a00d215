// Stand-in for Google Mobile Ads' RewardedAd (a type only: the app declares fields of it).
package com.google.android.gms.ads.rewarded;

public class RewardedAd {
}
