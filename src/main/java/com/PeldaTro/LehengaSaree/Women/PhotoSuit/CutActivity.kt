/*
 * Lets the user trace a freehand outline over a picture shared through Const.bmp_view and cuts
 * that outline out as a new bitmap. onCreate scales the shared bitmap to a fraction of the
 * display's longer side, sizes crop_it to match and places a FreeCropView inside it. Reset and cut
 * rebuild that view with an empty path, while zoom moves touch handling to a MultiTouchListener on
 * the container. Done, or yes in the back dialog, masks freecrop with FreeCropView.points in
 * applyCrop, writes the result back into Const.bmp_view, hands it to CamActivity and finishes. An
 * interstitial ad is loaded up front and, when one is ready, publishing waits until it is
 * dismissed or fails to show.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Parcelable
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.ArrayList

/**
 * Implements View.OnClickListener only for closeView; every other button gets its own lambda
 * listener in onCreate.
 */
class CutActivity : AppCompatActivity(), View.OnClickListener{
    /**
     * Filled from the display metrics in onCreate. applyCrop uses them as the minimum canvas size,
     * and the larger of the two is the resize target for freecrop.
     */
    private var dis_width = 0
    private var dis_height = 0
    private val scale = 1.5f
    private var freecropview: FreeCropView? = null
    /**
     * Working copy of the shared bitmap after getResizedBitmap. Its pixel size fixes crop_it's
     * layout size, and applyCrop draws it as the source.
     */
    private var freecrop: Bitmap? = null
    private var crop_it: RelativeLayout? = null
    private var zoom: LinearLayout? = null
    private var done: LinearLayout? = null
    private var help: LinearLayout? = null
    private var cut: LinearLayout? = null
    private var ok: LinearLayout? = null
    private var reset: LinearLayout? = null
    private var rotate: LinearLayout? = null
    private var closeView: RelativeLayout? = null
    private var CloseView: ImageView? = null
    private var show: ImageView? = null
    private var our_image: ImageView? = null
    private var text: TextView? = null
    var keepInside = false
    var cropMode = 0
    var viewWidth = 0
    var viewHeight = 0
    var image_height = 0
    /**
     * Output of applyCrop. It stays null until the first crop, and the done path and the back
     * dialog copy it into Const.bmp_view.
     */
    var cutbitmap: Bitmap? = null
    var final_width = 0

    var appUtility: AppUtility? = null
    private var rootRelative: RelativeLayout? = null
    private var matrix: Matrix? = null
    private var dw = 0
    private var dh = 0
    private var height = 0
    private var width = 0
    private var tv_reset: TextView? = null
    private var tv_rotate: TextView? = null
    private var tv_done: TextView? = null
    private var iv_done: ImageView? = null
    private var iv_next: ImageView? = null
    private var iv_prev: ImageView? = null
    private var iv_reset: ImageView? = null
    private var iv_rotate: ImageView? = null
    private var main1: RelativeLayout? = null
    private var main2: RelativeLayout? = null
    private var animFade: Animation? = null
    private var animFadeIn: Animation? = null
    private var animFadeIn1: Animation? = null
    private var adContainerView: FrameLayout? = null
    private var APP_KEY: String? = null

    private val timerMilliseconds1: Long = 700
    private var countDownTimer: CountDownTimer? = null

    private var getphotolay: RelativeLayout? = null
    private var progressDialog: ProgressDialog? = null
    private var TAG: String? = null
    private var galleryphoto = false
    private var dialog = false
    private var dialog1: Dialog? = null
    var id: String = "1"
    var name: String = "Cut screen"
    private var mAdView: AdView? = null

    private var mWidth = 0
    private var mHeight = 0
    private var mAppWidth = 0
    private var mAppHeight = 0
    private var bottomNavigationView: BottomNavigationView? = null
    private val FALLBACK_USER_ID = ""
    private val placementId = "Interstitialvideo"
    private var interstitialId: String? = null
    /**
     * Set by loadInterstitialAd's callbacks. Null means no ad is ready, so done publishes the crop
     * immediately.
     */
    private var mInterstitialAd: InterstitialAd? = null

    companion object{
        private const val REQUEST_TAKE_PHOTO = 1
        private const val PERMISSION_REQUEST_CODE = 112
        /**
         * Lives in the companion, so the flag set by rotateset is shared by every instance of the
         * activity.
         */
        private var rotatevalue = false

        var ADMOB_AD_UNIT_ID: String? = null
        var startimg: LinearLayout? = null
        /**
         * Keeps the aspect ratio and forces the given height. For a 400x200 bitmap and height 300,
         * factor is 1.5 and the result is 600x300, with the width truncated to an Int.
         */
        fun scaleToFitHeight(b: Bitmap, height: Int): Bitmap {
            val factor: Float = height / b.height.toFloat()
            return Bitmap.createScaledBitmap(b, (b.width * factor).toInt(), height,true)
        }

        /**
         * Builds a rotated copy around the origin with filtering, then recycles the input. Callers
         * must not touch img after this call.
         */
        private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
            img.recycle()
            return rotatedImg
        }
        var Cutbmp: Bitmap? = null
        var getimg: ImageView? = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cut2)

        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)

        val displayMetrics = resources.displayMetrics
        dw = displayMetrics.widthPixels
        dh = displayMetrics.heightPixels


        // The banner ad starts loading at once. The interstitial load also starts here so an ad
        // may be ready by the time done is pressed.
        mAdView = findViewById<View>(R.id.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        loadInterstitialAd()

        main1 = findViewById<View>(R.id.rl1) as RelativeLayout

        appUtility = AppUtility(this)


        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        reset = findViewById<View>(R.id.reset) as LinearLayout
        cut = findViewById<View>(R.id.cut) as LinearLayout
        zoom = findViewById<View>(R.id.zoom) as LinearLayout

        // Reset highlights itself, clears crop_it and the preview, empties the path, then lets
        // setlayout add a fresh FreeCropView built from freecrop. The Const.bmp_view guard matters
        // because crop_it, our_image and freecropview are bound only when a bitmap was present in
        // onCreate.
        reset!!.setOnClickListener {
            if (Const.bmp_view != null) {
                reset!!.setBackgroundResource(R.drawable.bgstickers1)
                cut!!.setBackgroundResource(0)
                zoom!!.setBackgroundResource(0)
                crop_it!!.removeAllViews()
                our_image!!.setImageBitmap(null)

                freecropview!!.resetPath()
                setlayout()
            }
        }

        // Cut starts out highlighted as the default mode.
        cut!!.setBackgroundResource(R.drawable.bgstickers1)
        // Performs the same rebuild as reset; the two handlers differ only in which button ends up
        // highlighted.
        cut!!.setOnClickListener {
            if (Const.bmp_view != null) {
                cut!!.setBackgroundResource(R.drawable.bgstickers1)
                reset!!.setBackgroundResource(0)
                zoom!!.setBackgroundResource(0)
                crop_it!!.removeAllViews()
                our_image!!.setImageBitmap(null)
                freecropview!!.resetPath()
                setlayout()
            }
        }

        // Removes touch handling from the current FreeCropView, so tracing stops, and lets
        // MultiTouchListener move the whole crop_it container instead. Going back to tracing goes
        // through reset or cut, which add a new drawing view.
        zoom!!.setOnClickListener {
            if (Const.bmp_view != null) {
                zoom!!.setBackgroundResource(R.drawable.bgstickers1)
                reset!!.setBackgroundResource(0)
                cut!!.setBackgroundResource(0)
                freecropview!!.setOnTouchListener(null)
                crop_it!!.setOnTouchListener(MultiTouchListener())
            }
        }
        findViewById<LinearLayout>(R.id.imgBack).setOnClickListener { onBackPressed() }
        // Everything inside this branch needs the shared bitmap. Without one, main1 is hidden and
        // the crop views stay unbound.
        if (Const.bmp_view != null) {

            /* Start from the bitmap shared through Const */
            freecrop = Const.bmp_view


            width = freecrop!!.width
            height = freecrop!!.height

            println("width.height" + width + "ff" + height)

            crop_it = findViewById<View>(R.id.crop_it) as RelativeLayout


            closeView = findViewById<View>(R.id.closeView) as RelativeLayout
            closeView!!.setOnClickListener(this)
            CloseView = findViewById<View>(R.id.CloseView) as ImageView
            show = findViewById<View>(R.id.show) as ImageView

            our_image = findViewById<View>(R.id.our_image) as ImageView

            rootRelative = findViewById<View>(R.id.rootRelative) as RelativeLayout

            // Stays invisible until done or the back dialog's yes button is pressed.
            rootRelative!!.visibility = View.INVISIBLE

            val metrics = this.resources.displayMetrics
            dis_width = metrics.widthPixels
            dis_height = metrics.heightPixels
            val scale = this.resources.displayMetrics.density
            // Example on a 1080x2340 portrait display: maxSize is 2340, so a landscape source gets
            // width 1300 and a portrait source gets height 1671.
            freecrop = if (dis_width > dis_height) {
                getResizedBitmap(freecrop, dis_width)
            } else {
                getResizedBitmap(freecrop, dis_height)
            }

            // This instance is replaced inside setlayout. The view actually placed in crop_it is
            // the one setlayout creates.
            freecropview = FreeCropView(this@CutActivity, freecrop)
            setlayout()

            main1!!.visibility = View.VISIBLE

        } else {
            main1!!.visibility = View.GONE
        }


        // The field ok is bound to the view with id done.
        ok = findViewById<View>(R.id.done) as LinearLayout
        ok!!.setOnClickListener {
            if (Const.bmp_view != null) {
                rootRelative!!.visibility = View.VISIBLE
                // FreeCropView.points is read through the class and holds the traced outline. An
                // empty list means nothing was traced, so the toast is shown and nothing is cut.
                if (FreeCropView.points.size == 0) {
                    val toast = Toast.makeText(this@CutActivity, "Please Crop it", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    return@setOnClickListener
                }
                // The answer picks SRC_IN or SRC_OUT in applyCrop, deciding whether the traced
                // area or everything outside it is kept.
                keepInside = FreeCropView.keepInside()
                println("boolean_value" + keepInside)
                applyCrop(keepInside)

                // With an ad loaded, the result is published only when the ad is dismissed or fails
                // to show. Otherwise it is published at once. Either way Const.bmp_view is replaced
                // by the cut bitmap before CamActivity is notified and the activity finishes.
                if (mInterstitialAd != null) {
                    mInterstitialAd!!.show(this)
                    mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            super.onAdFailedToShowFullScreenContent(adError)
                            // A failed show calls the dismissal handler directly, so the crop is
                            // still published and the activity still finishes.
                            onAdDismissedFullScreenContent()
                        }

                        override fun onAdShowedFullScreenContent() {
                            super.onAdShowedFullScreenContent()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            super.onAdDismissedFullScreenContent()

                            Const.bmp_view = cutbitmap
                            CamActivity.updateImageView1(Const.bmp_view)
                            CamActivity.callbackv?.onImage2VisibilityChanged(View.VISIBLE)
                            finish()
                            loadInterstitialAd()
                        }

                        override fun onAdImpression() {
                            super.onAdImpression()
                        }
                    }
                } else {
                    Const.bmp_view = cutbitmap
                    CamActivity.updateImageView1(Const.bmp_view)
                    CamActivity.callbackv?.onImage2VisibilityChanged(View.VISIBLE)
                    finish()
                    loadInterstitialAd()
                }
            }
        }
    }

    /**
     * Loads with the id from the interstitial_id string resource. Success stores the ad and
     * failure clears mInterstitialAd, so every call replaces the field's previous value.
     */
    private fun loadInterstitialAd() {
        InterstitialAd.load(this,getString(R.string.interstitial_id), AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                    }
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        mInterstitialAd = null
                    }
                })
    }
    /**
     * Landscape sources (ratio above 1) get width maxSize/1.8 and a height derived from the ratio;
     * other sources get height maxSize/1.4 and a width derived from it. Example: 2000x1000 with
     * maxSize 2340 has ratio 2, giving 1300x650. A square source takes the else branch, giving
     * 1671x1671. The result can be larger or smaller than the source.
     */
    fun getResizedBitmap(image: Bitmap?, maxSize: Int): Bitmap {
        var width = image!!.width.toFloat()
        var height = image.height.toFloat()
        val bitmapRatio = width / height
        println("bitmapRatio"+bitmapRatio)
        if (bitmapRatio > 1) {
            width = maxSize / 1.8f
            height = (width / bitmapRatio).toInt().toFloat()
        } else {
            height = maxSize / 1.4f
            width = (height * bitmapRatio).toInt().toFloat()
        }
        println("bitmawdh"+width)
        println("bitmhgtt"+height)
        return Bitmap.createScaledBitmap(image, width.toInt(), height.toInt(), true)
    }

    /**
     * Both orientations recreate the activity and differ only in the log text. onCreate then
     * rebuilds everything from Const.bmp_view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            recreate()
            Log.e("On Config Change", "LANDSCAPE")
        } else {
            recreate()
            Log.e("On Config Change", "PORTRAIT")
        }
    }

    /**
     * Create a chooser intent for the gallery apps that can pick an image.
     */
    fun getPickImageChooserIntentgallery(): Intent {
        var outputFileUri = captureImageOutputUri

        val allIntents = ArrayList<Intent>()
        val packageManager = packageManager

        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        val listGallery = packageManager.queryIntentActivities(galleryIntent, 0)
        for (res in listGallery) {
            val intent = Intent(galleryIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            allIntents.add(intent)
        }

        // default to the last intent, but prefer the documents UI if it is present
        var mainIntent = allIntents[allIntents.size - 1]
        for (intent in allIntents) {
            if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                mainIntent = intent
                break
            }
        }
        // Removes the main intent from the extras so it is not listed twice in the chooser.
        allIntents.remove(mainIntent)

        // Create a chooser from the main intent
        val chooserIntent = Intent.createChooser(mainIntent, "Select Source")

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /**
     * Create a chooser intent for the camera apps that can capture an image.<br></br>
     * The captured image is written to [captureImageOutputUri] when it is available.
     */
    fun getPickImageChooserIntent(): Intent {

        // Determine Uri of camera image to  save.
        var outputFileUri: Uri? = captureImageOutputUri

        val allIntents = java.util.ArrayList<Intent>()
        val packageManager = packageManager

        // Each camera intent gets EXTRA_OUTPUT when the cache URI exists, so the camera writes the
        // full image to that file instead of returning it in the result.
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            }
            allIntents.add(intent)
        }

        // default to the last intent, but prefer the documents UI if it is present
        var mainIntent = allIntents[allIntents.size - 1]
        for (intent in allIntents) {
            if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                mainIntent = intent
                break
            }
        }
        allIntents.remove(mainIntent)

        // Create a chooser from the main intent
        val chooserIntent = Intent.createChooser(mainIntent, "Select Source")

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /**
     * Get URI to image received from capture by camera.
     *
     * @return Uri to the image in the external cache dir, or null if that dir is unavailable.
     */
    private val captureImageOutputUri: Uri?
        get() {
            // Returns a file URI with a fixed name in externalCacheDir. Repeated calls therefore
            // point at the same file, which lets getPickImageResultUri find a camera image after
            // capture.
            var outputFileUri: Uri? = null
            val getImage = externalCacheDir
            if (getImage != null) {
                outputFileUri = Uri.fromFile(File(getImage.path, " img.jpg"))
            }
            return outputFileUri
        }

    /**
     * Any request code is accepted; only the result code is checked before Const.imguri is
     * overwritten.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            Const.imguri = getPickImageResultUri(data)
        }
    }

    /**
     * The result counts as a camera capture when there is no data URI, or when the action equals
     * ACTION_IMAGE_CAPTURE. A capture resolves to the cache file URI; a gallery pick resolves to
     * the returned content URI.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) captureImageOutputUri else data!!.data
    }

    /**
     * Waits for the next layout of crop_it and removes the listener inside it so the body runs
     * once. It records the measured height, then reloads freecrop from profile.png, either in the
     * directory named by the cropfile extra or in the app-private imageDir.
     */
    private fun initImageErase() {
        val vto = crop_it!!.viewTreeObserver
        if (vto.isAlive) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    crop_it!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    image_height = crop_it!!.measuredHeight
                    Log.e("TAG", "relative height view tree:==>$image_height")
                    Log.e("TAG", "isAlive baaar")
                    if (intent.hasExtra("cropfile")) {
                        try {
                            val fis = FileInputStream(File(intent.getStringExtra("cropfile"), "profile.png"))
                            freecrop = BitmapFactory.decodeStream(fis)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                        Log.e("TAG", "bitmap height:===>" + freecrop!!.height)
                        Log.e("TAG", "bitmap width:===>" + freecrop!!.width)
                    } else {
                        try {
                            val cw = ContextWrapper(this@CutActivity.applicationContext)
                            val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
                            val mypath = File(directory, "profile.png")
                            val fis = FileInputStream(mypath)
                            freecrop = BitmapFactory.decodeStream(fis)
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }


                    }
                }
            })

        }
    }

    /**
     * After a 100 ms delay, publishes cutbitmap into Const.bmp_view, clears the preview and
     * schedules the reload. setlayout runs before that layout callback fires, so the new
     * FreeCropView is sized from the freecrop present at that moment.
     */
    private fun saveImage1() {
        Handler().postDelayed({
            Const.bmp_view = cutbitmap

            our_image!!.setImageBitmap(null)
            initImageErase()

            setlayout()
        }, 100)

    }

    /**
     * Renders the view at its current size into an ARGB_8888 bitmap. It must run after layout,
     * because createBitmap rejects a zero width or height.
     */
    private fun getbitmap(v: View): Bitmap {
        val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        return b
    }

    /**
     * Builds a mask on a canvas of at least display size that also covers freecrop, then draws
     * freecrop at the origin through it. The points must therefore be in freecrop's pixel space,
     * with freecrop placed at 0,0.
     */
    fun applyCrop(keepInside: Boolean) {
        println("ImageCrop=-=-=-=-=-")
        // Each dimension is the larger of display and freecrop. With a 1080x2340 display and a
        // 1300x650 freecrop, the canvas is 1300x2340, so the mask never clips the source.
        val bm = Bitmap.createBitmap(maxOf(dis_width, freecrop!!.width), maxOf(dis_height, freecrop!!.height),
            freecrop!!.config)
        val canvas: Canvas

        canvas = Canvas(bm)
        val paint = Paint()
        // The 5 px blur feathers the mask edge. The default fill style fills the path's enclosed
        // area, which closes the outline back to its first point.
        paint.maskFilter = BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL)
        paint.isAntiAlias = true
        val path = Path()
        // The first point starts the subpath and each later point extends it with a straight
        // segment, in the order the points were recorded.
        for (i in 0 until FreeCropView.points.size) {
            if (i == 0) path.moveTo(FreeCropView.points[i].x.toFloat(), FreeCropView.points[i].y.toFloat())
            else path.lineTo(FreeCropView.points[i].x.toFloat(), FreeCropView.points[i].y.toFloat())
        }

        println("points" + FreeCropView.points.size)
        canvas.drawPath(path, paint)

        // After the mask is drawn, SRC_IN keeps freecrop's pixels only where the mask has alpha,
        // and SRC_OUT keeps them only where it has none.
        if (keepInside) {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        } else {
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        }

        // The bitmap is drawn at 0,0, so the traced points line up only if they are in freecrop's
        // pixel coordinates. setlayout's sizing of crop_it provides that.
        canvas.drawBitmap(freecrop!!, 0f, 0f, paint)


        // Each call replaces cutbitmap with a new bitmap.
        cutbitmap = bm
    }

    /**
     * Scans every pixel with getPixel and keeps the bounding box of those with nonzero alpha (the
     * top byte of the ARGB int). Example: if only (3,5) and (10,8) are opaque, the result is the
     * 8x4 region starting at 3,5. A fully transparent bitmap leaves max below min and returns
     * null.
     */
    fun CropBitmapTransparency(sourceBitmap: Bitmap): Bitmap? {
        var minX = sourceBitmap.width
        var minY = sourceBitmap.height
        var maxX = -1
        var maxY = -1
        for (y in 0 until sourceBitmap.height) {
            for (x in 0 until sourceBitmap.width) {
                val alpha = sourceBitmap.getPixel(x, y) shr 24 and 255
                if (alpha > 0) { // pixel is not 100% transparent
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                }
            }
        }
        return if (maxX < minX || maxY < minY) null // Bitmap is entirely transparent
        else Bitmap.createBitmap(sourceBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1)
    }

    /**
     * Sets the shared rotatevalue flag and returns a filtered, rotated copy of freecrop; freecrop
     * itself is not modified.
     */
    fun rotateset(bitmap: Bitmap, angle: Float): Bitmap {

        rotatevalue = true

        val matrix = Matrix()
        matrix.postTranslate((-freecrop!!.width / 2).toFloat(), (-bitmap.height / 2).toFloat())

        matrix.setRotate(angle)

        return Bitmap.createBitmap(freecrop!!, 0, 0, freecrop!!.width, freecrop!!.height, matrix, true)

    }

    /**
     * Sizes crop_it to freecrop's exact pixel size, so touch coordinates in the drawing view map
     * one to one onto bitmap pixels, which applyCrop depends on. It then adds a new FreeCropView;
     * reset and cut clear crop_it before calling this.
     */
    private fun setlayout() {


        val layoutParams = crop_it!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = freecrop!!.height
        layoutParams.width = freecrop!!.width
        crop_it!!.layoutParams = layoutParams

        freecropview = FreeCropView(this@CutActivity, freecrop)
        crop_it!!.addView(freecropview)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * closeView is the only view registered with this listener, and tapping it hides the view.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.closeView) {
            closeView!!.visibility = View.GONE
        }
    }

    /**
     * inJustDecodeBounds reads only the size, so no pixel memory is allocated. Returns 2 when
     * taller than wide, and 1 for wide, square or unreadable files.
     */
    private fun getOrientation(imgUri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        try {
            BitmapFactory.decodeFile(File(imgUri.path).absolutePath, options)
            return if (options.outHeight > options.outWidth) 2 else 1
        } catch (e: Exception) {
        }

        return 1
    }
    /**
     * Returns true only when both storage read and camera access are granted.
     */
    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
    }
    /**
     * Asks for both permissions in one request under PERMISSION_REQUEST_CODE.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
            PERMISSION_REQUEST_CODE
        )
    }
    /**
     * Clearing after super drops everything saved, including view state. A recreated activity
     * therefore rebuilds solely from Const.bmp_view.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.clear()
    }
    /**
     * Requests finalization and garbage collection; the runtime treats these calls as hints.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * With a bitmap present, a three-button dialog is shown. button saves the crop into
     * Const.bmp_view and shows it in CamActivity, or shows a toast if nothing was traced. button1
     * clears Const.imguri and leaves without saving. button2 only closes the dialog.
     */
    override fun onBackPressed() {
           if (Const.bmp_view != null) {
           var dialog = Dialog(this)
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
           // Uses the exit layout and reuses its text view for the save question.
           dialog.setContentView(R.layout.exit)
               val txtdec = dialog.findViewById<View>(R.id.textView) as TextView
               txtdec.setText("Do you want to save this image ?")

               txtdec.gravity = Gravity.CENTER
               val dialogWindow: Window = dialog.window!!
               dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
               // Cancelable, so the back key dismisses the dialog the same way button2 does.
               dialog.setCancelable(true)
               var yesButton = dialog.findViewById<View>(R.id.button) as Button
               var noButton = dialog.findViewById<View>(R.id.button1) as Button
               var cancelButton = dialog.findViewById<View>(R.id.button2) as Button

               // Repeats the done path, including the empty-points toast, but publishes straight
               // away without showing an interstitial.
               yesButton.setOnClickListener {
                   dialog.cancel()
                   rootRelative!!.visibility = View.VISIBLE
                   if (FreeCropView.points.size == 0) {
                       val toast = Toast.makeText(this@CutActivity, "Please Crop it", Toast.LENGTH_SHORT)
                       toast.setGravity(Gravity.CENTER, 0, 0)
                       toast.show()
                       return@setOnClickListener
                   }
                   keepInside = FreeCropView.keepInside()
                   println("boolean_value" + keepInside)
                   applyCrop(keepInside)

                   Const.bmp_view = cutbitmap
                   CamActivity.updateImageView1(Const.bmp_view)
                   CamActivity.callbackv?.onImage2VisibilityChanged(View.VISIBLE)
                   dialog.cancel()
                   finish()
               }
               noButton.setOnClickListener {
                   dialog.cancel()

                   // Only Const.imguri is cleared; Const.bmp_view keeps the bitmap it already
                   // held.
                   Const.imguri = null
                   finish()
               }

               cancelButton.setOnClickListener {
                   dialog.cancel()

               }
               //now that the dialog is set up, it's time to show it
               dialog.show()
           } else {
               // With no shared bitmap there is nothing to save, so back simply finishes.
               finish()
           }

    }
}
