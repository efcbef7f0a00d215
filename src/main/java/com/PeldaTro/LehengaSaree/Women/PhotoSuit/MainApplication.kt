/*
 * Starts Mobile Ads when the process starts and keeps at most one app-open ad ready. loadAd uses
 * isLoadingAd to refuse overlapping requests and skips loading while a fresh ad is held. The load
 * callback stores the ad together with its load time. showAdIfAvailable takes the held ad, runs
 * the caller's listener once the ad is closed or fails to show, and asks for a replacement in
 * every case. With a four-hour limit, isAdAvailable accepts an ad while its age is below
 * 14,400,000 ms.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.appopen.AppOpenAd

class MainApplication : Application() {

    /**
     * The continuation that showAdIfAvailable runs once the ad step is over, whether or not an ad
     * appeared.
     */
    interface OnShowAdCompleteListener {
        fun onShowAdComplete()
    }

    private var appOpenAd: AppOpenAd? = null
    /**
     * True from the request until one of the load callbacks runs.
     */
    private var isLoadingAd = false
    /**
     * Wall-clock milliseconds of the last successful load; isAdAvailable checks the ad's age
     * against it.
     */
    private var loadTime = 0L

    override fun onCreate() {
        super.onCreate()
        MobileAds.initialize(this)
        loadAd(this)
    }

    private fun loadAd(context: Context) {
        // Returns at once while a request is pending or a fresh ad is held, so calling this
        // repeatedly starts at most one load.
        if (isLoadingAd || isAdAvailable()) return
        isLoadingAd = true
        AppOpenAd.load(
            context,
            getString(R.string.appopen_id),
            AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                    isLoadingAd = false
                    loadTime = System.currentTimeMillis()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // A failed load only clears the busy flag, and appOpenAd keeps whatever it
                    // held; the next showAdIfAvailable call asks again.
                    isLoadingAd = false
                }
            })
    }

    // A loaded app-open ad expires after four hours.
    private fun isAdAvailable(): Boolean =
        appOpenAd != null && System.currentTimeMillis() - loadTime < 4 * 3600 * 1000L

    /**
     * Shows the loaded app-open ad and calls onShowAdComplete once it is closed or fails to show;
     * with no ad loaded it calls onShowAdComplete at once. Either way a new ad is requested.
     */
    fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
        if (!isAdAvailable()) {
            // Drops an expired ad so it can never be shown.
            appOpenAd = null
            onShowAdCompleteListener.onShowAdComplete()
            // The activity serves as the load context on this path.
            loadAd(activity)
            return
        }
        // The ad is taken here, so a second call while it shows goes on at once.
        val ad = appOpenAd!!
        appOpenAd = null
        // The callback is attached before show, so both dismissal and failure to show reach the
        // listener and start a reload.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                onShowAdCompleteListener.onShowAdComplete()
                loadAd(activity)
            }
        })
        ad.show(activity)
    }
}
