// Stand-in for Google Mobile Ads' banner AdView: an inflatable, empty ViewGroup that shows nothing and takes no room (no ad ever fills).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad fills, and the app sets no AdListener on banners, so there is nothing to report. */
    public void loadAd(AdRequest adRequest) {
    }
}
