/*
 * The activity shows a two-column grid of promoted apps fetched from a web service, asks for
 * storage, media and camera permissions at start, and leads on to MainActivity through an optional
 * interstitial ad. onCreate sets up the views, starts the ad load and the first fetch, then picks
 * the grid or the offline panel from the current connection. getwebservices posts to url, rebuilds
 * apps from the "app_images" array and hands it to a new PromoAdapter, cancelling addialog on
 * success, on a parse failure and on a network error. The exit button shows a loading dialog,
 * waits 700 ms, then shows mInterstitialAd if one has loaded, or else opens MainActivity directly.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import org.json.JSONException
import org.json.JSONObject

class Promational : AppCompatActivity() {


    /**
     * Endpoint that getwebservices posts to; the answer must be a JSON object holding an
     * "app_images" array, or the parse fails and no grid update happens.
     */
    var url : String = "https://apps-promo.example/Promo/get_appimages.php"
    var m_Recycler1: RecyclerView? = null

    var promoAdapter: PromoAdapter? = null

    /**
     * Replaced by a fresh list for every parsed answer; each PromoAdapter is built over the list
     * that was current when it was created.
     */
    var apps: ArrayList<PromoApp>? = null
    /**
     * getwebservices cancels this dialog at the end of every request, so it must exist before the
     * first fetch; onCreate creates one before that call, and reload replaces it.
     */
    var addialog: Dialog? = null

    private var exit: Button? = null
    private var reload: TextView? = null
    private var tutorial: RelativeLayout? = null

    /**
     * Shared by requestPermission and requestAppPermissions, while requestStoragePermission uses
     * STORAGE_PERMISSION_REQUEST instead.
     */
    private val PERMISSION_REQUEST_CODE = 112
    private val STORAGE_PERMISSION_REQUEST = 1003
    /**
     * Delay between an exit tap and the ad or the navigation; the timer's 50 ms ticks do nothing.
     */
    private val timerMilliseconds1 = 700L
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays null until the load callback delivers an ad, and is set back to null if loading fails;
     * the exit timer checks it to choose its path.
     */
    var mInterstitialAd: InterstitialAd? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promational)
        // FLAG_SECURE stops screenshots of this window and keeps it off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        // A builder with nothing enabled installs a VM policy with no checks, replacing any policy
        // set earlier in the process.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())


        // On API 33 and above this asks for the three media permissions, and below that for read
        // and write storage; any one of them missing triggers the request.
        if (!checkStoragePermission()) {
            requestStoragePermission()
        }
        // This uses the same request code as requestPermission, so results from both arrive under
        // PERMISSION_REQUEST_CODE.
        requestAppPermissions()
        // Runtime permissions start at API 23, so below it this check is skipped; above it,
        // missing storage read or camera access triggers requestPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                Log.d("Permision granted", "permissioon granted")
            } else {
                requestPermission()
            }
        }



        addialog = Dialog(this)

        exit = findViewById(R.id.exit)

        m_Recycler1 = findViewById<View>(R.id.recycler_view) as RecyclerView
        // Two columns that scroll vertically.
        val LayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        // Lets the manager move items between columns to close gaps left by items of unequal
        // height.
        LayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        m_Recycler1!!.layoutManager = LayoutManager
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip
        // measuring itself again on updates.
        m_Recycler1!!.setHasFixedSize(true)

        reload = findViewById(R.id.reload)
        tutorial = findViewById(R.id.tutorial)


        MobileAds.initialize(this)
        // Loading runs asynchronously; if the user taps exit before onAdLoaded arrives,
        // mInterstitialAd is still null and the timer goes straight to MainActivity.
        InterstitialAd.load(this, getString(R.string.interstitial_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Handle the error
                    mInterstitialAd = null
                }
            })


        getwebservices()
        // The fetch is queued before this list exists, but Volley delivers the response on the
        // main thread after onCreate returns, so the listener always finds apps non-null.
        apps = ArrayList()



        // The choice is made once at creation; later changes in connectivity are only picked up
        // when reload is tapped.
        if (InternetConnection.checkConnection(this)){
            m_Recycler1!!.visibility = View.VISIBLE
            tutorial!!.visibility = View.GONE

        } else{
            m_Recycler1!!.visibility = View.GONE
            tutorial!!.visibility = View.VISIBLE

        }


        reload!!.setOnClickListener {
            if (InternetConnection.checkConnection(this)){

                // Android requires the window feature to be requested before setContentView, so
                // each reload takes a fresh dialog.
                addialog = Dialog(this)
                addialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                addialog!!.setContentView(R.layout.loading)
                val window = addialog!!.window
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The loading dialog stays up until one of getwebservices' listeners cancels it.
                addialog!!.show()
                getwebservices()
                // The grid is made visible before the answer arrives, so after a failed request it
                // shows whatever adapter it already had, or nothing.
                m_Recycler1!!.visibility = View.VISIBLE
                tutorial!!.visibility = View.GONE

            } else{
                Toast.makeText(this, "Connection Not Available", Toast.LENGTH_SHORT).show()
            }
        }




        exit!!.setOnClickListener {

            // A new dialog is built on each tap and is cancelled only on the three paths that
            // start MainActivity.
            val langDialog = Dialog(this)
            langDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            langDialog.setContentView(R.layout.adsloading)
            val window = langDialog.window!!
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Taps outside the dialog do not close it, but the dialog stays cancelable by other
            // means such as the back key.
            langDialog.setCanceledOnTouchOutside(false)



            // Cancelling any earlier timer means only the latest tap's onFinish runs.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                override fun onTick(p0: Long) { }

                override fun onFinish() {

                    if (mInterstitialAd != null) {
                        mInterstitialAd!!.show(this@Promational)
                        // Both a failure to show and a dismissal open MainActivity and close the
                        // dialog; the showed and impression hooks add nothing.
                        mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                super.onAdFailedToShowFullScreenContent(adError)

                                val intent = Intent(this@Promational, MainActivity::class.java)
                                startActivity(intent)
                                langDialog.cancel()
                            }

                            override fun onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent()



                            }

                            override fun onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                super.onAdDismissedFullScreenContent()

                                val intent = Intent(this@Promational, MainActivity::class.java)
                                startActivity(intent)
                                langDialog.cancel()

                            }

                            override fun onAdImpression() {
                                super.onAdImpression()
                            }
                        }
                    } else {
                        // No ad is ready, so navigation happens as soon as the 700 ms delay ends.
                        val intent = Intent(this@Promational, MainActivity::class.java)
                        startActivity(intent)
                        langDialog.cancel()
                    }

                }
            }
            countDownTimer!!.start()

            langDialog.show()
        }

    }

    /**
     * Each call makes one POST through its own Volley queue; the listeners run on the main thread
     * and rebuild the grid from the answer.
     */
    fun getwebservices() {
        val stringRequest = object : StringRequest(Method.POST, url,
            Response.Listener { response ->
                try {
                    val jsonObject = JSONObject(response)
                    // getJSONArray throws JSONException if the key is missing or is not an array;
                    // the catch below then cancels the dialog and leaves apps and the grid
                    // unchanged.
                    val jsonArray = jsonObject.getJSONArray("app_images")
                    // Each answer replaces the list, so a reload does not repeat the entries.
                    apps = ArrayList()
                    (0 until jsonArray.length()).forEach {
                        val jsonObject = jsonArray.getJSONObject(it)
                        val name = jsonObject.getString("name")
                        val images = jsonObject.getString("image")
                        val url = jsonObject.getString("url")
                        // The position in the array becomes the PromoApp id, so the first entry gets
                        // 0.
                        val app = PromoApp(it, name, images, url)
                        apps!!.add(app)

                        val image = "images" + jsonObject.getString("url")
                        println(image)
                        // Each pass sets a new adapter over the same list, so the adapter from the
                        // last pass holds every entry; an empty array sets none and the grid keeps
                        // its earlier adapter.
                        promoAdapter = PromoAdapter(this@Promational, apps)
                        m_Recycler1!!.adapter = promoAdapter

                    }
                    addialog!!.cancel()
                } catch (e: JSONException) {
                    e.printStackTrace()
                    addialog!!.cancel()
                }
            },
            Response.ErrorListener { error ->
                Log.d("error: " + "$error", "error: " + "$error")
                addialog!!.cancel()
            }) {}
        // A new queue is created per call, so two quick reloads run independently and may finish
        // in either order.
        val requestQueue = Volley.newRequestQueue(this)
        // The queue serves this one request; its threads stop once it has finished.
        requestQueue.addRequestFinishedListener<String> { requestQueue.stop() }
        requestQueue.add(stringRequest)
    }


    /**
     * Asks for storage read and camera together under PERMISSION_REQUEST_CODE.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)

    }

    /**
     * True only when both storage read and camera are granted; one denial gives false.
     */
    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        return (result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED)
    }

    /**
     * Media permissions replace broad storage access from API 33, which is why the list depends on
     * the SDK level.
     */
    private fun requestStoragePermission() {
        // Determine which permissions to request based on Android version
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13+ (TIRAMISU), we need specific media permissions
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            )
        } else {
            // For older versions, we need general storage permissions
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
        
        ActivityCompat.requestPermissions(this, permissions, STORAGE_PERMISSION_REQUEST)
    }
    
    /**
     * All the permissions for the running API level must be granted; for example, images and video
     * granted but audio denied returns false, and onCreate asks again.
     */
    private fun checkStoragePermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // For Android 13+ (TIRAMISU), check specific media permissions
            val readImagesGranted = ContextCompat.checkSelfPermission(
                this, 
                Manifest.permission.READ_MEDIA_IMAGES
            ) == PackageManager.PERMISSION_GRANTED
            
            val readVideoGranted = ContextCompat.checkSelfPermission(
                this, 
                Manifest.permission.READ_MEDIA_VIDEO
            ) == PackageManager.PERMISSION_GRANTED
            
            val readAudioGranted = ContextCompat.checkSelfPermission(
                this, 
                Manifest.permission.READ_MEDIA_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
            
            readImagesGranted && readVideoGranted && readAudioGranted
        } else {
            // For older versions, check general storage permissions
            val readGranted = ContextCompat.checkSelfPermission(
                this, 
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            
            val writeGranted = ContextCompat.checkSelfPermission(
                this, 
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            
            readGranted && writeGranted
        }
    }

    /**
     * Returns early when read and write storage are both granted; otherwise it requests both, even
     * if one is already granted.
     */
    private fun requestAppPermissions() {
        if (hasReadPermissions() && hasWritePermissions()) {
            return
        }

        ActivityCompat.requestPermissions(this,
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), PERMISSION_REQUEST_CODE)

    }

    private fun hasReadPermissions(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasWritePermissions(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    object InternetConnection {

        /**
         * True only when the active network is Wi-Fi or mobile; no active network gives null and
         * false, and any other network type also gives false.
         */
        fun checkConnection(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE)
        }

    }


}
