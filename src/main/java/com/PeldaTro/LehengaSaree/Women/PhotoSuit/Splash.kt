/*
 * Shows a splash screen that animates the logo and title and runs a simulated progress bar from 0
 * to 100 percent. After five seconds it opens the Promational screen, first letting
 * MainApplication show an ad when the application is of that type. At the same time it asks the
 * Play update service whether an immediate update is available and, if so, starts that flow, then
 * checks for an already downloaded update and offers a snackbar to install it. The progress thread
 * and the delayed launch both post to one main-thread handler, which onDestroy clears.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Intent
import android.content.IntentSender
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.callbacks.CallbackSettings
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.Settings
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import retrofit2.Call

class Splash : AppCompatActivity() {

    /**
     * Shared by the progress thread, which posts view updates to the main thread through it, and
     * by the delayed launch; onDestroy removes everything still queued on it.
     */
    private val handler = Handler()
    private val MY_REQUEST_CODE = 17326
    private var appUpdateManager: AppUpdateManager? = null
    var callbackCall: Call<CallbackSettings>? = null
    var settings: Settings? = null
    var sharedPref: SharedPref? = null
    var adsPref: AdsPref? = null
    var nid: Long = 0
    var url = ""
    private var progressBar: ProgressBar? = null
    private var mInterstitialAd: InterstitialAd? = null
    /**
     * Written by the background thread and read by the runnables it posts; it starts from the
     * bar's current value, read just before the thread starts.
     */
    private var progress = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Blocks screenshots and screen recording of this screen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        MobileAds.initialize(this)
        val titleText = findViewById<TextView>(R.id.textt)
        var application = application
        var adRequest = AdRequest.Builder().build()
        // The load is asynchronous; a failed load resets mInterstitialAd to null, so null means no
        // ad is ready.
        InterstitialAd.load(
            this,
            getString(R.string.interstitial_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
        val loadtext = findViewById<TextView>(R.id.loadtext)
        val typeface = Typeface.createFromAsset(assets, "fonts/DeliusSwashCaps-Regular.ttf")
        titleText.setTypeface(typeface)
        val applogo = findViewById<ImageView>(R.id.logo_id)
        val logoAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.down)
        titleText.startAnimation(AnimationUtils.loadAnimation(applicationContext, R.anim.up))
        applogo.startAnimation(logoAnimation)

        progressBar = findViewById(R.id.pBar)
        sharedPref = SharedPref(this@Splash)
        adsPref = AdsPref(this@Splash)
        // Extras are read only when "nid" is present; if "external_link" is then missing,
        // toString() on the null string stores the text "null" in url.
        if (intent.hasExtra("nid")) {
            nid = intent.getLongExtra("nid", 0)
            url = intent.getStringExtra("external_link").toString()
        }
        sharedPref?.baseUrl = "https://app-host.example/Apps/Men Police"

        // The update check runs asynchronously and does not hold back the splash timer or the
        // screen change.
        appUpdateManager = AppUpdateManagerFactory.create(this@Splash)
        checkUpdate()
        progress = progressBar!!.progress
        // Each step adds 2 and sleeps 100 ms, so 50 steps reach 100 after about 5000 ms, roughly
        // matching the launch delay below; views are only touched inside handler.post because they
        // belong to the main thread.
        Thread(Runnable {
            while (progress < 100) {
                progress += 2
                handler.post {
                    progressBar!!.progress = progress
                    loadtext.text = "$progress%"
                }
                try {
                    // Sleep for 100 milliseconds to show the progress slowly.
                    Thread.sleep(100)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
            }
        }).start()

        handler.postDelayed({
            // Only a MainApplication can show the ad; Promational then starts from the completion
            // callback, so the screen change waits until the ad step finishes.
            if (application is MainApplication) {
                application.showAdIfAvailable(
                    this@Splash,
                    object : MainApplication.OnShowAdCompleteListener {
                        override fun onShowAdComplete() {
                            startActivity(Intent(this@Splash, Promational ::class.java))
                        }
                    })
            }
            else{
                startActivity(Intent(this@Splash, Promational::class.java))
            }
        }, 5000)
    }

    /**
     * Requests update info; only when an update is available and the immediate type is allowed
     * does it start the full-screen update flow, with this activity as host and MY_REQUEST_CODE as
     * the request code.
     */
    private fun checkUpdate() {
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability()
                == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                try {
                    appUpdateManager?.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this@Splash,
                        MY_REQUEST_CODE
                    )
                    // Runs right after the flow is started, to look for an update that has already
                    // finished downloading.
                    resume()
                } catch (e: IntentSender.SendIntentException) {
                    // A failure to launch the update screen is only logged, so the splash
                    // continues as if no update were found.
                    e.printStackTrace()
                }
            }
        }
    }

    private fun resume() {
        // Fetches the update info again; only an install status of DOWNLOADED leads to the
        // snackbar.
        val appUpdateInfoTask = appUpdateManager?.appUpdateInfo
        appUpdateInfoTask?.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                notifyUser()
            }
        }
    }

    private fun notifyUser() {
        // LENGTH_INDEFINITE keeps the message on screen until the user acts or it is dismissed.
        val snackbar = Snackbar.make(
            findViewById<View>(android.R.id.content),
            "An update has just been downloaded.",
            Snackbar.LENGTH_INDEFINITE
        )
        snackbar.setAction(
            "Install"
        ) { appUpdateManager?.completeUpdate() }
        snackbar.setActionTextColor(resources.getColor(R.color.maincolor))
        snackbar.show()
    }

    override fun onDestroy() {
        // A screen destroyed before its 5 seconds (e.g. rotated) leaves the start to its successor.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Empty and without a super call, so the back button does nothing while the splash is showing.
     */
    override fun onBackPressed() {

    }
}
