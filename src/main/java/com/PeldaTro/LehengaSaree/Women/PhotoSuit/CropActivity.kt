/*
 * Lets the user rotate and crop the image in Const.imguri, then either hands a downscaled crop to
 * Portraitbg as a background or writes it to the device gallery. onCreate wires up the crop view
 * and the toolbar buttons. The done button crops the image and resizes it with getResizedBitmap.
 * With a Wi-Fi or mobile network it waits 700 ms behind a loading dialog, then shows the preloaded
 * interstitial and finishes once the ad is dismissed or fails to show. mInterstitialAd is filled
 * asynchronously by loadInterstitialAd and reloaded after each use, while imgsave stores a PNG
 * through MediaStore on Android 10 and later or as a plain file on earlier versions.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.StrictMode
import android.os.StrictMode.VmPolicy
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.canhub.cropper.CropImageView
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * View references are nullable fields filled in onCreate, so every click handler and
 * onActivityResult relies on onCreate having run first.
 */
class CropActivity : AppCompatActivity() {
    private var mCropImageView: CropImageView? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Delay before the done button's ad step runs; the timer ticks every 50 ms, but only onFinish
     * acts.
     */
    private val timerMilliseconds1: Long = 700
    private var close: LinearLayout? = null
    private var rotate1: LinearLayout? = null
    private var rotate: LinearLayout? = null
    private var ok: LinearLayout? = null
    /**
     * Screen-sized ARGB_8888 bitmap allocated in onCreate; canvas wraps it and paint is created
     * alongside.
     */
    var bitmap: Bitmap? = null
    var canvas: Canvas? = null
    var paint: Paint? = null
    var appUtility: AppUtility? = null
    private val NONE = 0
    private var mainlayout: RelativeLayout? = null
    /**
     * Null until a load succeeds or after a load fails; the done button checks it to decide
     * whether an ad is shown before finishing.
     */
    var mInterstitialAd: InterstitialAd? = null

    private var mAdView : AdView? = null

    /**
     * Stateless helper that needs no activity instance; the done button uses it to choose between
     * the ad path and finishing at once.
     */
    object InternetConnection {
        /**
         * CHECK WHETHER INTERNET CONNECTION IS AVAILABLE OR NOT
         */
        fun checkConnection(context: Context): Boolean {
            val conManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Uses the deprecated activeNetworkInfo; null means there is no active network, so the
            // check returns false.
            @Suppress("DEPRECATION") val networkInfo: NetworkInfo? = conManager.activeNetworkInfo
            // Only Wi-Fi and mobile count, so a connected network of any other type, such as
            // Ethernet, gives false.
            return (networkInfo != null &&
                    (networkInfo.type == ConnectivityManager.TYPE_WIFI || networkInfo.type == ConnectivityManager.TYPE_MOBILE))
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and shows a blank window for this screen in the
        // recent-apps preview.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        setContentView(R.layout.activity_crop)

        // Clear all Cache of Software
        deleteCache(applicationContext)
        // Requests finalization and garbage collection; the runtime treats both as hints, so no
        // memory is guaranteed to be freed.
        freeMemory()
        //initialize variables
        mainlayout = findViewById(R.id.mainlayout)
        appUtility = AppUtility(this)
        loadInterstitialAd()

        //Init banner ads
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        val builder = VmPolicy.Builder()
        // Installs a VmPolicy built from the builder's state at this point, replacing any VM
        // policy set earlier in the process.
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        val display = windowManager.defaultDisplay

        //Init bitmap with Screen Width Height
        bitmap = Bitmap.createBitmap(display.width, display.height, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap!!)
        paint = Paint()
        mCropImageView = findViewById(R.id.CropImageView)
        println("Const.bmp_view")
        // Const.imguri is shared state set before this screen starts or by onActivityResult; when
        // it is null the crop area is hidden and the close and rotate handlers do nothing.
        if (Const.imguri != null) {
            mainlayout!!.visibility = View.VISIBLE
            // The crop view decodes the URI in the background, so the image appears after onCreate
            // has returned.
            mCropImageView!!.setImageUriAsync(Const.imguri)
        } else
            mainlayout!!.visibility = View.GONE
        close = findViewById(R.id.close)
        close!!.setOnClickListener(View.OnClickListener {
            if (Const.imguri != null) {
                // Three-button dialog: keep saves via imgsave but leaves the dialog open and the
                // activity running, don't keep closes the dialog and finishes, and cancel only
                // closes the dialog.
                val updel = Dialog(this)
                updel.requestWindowFeature(Window.FEATURE_NO_TITLE)
                updel.setContentView(R.layout.exit)
                val textview = updel.findViewById<TextView>(R.id.textView)
                textview.text = "Do you want to save this image?"
                textview.gravity = Gravity.CENTER
                val dialogWindow = updel.window
                dialogWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                updel.setCancelable(true)
                val btn_keep = updel.findViewById<Button>(R.id.button)
                val btn_dontkeep = updel.findViewById<Button>(R.id.button1)
                val btn_cancel = updel.findViewById<Button>(R.id.button2)
                btn_keep.setOnClickListener {
                    imgsave()
                }
                btn_dontkeep.setOnClickListener {
                    updel.cancel()
                    finish()
                }
                btn_cancel.setOnClickListener { updel.cancel() }
                updel.show()
            }
        })
        rotate1 = findViewById<LinearLayout>(R.id.rotateleft)
        rotate1!!.setVisibility(View.VISIBLE)
        rotate1!!.setOnClickListener(View.OnClickListener {
            if (Const.imguri != null) {
                // A quarter turn to the left; croppedImage later reflects the accumulated
                // rotation.
                mCropImageView!!.rotateImage(-90)
            }
        }
        )
        rotate = findViewById<LinearLayout>(R.id.rotat)
        rotate!!.setVisibility(View.VISIBLE)
        rotate!!.setOnClickListener(View.OnClickListener {
            if (Const.imguri != null) {
                mCropImageView!!.rotateImage(90)
            }
        })
        ok = findViewById<LinearLayout>(R.id.done)
        ok!!.setOnClickListener {
            deleteCache(baseContext)
            freeMemory()
            val cubic = mCropImageView!!.croppedImage
            // maxSize is the crop's own height, so a portrait crop is only halved: 800x1200
            // becomes 400x600.
            Const.background_view = getResizedBitmap(cubic!!, cubic.height)
            // Online, the result is applied after the timer and any ad; offline, it is applied and
            // the activity finishes straight away without the dialog.
            if (InternetConnection.checkConnection(this)) {
                val adsload = Dialog(this)
                adsload.requestWindowFeature(Window.FEATURE_NO_TITLE)
                adsload.setContentView(R.layout.adsloading)
                val dialogWindow = adsload.window
                dialogWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                adsload.setCanceledOnTouchOutside(false)
                // Cancels a timer left from an earlier tap so that two timers cannot both reach
                // onFinish.
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        // With no loaded ad, the result is applied and the activity finishes at
                        // once. With an ad, this waits until it is dismissed or fails to show.
                        if (mInterstitialAd != null) {
                            // The callback is attached right after show; on dismissal it applies
                            // the background, resets Const.ownbg, closes the loading dialog,
                            // finishes and starts loading the next ad.
                            mInterstitialAd!!.show(this@CropActivity)
                            mInterstitialAd!!.fullScreenContentCallback =  object :FullScreenContentCallback(){
                                override fun onAdFailedToShowFullScreenContent(adError: AdError){
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    // A failed show is routed through the dismissal path so the
                                    // result is still applied and the screen still closes.
                                    onAdDismissedFullScreenContent()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    // Passes the cropped bitmap to Portraitbg.updateImageView and
                                    // sets Const.ownbg to 0; the same steps repeat in the no-ad
                                    // and offline branches.
                                    Portraitbg.updateImageView(Const.background_view)
                                    Const.ownbg = 0
                                    adsload.cancel()
                                    finish()
                                    // Runs after finish because finish only schedules destruction;
                                    // the new load's callback writes into this finishing instance.
                                    loadInterstitialAd()
                                }

                                override fun onAdImpression() {
                                    super.onAdImpression()
                                }
                            }
                        }
                        else
                        {
                            Portraitbg.updateImageView(Const.background_view)
                            Const.ownbg = 0
                            adsload.cancel()
                            finish()
                            loadInterstitialAd()
                        }
                    }
                }.start()
                // Shown after the timer starts and not closable by an outside touch; it is closed
                // only by the timer or ad paths, or by back.
                adsload.show()
            } else {
                Portraitbg.updateImageView(Const.background_view)
                Const.ownbg = 0
                finish()
            }
        }
    }

    fun loadInterstitialAd()
    {
        val adRequest = AdRequest.Builder().build()
        // Asynchronous: the result arrives through the callback, so a done tap soon after onCreate
        // can find mInterstitialAd still null and skip the ad.
        InterstitialAd.load(this,getString(R.string.interstitial_id), adRequest, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                mInterstitialAd = null
            }
        })
    }


    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clears everything saved, including the superclass's view state, so a recreated activity
        // restores nothing and rebuilds from Const.imguri in onCreate.
        outState.clear()
    }

    /**
     * Returns a file URI inside the external cache directory, or null when that directory is
     * unavailable; it serves as the camera output location.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val getImage = externalCacheDir
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, " img.jpg"))
        }
        return outputFileUri
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code leaves the current image untouched.
        if (resultCode == RESULT_OK) {
            Const.imguri = getPickImageResultUri(data)
            println("result" + Const.imguri)
            System.out.println("Bitmap1234")
            mainlayout!!.visibility = View.VISIBLE
            System.out.println("Bitmap12")
            // Decodes here rather than through setImageUriAsync, so getBitmap caps the image at
            // about 1.2 megapixels.
            val bmp = getBitmap(Const.imguri!!)
            mCropImageView!!.setImageBitmap(bmp)
        }
    }

    fun getPickImageResultUri(data: Intent?): Uri? {
        // Defaults to camera: with no intent or no data URI the cache output URI is returned;
        // otherwise only an ACTION_IMAGE_CAPTURE action counts as camera.
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = (action != null
                    && action == MediaStore.ACTION_IMAGE_CAPTURE)
        }
        // In the non-camera case the check above has already proven that data and its URI are
        // non-null.
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    /**
     * Fits the constrained side to maxSize while keeping the aspect ratio, then halves both sides.
     * Example: 1600x900 with maxSize 900 gives a ratio of 1.78, width 900 and height 506, for a
     * result of 450x253.
     */
    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width: Int = image.width
        var height: Int = image.height
        var bitmapRatio: Float = width.toFloat() / height.toFloat()
        println("bitmapRatio$bitmapRatio")
        // A ratio above 1 means landscape, so width is the constrained side; square and portrait
        // images constrain height.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width / 2, height / 2, true)
    }

    /**
     * Holds the bitmap from the most recent imgsave call and is reassigned on each call.
     */
    private var mBmp1: Bitmap? = null
    /**
     * Returns the file path on versions before Android 10; on Android 10 and later, and when the
     * folder can't be created, it returns null.
     */
    fun imgsave(): String? {
        val cubic = mCropImageView!!.croppedImage
        mBmp1 = cubic
        mBmp1 = getResizedBitmap(cubic!!, cubic.height)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = contentResolver
            val values = ContentValues()
            // The timestamp is precise to the second, so two saves in the same second request the
            // same display name.
            values.put(
                MediaStore.Images.Media.DISPLAY_NAME,
                File.separator + "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(
                    Date()
                )
            )
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // Places the image in a DCIM subfolder named by AppUtility.photodir.
            values.put(
                MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir
            )
            try {
                // insert creates the media row and returns its URI; the bitmap is then written to
                // it as PNG, which ignores the quality value of 100.
                val uri = resolver
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                val outStream = resolver.openOutputStream(uri!!)
                mBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, outStream)
                outStream!!.flush()
                outStream.close()
                val toast =
                    Toast.makeText(this@CropActivity, "Saved Successfully..", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            // Writes straight into shared external storage, which on these versions requires the
            // storage write permission.
            val path = Environment.getExternalStorageDirectory().absolutePath
            val storedLocation =
                File(path, AppUtility.photodir)
            // Proceeds when the folder exists or mkdirs creates it; otherwise control falls
            // through to the log line and a null return.
            if (storedLocation.exists() || storedLocation.mkdirs()) {
                val file = File(
                    storedLocation.path + File.separator + "IMG_" + SimpleDateFormat(
                        "yyyyMMdd_HHmmss"
                    ).format(Date()) + ".png"
                )
                Log.e("PATH", file.absolutePath)
                var fOut: FileOutputStream? = null
                try {
                    fOut = FileOutputStream(file)
                    mBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, fOut)
                    fOut.flush()
                    fOut.close()
                    val toast =
                        Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } catch (e: FileNotFoundException) {
                    Log.e("GREC", e.message, e)
                } catch (e: IOException) {
                    Log.e("GREC", e.message, e)
                }
                // Runs even when writing failed; it registers the path with the media store so
                // gallery apps list it, and the callback only logs.
                MediaScannerConnection.scanFile(
                    this, arrayOf(file.absolutePath), null
                ) { path, uri ->
                    Log.i(
                        "ExternalStorage",
                        "Scanned $path:"
                    )
                    Log.i("ExternalStorage", "-> uri=$uri")
                }
                return file.absolutePath
            }
        }
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }

    /**
     * Any exception is swallowed, so a partial clear goes unreported; the cache directory itself
     * is deleted too.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Depth-first: children are deleted before their directory, and the first failure stops the
     * walk and returns false, leaving later entries in place. Null, or a path that is neither a
     * file nor a directory, gives false.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children!!.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    /**
     * Decodes twice, first only the bounds to choose a sample size and then the pixels; an
     * IOException yields null.
     */
    private fun getBitmap(image: Uri): Bitmap? {
        var bm: Bitmap? = null
        try {
            val inputStream: InputStream? = contentResolver.openInputStream(image)
            var options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(inputStream, null, options)
            inputStream!!.close()
            val MAX_IMAGE_SIZE: Double = 1200000.0 // Approx. 1.2MP
            var scale = 1
            // Finds the smallest scale at which area divided by scale squared is at most 1.2 MP.
            // For 4000x3000 (12 MP): 12, then 3, then 1.33, then 0.75, so the loop stops at scale
            // 4.
            while (((options.outWidth * options.outHeight)
                        * (1 / scale.toDouble().pow(2.0))) > MAX_IMAGE_SIZE
            ) {
                scale++
            }
            // A second stream is opened because the bounds pass consumed the first.
            val inputStream2: InputStream? =
                contentResolver.openInputStream(image)
            if (scale > 1) {
                // Steps back one so the sampled image stays above the target and is then scaled
                // down exactly; in the example inSampleSize 3 is rounded down by the decoder to 2,
                // giving 2000x1500.
                scale--
                options = BitmapFactory.Options()
                options.inSampleSize = scale
                var bitmap: Bitmap? = BitmapFactory.decodeStream(inputStream2, null, options)
                val height = bitmap!!.height
                val width = bitmap.width
                // Solves w·h = 1.2 MP at the same aspect ratio with y = sqrt(1.2M / (w/h)) and x =
                // y·w/h; 2000x1500 gives y 948 and x 1264 after truncation.
                val y =
                    sqrt(MAX_IMAGE_SIZE / (width.toDouble() / height.toDouble()))
                val x = y / height * width
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, x.toInt(), y.toInt(), true)
                // The sampled bitmap is recycled because only the scaled copy is returned.
                bitmap.recycle()
                bitmap = scaledBitmap
                System.gc()
                bm = bitmap
            } else {
                // Images already at or under 1.2 MP are decoded at full size without any scaling.
                bm = BitmapFactory.decodeStream(inputStream2)
            }
            inputStream2!!.close()
        } catch (e: IOException) {
        }
        return bm
    }


}
