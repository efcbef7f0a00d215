/*
 * Shows the bitmap held in Const.walls in a zoomable PhotoView, with a banner ad, and starts
 * loading an interstitial ad at once. The set-wallpaper button shows a loading dialog and waits
 * 700 ms. It then shows the interstitial if one has loaded and opens Wall_details1 once the ad is
 * dismissed or fails to show; with no ad loaded, it opens Wall_details1 directly. Every path that
 * uses or misses an ad starts a fresh load, so later taps can show another. The share button puts
 * the image into the media store and sends it through a chooser together with a store link.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.view.View
import android.view.Window

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class Wall_details : AppCompatActivity() {
    private var imageView: PhotoView? = null
    private var adView: AdView? = null
    private var adRequest: AdRequest? = null

    /**
     * Null until a load succeeds, and cleared once shown, so each loaded ad is shown at most once.
     */
    var mInterstitialAd: InterstitialAd? = null

    private var countDownTimer: CountDownTimer? = null
    /**
     * The delay before leaving the loading dialog. The 50 ms ticks do nothing.
     */
    private val timerMilliseconds1: Long = 700

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wall_details)
        imageView = findViewById(R.id.image_view);
        // Const.walls must be set by the screen that starts this one; this screen only reads it.
        imageView!!.setImageBitmap(Const.walls)


        // Loading starts here so that an ad may be ready by the time the button is pressed.
        initInterstitialAd()

        // admob ad code
        adView = this.findViewById<View>(R.id.adView) as AdView
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)

        findViewById<View>(R.id.btn_favorite).setOnClickListener {

            // The favorite button only closes this screen.
            finish()
        }
        findViewById<View>(R.id.btn_set_wallpaper).setOnClickListener {
            val dialog = Dialog(this@Wall_details)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.adsloading)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Touching outside does not dismiss the loading dialog, but the back key still can.
            dialog.setCanceledOnTouchOutside(false)

            // Cancelling any earlier timer keeps quick repeat taps from running two countdowns at
            // once.
            if (countDownTimer != null) countDownTimer!!.cancel()
            countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(this@Wall_details)
                        // Whether the ad is dismissed or fails to show, the result is the same:
                        // open Wall_details1, close the loading dialog, drop the used ad and load
                        // a new one.
                        mInterstitialAd!!.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    val intent = Intent(
                                        this@Wall_details,
                                        Wall_details1::class.java
                                    )
                                    startActivity(intent)
                                    dialog.cancel()
                                    mInterstitialAd = null
                                    initInterstitialAd()
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    val intent = Intent(
                                        this@Wall_details,
                                        Wall_details1::class.java
                                    )
                                    startActivity(intent)
                                    dialog.cancel()
                                    mInterstitialAd = null
                                    initInterstitialAd()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    // The reference is cleared as soon as the ad appears, so a tap
                                    // before the next load completes skips ads.
                                    mInterstitialAd = null
                                    initInterstitialAd()
                                }
                            }
                    } else {
                        // No ad is ready, so the screen moves on right after the delay and tries
                        // loading again.
                        val intent = Intent(
                            this@Wall_details,
                            Wall_details1::class.java
                        )
                        startActivity(intent)
                        dialog.cancel()
                        initInterstitialAd()
                    }

                }
            }.start()
            // The dialog appears at once and stays until one of the timer paths cancels it.
            dialog.show()
        }
        findViewById<View>(R.id.btn_share).setOnClickListener {
            // Each share inserts a new copy of the image into the shared media store; nothing here
            // removes it. A failed insert gives null, and then nothing is shared.
            val bitmapUri: Uri =
                Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, Const.walls, null, null)
                    ?: return@setOnClickListener)
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "image/png"
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The share text is a store listing link built from this app's package name.
            val shareBody =
                "http://play.google.com/store/apps/details?id=" + packageName
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            sharingIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri)
            startActivity(Intent.createChooser(sharingIntent, "Choose an app"))
        }
    }

    /**
     * If write storage is not granted, it asks for it with request code 1 and returns false. The
     * user's answer arrives later, so the caller has to check again.
     */
    fun verifyPermissions(): Boolean {
        val permissionExternalMemory =
            ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (permissionExternalMemory != PackageManager.PERMISSION_GRANTED) {
            val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ActivityCompat.requestPermissions(this, storagePermissions, 1)
            return false
        }
        return true
    }

    fun initInterstitialAd() {
        // A new request replaces adRequest. The ad unit id comes from a string resource.
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, resources.getString(R.string.interstitial_id), adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // After a failed load the reference stays null, so the set-wallpaper path
                    // opens Wall_details1 without an ad.
                    mInterstitialAd = null
                }
            })
    }
}
