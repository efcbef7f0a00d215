/*
 * Lets the user recolour parts of an image: the bitmap in Const.finalimg is shown in full colour
 * in imageerase, and a greyscale copy, scaled to fit the layout, is handed to a SplashHoverView
 * added on top of mainLayout. The hover view is only built after mainLayout's first layout pass
 * and a posted runnable, so every tool handler checks Const.finalimg first and then dereferences
 * the companion mHoverView. The tool buttons switch the hover view's mode, toggle panels and pick
 * a tint colour. Done and the import button render mainLayout into a new Const.finalimg. Done then
 * writes it to the gallery; the import button shows an optional interstitial ad, passes the result
 * to Share and finishes.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.os.Parcelable
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import yuku.ambilwarna.AmbilWarnaDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class SplashEffect : AppCompatActivity() {
    /**
     * Shows the colour image under the hover view; the colour picker tints it and the erase tool
     * restores it from original.
     */
    var imageerase: ImageView? = null

    companion object {
        var getimg: ImageView? = null
        var ADMOB_AD_UNIT_ID: String? = null
        /**
         * Request code passed by requestPermission when asking for storage-read and camera access
         * together.
         */
        private const val PERMISSION_REQUEST_CODE = 112

        /**
         * Held in the companion until this instance is destroyed. Each layout pass in
         * setBitmapHeightAndWidth replaces it.
         */
        var mHoverView: SplashHoverView? = null
        /**
         * Shared by every instance in the process, so a colour picked once seeds the picker on the
         * next visit; as an #AARRGGBB literal it starts with alpha 0x80.
         */
        var currentColor = Color.parseColor("#808000FF")
        /**
         * Set true by the erase, magic and repair tools and false only by the zoom tool, where
         * mainLayout takes MultiTouchListener instead.
         */
        @JvmField
        var touch = true

        /**
         * Scales only the alpha channel and keeps RGB. Example: currentColor's alpha 128 with
         * ratio 0.5 gives round(64.0) = 64, so the result is the same colour at alpha 64.
         */
        fun getColorWithAlpha(color: Int, ratio: Float): Int {
            val alpha = Math.round(Color.alpha(color) * ratio)
            val r = Color.red(color)
            val g = Color.green(color)
            val b = Color.blue(color)
            return Color.argb(alpha, r, g, b)
        }

    }
    /**
     * Length in milliseconds of the loading dialog shown before the interstitial ad or the
     * hand-off to Share.
     */
    private val timerMilliseconds1 = 700L
    /**
     * Null until a load succeeds, and set back to null by a failed load; the import flow reads it
     * to choose between showing an ad and finishing at once.
     */
    var mInterstitialAd: InterstitialAd? = null
    var textad: TextView? = null
    private var adtext: TextView? = null
    private var interstitialId: String? = null
    private var countDownTimer: CountDownTimer? = null
    private var magic: LinearLayout? = null
    private var erase: LinearLayout? = null
    private var repair: LinearLayout? = null
    private var zoom: LinearLayout? = null
    private var imprt: LinearLayout? = null
    private var main1: LinearLayout? = null
    private var main2: LinearLayout? = null
    private var bars: LinearLayout? = null
    private var mBmp1: Bitmap? = null
    private val filesavepath = ""
    private var sbEraseSize: SeekBar? = null
    private var sbOffset: SeekBar? = null
    /**
     * Starts as Const.finalimg. It is replaced by the decoded profile.png when that file loads,
     * and then by the scaled greyscale copy given to the hover view.
     */
    var bitmap: Bitmap? = null
    /**
     * Screen width in pixels, used as the hover view's layout width.
     */
    var viewWidth: Int = 0
    var viewHeight: Int = 0
    var bottombarHeight: Int = 0
    var actionBarHeight: Int = 0
    /**
     * Measured height of mainLayout from its first global layout pass; it caps the scaled image
     * height and is the hover view's layout height.
     */
    var image_height: Int = 0
    /**
     * Width of the scaled bitmap, rounded up so the aspect ratio is kept at Const.HEIGHT.
     */
    var final_width: Int = 0
    var appUtility: AppUtility? = null
    private var txtReset: LinearLayout? = null
    /**
     * Display density factor used to turn dp constants into pixels.
     */
    var mDensity: Double = 0.toDouble()
    /**
     * The colour image as it was when the screen opened, kept so the erase tool can restore
     * imageerase after a tint.
     */
    var original: Bitmap? = null

    private var mainLayout: RelativeLayout? = null
    private var mainLayout1: RelativeLayout? = null
    var viewTreeObserver: ViewTreeObserver? = null
    private var adRequest: AdRequest? = null

    /**
     * Asks for storage-read and camera permissions in one request under PERMISSION_REQUEST_CODE.
     */
    private fun requestPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), PERMISSION_REQUEST_CODE)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splasheffects)

        // FLAG_SECURE blocks screenshots of this window and hides its contents on non-secure
        // displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)
        // Requests a garbage collection and then deletes the whole app cache directory before any
        // views are set up.
        freeMemory()
        deleteCache(this)
        initInterstitialAd()

        erase = findViewById<View>(R.id.erase) as LinearLayout
        imprt = findViewById<View>(R.id.imprt) as LinearLayout

        erase!!.setBackgroundResource(R.drawable.splashstickers)

        mainLayout1 = findViewById<View>(R.id.layers) as RelativeLayout
        mainLayout = findViewById<View>(R.id.mainLayout) as RelativeLayout
       // Only registers a layout listener; it runs after onCreate returns, so main1, main2, bars
       // and imageerase, which are assigned further down, exist by the time it fires. mainLayout
       // must already be assigned here because the listener is attached to it at once.
       if (Const.finalimg!=null){
           initImageErase()
       }

        // Erase tool: highlights only this button, puts the hover view in mode 0, removes any
        // touch listener left by the zoom tool and undoes a tint by restoring the original bitmap
        // and clearing the colour filter.
        erase!!.setOnClickListener {
            touch = true
            erase!!.setBackgroundResource(R.drawable.splashstickers)
            magic!!.setBackgroundResource(0)
            repair!!.setBackgroundResource(0)
            zoom!!.setBackgroundResource(0)
            imprt!!.setBackgroundResource(0)
            if (Const.finalimg!=null){
                mHoverView!!.switchMode(0)
                mainLayout!!.setOnTouchListener(null)
                mHoverView!!.setOnTouchListener(null)
                main1!!.setVisibility(View.VISIBLE)
                bars!!.setVisibility(View.VISIBLE)
                main2!!.setVisibility(View.GONE)
                imageerase!!.setImageBitmap(original)
                imageerase!!.clearColorFilter()
            }

        }
        magic = findViewById<View>(R.id.magic) as LinearLayout
        // Magic tool: clears touch listeners and opens the colour picker; the hover view's mode
        // only changes once a colour is confirmed in openDialog.
        magic!!.setOnClickListener {
            touch = true
            magic!!.setBackgroundResource(R.drawable.splashstickers)
            erase!!.setBackgroundResource(0)
            repair!!.setBackgroundResource(0)
            imprt!!.setBackgroundResource(0)
            zoom!!.setBackgroundResource(0)
            if (Const.finalimg!=null){
                mainLayout!!.setOnTouchListener(null)
                mHoverView!!.setOnTouchListener(null)
                openDialog(true)
            }

        }

        repair = findViewById<View>(R.id.repair) as LinearLayout
        // Repair tool: same panel and listener handling as erase but switches the hover view to
        // UNERASE_MODE and leaves imageerase's tint in place.
        repair!!.setOnClickListener {
            repair!!.setBackgroundResource(R.drawable.splashstickers)
            erase!!.setBackgroundResource(0)
            magic!!.setBackgroundResource(0)
            imprt!!.setBackgroundResource(0)
            touch = true
            zoom!!.setBackgroundResource(0)
            if (Const.finalimg!=null){
                mainLayout!!.setOnTouchListener(null)
                mHoverView!!.setOnTouchListener(null)
                mHoverView!!.switchMode(SplashHoverView.UNERASE_MODE)
                main1!!.setVisibility(View.VISIBLE)
                bars!!.setVisibility(View.VISIBLE)
                main2!!.setVisibility(View.GONE)
            }

        }

        zoom = findViewById<View>(R.id.zoom) as LinearLayout
        // Zoom tool: puts the hover view in MOVING_MODE, gives mainLayout a MultiTouchListener and
        // hides both panels; the other tools remove that listener again.
        zoom!!.setOnClickListener {
            zoom!!.setBackgroundResource(R.drawable.splashstickers)
            erase!!.setBackgroundResource(0)
            magic!!.setBackgroundResource(0)
            repair!!.setBackgroundResource(0)
            imprt!!.setBackgroundResource(0)
            if (Const.finalimg!=null){
                mHoverView!!.switchMode(SplashHoverView.MOVING_MODE)
                touch = false
                mainLayout!!.setOnTouchListener(MultiTouchListener())
                main1!!.setVisibility(View.GONE)
                main2!!.setVisibility(View.GONE)
            }

        }
        imageerase = findViewById<View>(R.id.imageerase) as ImageView
        appUtility = AppUtility(applicationContext)

        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        txtReset = findViewById<View>(R.id.reset) as LinearLayout
        sbEraseSize = findViewById<View>(R.id.sbEraseSize) as SeekBar
        sbOffset = findViewById<View>(R.id.sb_Offset) as SeekBar


        bars = findViewById<View>(R.id.bars) as LinearLayout

        // Captured before any save replaces Const.finalimg, so erase always goes back to the image
        // the screen opened with.
        original = Const.finalimg
        imageerase!!.setImageBitmap(Const.finalimg)
        //Reset Code
        txtReset!!.setOnClickListener {
            Log.e("TAG", "onClickRedo")
            // Reset calls the hover view's reset and puts both seek bars back to their starting
            // values: 30 for erase size and 0 for offset.
            if (Const.finalimg!=null){
                mHoverView!!.reset()
                sbEraseSize!!.progress = 30
                sbOffset!!.progress = 0
            }

        }

        // Fallback for initImageErase: if neither profile.png file can be opened, bitmap is still
        // this image when the deferred layout callback scales it.
        bitmap = Const.finalimg


        findViewById<LinearLayout>(R.id.imgback).setOnClickListener {
           onBackPressed()
        }

        val imgDone=findViewById<View>(R.id.done) as LinearLayout
        // Renders the composed mainLayout into a new Const.finalimg, then shows a loading dialog
        // for timerMilliseconds1 before the ad or the hand-off to Share.
        imprt!!.setOnClickListener {

            // Safe call because the hover view may not be built yet; the mode is switched before
            // mainLayout is drawn into a bitmap.
            mHoverView?.switchMode(SplashHoverView.MOVING_MODE)

            if (Const.finalimg!=null){
                val imgResult = save(mainLayout)
                val mask = mHoverView!!.save()
                val result = Bitmap.createBitmap(mask, 0, 0, mask.width, mask.height)

                imageerase!!.setDrawingCacheEnabled(true)
                imageerase!!.buildDrawingCache()
                val bitmap = Bitmap.createBitmap(imageerase!!.getDrawingCache(), 0, 0, mask.width, mask.height)
                imageerase!!.destroyDrawingCache()

                // Replaces the shared image with the rendered mainLayout; Share.updateImageView
                // later receives this bitmap.
                Const.finalimg = imgResult

                val dialog = Dialog(this@SplashEffect)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.adsloading)
                val window = dialog.window
                window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                dialog.setCanceledOnTouchOutside(false)

                // Cancels a timer left from an earlier tap so that only one onFinish can run and
                // finish the activity.
                countDownTimer?.cancel()

                // Runs for 700 ms and ticks every 50 ms; only onFinish does any work.
                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        dialog.dismiss()
                        // With a loaded ad, Share is updated and the activity finished only from
                        // the dismissed or failed-to-show callbacks; without one, both happen at
                        // once.
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(this@SplashEffect)
                            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdShowedFullScreenContent() {
                                    // Loads the next ad as soon as this one is on screen, so a
                                    // later import can show one too.
                                    initInterstitialAd()

                                }
                                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                                    // Called when ad fails to show.

                                    Share.updateImageView(Const.finalimg)
                                    this@SplashEffect.finish()
                                }
                                override fun onAdDismissedFullScreenContent() {
                                    Share.updateImageView(Const.finalimg)
                                    this@SplashEffect.finish()

                                }
                            }
                        } else {
                            Share.updateImageView(Const.finalimg)
                            this@SplashEffect.finish()
                            // Starts loading an ad after finish(), so mInterstitialAd may be
                            // filled for a later visit.
                            initInterstitialAd()

                        }
                    }
                }
                countDownTimer!!.start()

                dialog.show()
            }

        }
        // Done button: renders mainLayout into Const.finalimg like the import flow, but writes the
        // result to the gallery with imgsave and stays on this screen.
        imgDone.setOnClickListener {
            mHoverView?.switchMode(SplashHoverView.MOVING_MODE)

            if (Const.finalimg!=null){
                val imgResult = save(mainLayout)
                val mask = mHoverView!!.save()
                val result = Bitmap.createBitmap(mask, 0, 0, mask.width, mask.height)

                imageerase!!.setDrawingCacheEnabled(true)
                imageerase!!.buildDrawingCache()
                val bitmap = Bitmap.createBitmap(imageerase!!.getDrawingCache(), 0, 0, mask.width, mask.height)
                imageerase!!.destroyDrawingCache()

                Const.finalimg = imgResult

                // The path returned by imgsave is not used here; the toast inside imgsave is the
                // only feedback.
                imgsave()
                Log.i("Ads not loaded","Ads not loaded")


            }

        }


        main1 = findViewById<View>(R.id.main1) as LinearLayout
        main2 = findViewById<View>(R.id.main2) as LinearLayout

        // The offset bar only has an effect while the hover view is in mode 0 or UNERASE_MODE; in
        // any other mode, or before the view exists, moving it changes nothing.
        sbOffset!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (0 == mHoverView?.mode || SplashHoverView.UNERASE_MODE == mHoverView?.mode) {
                    mHoverView!!.setCircleSpace(progress)
                    Log.e("OFFSET", "" + progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Unlike the offset bar this applies in any mode, and is skipped only while mHoverView is
        // null.
        sbEraseSize!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                mHoverView?.setEraseOffset(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /**
     * Finalization and both gc calls are only requests to the runtime; none of them guarantees
     * memory is freed.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Removes the cache directory and everything in it; any exception from deleteDir is caught and
     * ignored.
     */
    fun deleteCache(context: Context) {
        try {
            deleteDir(context.cacheDir)
        } catch (e: Exception) {
        }

    }

    /**
     * Deletes depth-first: each child must be deleted before the directory itself. It stops and
     * returns false at the first child that fails, and also returns false for null or a path that
     * is neither a file nor a directory.
     */
    fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            return dir.delete()
        } else return if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    /**
     * Writes Const.finalimg as a PNG named IMG_ plus a yyyyMMdd_HHmmss timestamp. On Android Q and
     * later it goes through MediaStore into DCIM/photodir; earlier versions write a file under
     * external storage/photodir and ask the media scanner to index it.
     */
    fun imgsave(): String? {

        // In the MediaStore branch, a successful write still reaches the final return null, so
        // only the legacy branch ever returns a path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mBmp1 = Const.finalimg
            val resolver: ContentResolver = getContentResolver()
            val contentValues = ContentValues()
            // The display name starts with File.separator and has no extension; the MIME type
            // alone marks the entry as PNG.
            val fileName = File.separator + "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(
                Date()
            )
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir
            )
            try {
                // insert returns the new row's URI; a null URI makes the !! throw, and that error
                // is not one of the two exception types caught below.
                val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                resolver.openOutputStream(imageUri!!).use { image ->
                    mBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, image)
                    image!!.flush()

                    // The toast is shown right after compress whatever compress returned, so it
                    // confirms the stream was opened, not that encoding worked.
                    val toast = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {

            val rootPath = File(Environment.getExternalStorageDirectory().absolutePath, AppUtility.photodir)

            // Continues only if the folder exists or could be created; otherwise execution falls
            // through to the failure log and null.
            if (rootPath.exists() || rootPath.mkdirs()) {
                val fname = File(
                    rootPath.path + File.separator + "IMG_" +
                            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".png"
                )

                Log.e("PATH", fname.absolutePath)

                mBmp1 = Const.finalimg
                try {
                    FileOutputStream(fname).use { out ->
                        mBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, out)
                        out.flush()

                        val toast = Toast.makeText(this, "Saved Successfully..", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                    }
                } catch (e: FileNotFoundException) {
                    Log.e("GREC", e.message, e)
                } catch (e: IOException) {
                    Log.e("GREC", e.message, e)
                }

                // Asynchronous: the callback only logs the scanned path and URI, and the method
                // returns before the scan completes.
                MediaScannerConnection.scanFile(
                    this,
                    arrayOf(fname.absolutePath),
                    null
                ) { path, uri ->
                    Log.i(
                        "ExternalStorage", "Scanned $path:"
                    )
                    Log.i(
                        "ExternalStorage",
                        "-> uri=$uri"
                    )
                }
                return fname.absolutePath
            }
        }
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }
    /**
     * Opens an AmbilWarna colour picker seeded with currentColor; supportsAlpha lets the user also
     * choose transparency.
     */
    private fun openDialog(supportsAlpha: Boolean) {
        val dialog = AmbilWarnaDialog(this, currentColor, supportsAlpha,
            object : AmbilWarnaDialog.OnAmbilWarnaListener {
                override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                    // Stored in the companion, so the next opening of the picker, even from a new
                    // instance, starts from this colour.
                    currentColor = color
                    imageerase!!.setImageBitmap(Const.finalimg)
                    // SRC_ATOP paints the chosen colour only over imageerase's non-transparent
                    // pixels, tinting the image while keeping its shape.
                    val colorFilter = PorterDuffColorFilter(currentColor, PorterDuff.Mode.SRC_ATOP)
                    val paint = Paint()
                    paint.colorFilter = colorFilter
                    paint.alpha = 90
                    imageerase!!.setColorFilter(colorFilter)
                    mHoverView!!.setOnTouchListener(null)
                    mHoverView!!.switchMode(0)
                }

                override fun onCancel(dialog: AmbilWarnaDialog) {
                    Toast.makeText(applicationContext, "Action canceled!", Toast.LENGTH_SHORT).show()
                }
            })
        dialog.show()

    }


    /**
     * Both orientations recreate the activity; with onSaveInstanceState clearing its bundle, the
     * new instance rebuilds everything from Const.finalimg.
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
     * Builds a chooser over every activity that answers ACTION_GET_CONTENT for images, with one
     * handler as the main target and the rest passed as EXTRA_INITIAL_INTENTS.
     */
    fun getPickImageChooserIntentgallery(): Intent {

        // Determine Uri of camera image to  save.
        val outputFileUri = getCaptureImageOutputUri()
        val allIntents = ArrayList<Intent>()
        val packageManager = packageManager

        // collect all gallery intents
        val captureIntent = Intent(Intent.ACTION_GET_CONTENT)
        captureIntent.type = "image/*"
        // Each handler gets its own copy of the intent pinned to its component; if none match,
        // reading the last list element throws IndexOutOfBoundsException.
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            allIntents.add(intent)
        }

        // the main intent is the last in the list, unless the documents UI is found
        var mainIntent = allIntents[allIntents.size - 1]
        for (intent in allIntents) {
            if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                mainIntent = intent
                break
            }
        }
        // The main intent is removed so it does not show up twice, once as the chooser target and
        // once among the initial intents.
        allIntents.remove(mainIntent)

        // Create a chooser from the main  intent
        val chooserIntent = Intent.createChooser(mainIntent, "Select Source")

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /**
     * Same chooser layout as the gallery variant, built from camera capture handlers instead; each
     * copy is told to write its photo to the cache-directory URI when one is available.
     */
    fun getPickImageChooserIntent(): Intent {

        // Determine Uri of camera image to  save.
        val outputFileUri = getCaptureImageOutputUri()

        val allIntents = ArrayList<Intent>()
        val packageManager = packageManager

        // collect all camera intents
        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val listCam = packageManager.queryIntentActivities(captureIntent, 0)
        for (res in listCam) {
            val intent = Intent(captureIntent)
            intent.component = ComponentName(res.activityInfo.packageName, res.activityInfo.name)
            intent.setPackage(res.activityInfo.packageName)
            // Without an EXTRA_OUTPUT URI, a camera app typically returns only a small thumbnail
            // in the result data.
            if (outputFileUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
            }
            allIntents.add(intent)
        }

        // the main intent is the last in the list, unless the documents UI is found
        var mainIntent = allIntents[allIntents.size - 1]
        for (intent in allIntents) {
            if (intent.component!!.className == "com.android.documentsui.DocumentsActivity") {
                mainIntent = intent
                break
            }
        }
        allIntents.remove(mainIntent)

        // Create a chooser from the main  intent
        val chooserIntent = Intent.createChooser(mainIntent, "Select Source")

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())

        return chooserIntent
    }

    /**
     * Get URI to image received from capture by camera.

     * @return URI of image file.
     */
    private fun getCaptureImageOutputUri(): Uri? {
        // getExternalCacheDir returns null when external storage is unavailable, and then this
        // returns null too.
        var outputFileUri: Uri? = null
        val getImage = getExternalCacheDir()
        if (getImage != null) {
            outputFileUri = Uri.fromFile(File(getImage.path, " img.jpg"))
        }
        return outputFileUri
    }

    /**
     * Any successful result, whatever its request code, stores the picked URI in Const.imguri and
     * opens CropActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            Const.imguri = getPickImageResultUri(data)
            startActivity(Intent(this, CropActivity::class.java))
        }

    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of the same size and returns it. The view must
     * already be laid out, because createBitmap throws for a width or height of zero. The same
     * bitmap is also written as a PNG to a fixed path, and any failure to open or write that file
     * is ignored.
     */
    fun save(v: View?): Bitmap {

        val bitmap = Bitmap.createBitmap(v!!.width, v.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bitmap)
        v.draw(c)

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream("/sdcard/screen_test.png")
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        if (null != fos) {
            try {
                fos.use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos.flush()
                }
            } catch (e: IOException) {
            }

        }
        // The returned bitmap is independent of whether the file write succeeded.
        return bitmap
    }

    /**
     * Get the URI of the selected image from [.getPickImageChooserIntent].<br></br>
     * Will return the correct URI for camera and gallery image.

     * @param data the returned data of the activity result
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        // Camera is assumed unless the result has data with a URI. Example: a gallery pick with a
        // content URI and no action returns that URI; a null intent returns the cache-directory
        // camera URI.
        var isCamera = true
        if (data != null && data.getData() != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.getData()
    }


    /**
     * Registers a one-shot layout listener on mainLayout so the image is sized only once
     * mainLayout has a measured height.
     */
    private fun initImageErase() {

        viewTreeObserver = mainLayout!!.viewTreeObserver
        if (viewTreeObserver!!.isAlive) {
            viewTreeObserver!!.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed at once so that later layout passes, including the one caused by
                    // adding the hover view, do not load and add a second view.
                    mainLayout!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    image_height = mainLayout!!.measuredHeight
                    Log.e("TAG", "relative height view tree:==>$image_height")
                    Log.e("TAG", "isAlive baaar")


                    // With a cropfile extra, that path is read as a directory holding profile.png;
                    // otherwise profile.png is read from the app-private imageDir folder.
                    if (intent.hasExtra("cropfile")) {
                        var f: File? = null
                        try {
                            f = File(intent.getStringExtra("cropfile"), "profile.png")
                            // use closes the stream after decoding; a missing file only prints the
                            // trace and bitmap stays as it was.
                            bitmap = FileInputStream(f).use { BitmapFactory.decodeStream(it) }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }

                        Log.e("TAG", "bitmap height:===>" + bitmap!!.height)
                        Log.e("TAG", "bitmap width:===>" + bitmap!!.width)
                        setBitmapHeightAndWidth()
                    } else {
                        var f: File? = null
                        try {
                            val cw = ContextWrapper(applicationContext)
                            // app-private "imageDir" folder, created if missing
                            val directory = cw.getDir("imageDir", Context.MODE_PRIVATE)
                            f = File(directory, "profile.png")
                            bitmap = FileInputStream(f).use { BitmapFactory.decodeStream(it) }
                        } catch (e: FileNotFoundException) {
                            e.printStackTrace()
                        }
                        setBitmapHeightAndWidth()
                    }


                }
            })
        }
    }

    /**
     * Converts the dp bar heights to pixels, then in a posted runnable scales the bitmap to fit,
     * converts it to greyscale, builds the hover view centred in mainLayout at screen width by
     * measured height, and selects the initial tool.
     */
    private fun setBitmapHeightAndWidth() {

        mDensity = resources.displayMetrics.density.toDouble()
        // At density 2.0 these come to 220 px and 120 px.
        actionBarHeight = (110.0 * mDensity).toInt()
        bottombarHeight = (60.0 * mDensity).toInt()

        mainLayout!!.post(object : Runnable {
            override fun run() {
                viewWidth = resources.displayMetrics.widthPixels
                viewHeight = image_height

                // Example: screen width 1080 and a 2000×3000 bitmap give a fitted height of
                // 1080*3000/2000 = 1620. If mainLayout is 1500 tall, Const.HEIGHT becomes 1500;
                // otherwise it stays 1620.
                val fittedHeight = (DisplayMetricsHandler.getScreenWidth() * bitmap!!.height) /
                        bitmap!!.getWidth()
                if (fittedHeight <= image_height) {
                    println("Height n$fittedHeight")
                    Const.HEIGHT = fittedHeight
                } else {
                    println("Height m$image_height")
                    Const.HEIGHT = image_height
                }
                // Width that keeps the aspect ratio at the chosen height: with Const.HEIGHT 1500
                // and a 2000×3000 bitmap, 1500*2000/3000 = 1000.0, so final_width is 1000.
                val f = (Const.HEIGHT * bitmap!!.width.toFloat() / bitmap!!.height.toFloat()).toDouble()
                final_width = Math.ceil(f).toInt()
                // The filter flag is false, so scaling uses nearest-neighbour sampling.
                bitmap = Bitmap.createScaledBitmap(bitmap!!, final_width, Const.HEIGHT, false)
                // The hover view receives the greyscale copy, while imageerase keeps showing the
                // colour image.
                bitmap = toGrayscale(bitmap)
                //Initialize Hover View
                mHoverView = SplashHoverView(this@SplashEffect, bitmap, final_width, Const.HEIGHT, viewWidth, viewHeight)
                val mHoverViewParams = RelativeLayout.LayoutParams(viewWidth, viewHeight)
                mHoverViewParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                mHoverView!!.setLayoutParams(mHoverViewParams)
                mainLayout!!.addView(mHoverView)

                // MAGIC_MODE and a circle space of 20 are set first; initTabLayout then switches
                // the view to mode 0, so the screen opens in mode 0.
                mHoverView!!.switchMode(SplashHoverView.MAGIC_MODE)
                mHoverView!!.setCircleSpace(20)

                //Initialize Image Erase TabLayout

                initTabLayout()
            }
        })
    }

    /**
     * Puts the screen in its default state: no touch listener on the hover view, mode 0, and the
     * brush panel and bars shown with main2 hidden.
     */
    private fun initTabLayout() {

        mHoverView!!.setOnTouchListener(null)
        mHoverView!!.switchMode(0)
        main1!!.setVisibility(View.VISIBLE)
        bars!!.setVisibility(View.VISIBLE)
        main2!!.setVisibility(View.GONE)
    }

    /**
     * Reads only the image bounds, without decoding pixels. It returns 2 when the image is taller
     * than wide and 1 otherwise or on any error; for example, 1000×1500 gives 2 and a square image
     * gives 1.
     */
    private fun getOrientation(uri: Uri): Int {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        try {
            BitmapFactory.decodeFile(File(uri.path).absolutePath, options)
            return if (options.outHeight > options.outWidth) {
                2
            } else 1
        } catch (e: Exception) {
        }

        return 1
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size; the input is left unchanged.
     */
    fun toGrayscale(bmpOriginal: Bitmap?): Bitmap {
        val height = bmpOriginal!!.height

        val bmpGrayscale = Bitmap.createBitmap(bmpOriginal.width, height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bmpGrayscale)
        val paint = Paint()
        val cm = ColorMatrix()
        // A saturation of 0 maps every pixel to its luminance and keeps alpha, so transparent
        // areas stay transparent.
        cm.setSaturation(0f)
        val f = ColorMatrixColorFilter(cm)
        paint.colorFilter = f
        c.drawBitmap(bmpOriginal, 0f, 0f, paint)
        return bmpGrayscale
    }

    /**
     * True only when storage-read and camera permissions are both granted.
     */
    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Draws bmp2 over bmp1, with both aligned at the top-left corner. The result has bmp1's size
     * and config, so any part of bmp2 that extends past bmp1 is clipped.
     */
    fun bitmapOverlayToCenter(bmp1: Bitmap, bmp2: Bitmap?): Bitmap {
        val bitmapDynamicSticker = Bitmap.createBitmap(bmp1.width, bmp1.height, bmp1.getConfig())
        val overlayCanvas = Canvas(bitmapDynamicSticker)
        overlayCanvas.drawBitmap(bmp1, 0f, 0f, null)
        overlayCanvas.drawBitmap(bmp2!!, 0f, 0f, null)
        return bitmapDynamicSticker
    }
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clearing after super discards the view-hierarchy state the framework just saved, so a
        // recreated instance starts from its layout defaults.
        outState.clear()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        // The companion reference is cleared only when it belongs to this activity, so destroying
        // an older instance does not drop a newer instance's view.
        if (mHoverView?.context === this) mHoverView = null
        super.onDestroy()
    }

    /**
     * With an image loaded, it asks whether to save; with no image, it simply finishes.
     */
    override fun onBackPressed() {
        if (Const.finalimg != null) {
            val dialog1 = Dialog(this)
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog1.setContentView(R.layout.exit)
            val textView = dialog1.findViewById<TextView>(R.id.textView)
            textView.text = "Save this image?"
            textView.gravity = Gravity.CENTER
            val window = dialog1.window
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog1.setCancelable(true)

            val button = dialog1.findViewById<Button>(R.id.button)
            val button1 = dialog1.findViewById<Button>(R.id.button1)
            val button2 = dialog1.findViewById<Button>(R.id.button2)

            // Keeps the composited view as Const.finalimg, shows it in Share and finishes without
            // writing to the gallery.
            button.setOnClickListener {
                mHoverView!!.switchMode(SplashHoverView.MOVING_MODE)

                val imgResult = save(mainLayout)
                val mask = mHoverView!!.save()
                val result =
                    Bitmap.createBitmap(mask, 0, 0, mask.width, mask.height)


                imageerase!!.setDrawingCacheEnabled(true)
                imageerase!!.buildDrawingCache()
                val bitmap = Bitmap.createBitmap(
                    imageerase!!.getDrawingCache(),
                    0,
                    0,
                    mask.width,
                    mask.height
                )
                imageerase!!.destroyDrawingCache()

                Const.finalimg = imgResult
                Share.updateImageView(Const.finalimg)
                finish()
            }
            // Discards the edits: the dialog closes and the activity finishes without touching
            // Const.finalimg.
            button1.setOnClickListener {
                dialog1.cancel()
                this.finish()
            }
            // Only closes the dialog and stays on the editor.
            button2.setOnClickListener{
                dialog1.cancel()
            }
            dialog1.show()

        } else {
            finish()
        }
    }


    /**
     * Starts an asynchronous load; mInterstitialAd is set only when the load callback runs, so a
     * show attempted earlier sees null.
     */
    fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(this, resources.getString(R.string.interstitial_id), adRequest!!,
            object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }
            })
    }
    object InternetConnection {
        /**
         * Returns true only when the active network is Wi-Fi or mobile data; no active network and
         * any other type both give false.
         */
        fun checkConnection(context: Context): Boolean {
            val conMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = conMgr.activeNetworkInfo
            if (activeNetwork != null) { // connected to the internet
                if (activeNetwork.type == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    return true
                } else if (activeNetwork.type == ConnectivityManager.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                    return true
                }
            } else {
                // not connected to the internet
                return false
            }
            return false
        }
    }


}
