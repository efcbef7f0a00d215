// Stand-in for Google Mobile Ads' MobileAds (nothing to start: no ad service here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
