/*
 * Runs one editing screen that stacks a background image, a movable user photo, and any number of
 * stickers and text bubbles. The stacked layout can then be saved as a PNG or set as the
 * wallpaper. The background is shown in mImage, and its unblurred source is kept in
 * Const.background_view. The photo is shown in mImg1 from Const.bmp_view, and each sticker or
 * bubble is added to mImg1's parent and recorded in mViews. The LinearLayout named first is what
 * gets captured. The view handles, the current edit target and the colour flag sit in the
 * companion object, so other classes read and change them directly, and onCreate must run before
 * any of them is used. Picked images come back through onActivityResult, which sends them either
 * to the cut dialog as a new sticker or to CropActivity as a new background, depending on the
 * stick flag.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest
import android.app.Dialog
import android.app.WallpaperManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.text.Editable
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleInputDialog
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.CutActivityDialog
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

import yuku.ambilwarna.AmbilWarnaDialog

/**
 * Implements the touch and click listener interfaces, but onTouch returns false and onClick does
 * nothing. All real handling is done by lambdas that onCreate attaches to individual views.
 * Editing state is split between instance fields and companion fields. A second instance of this
 * activity therefore shares mViews, mCurrentView and the view handles with the first.
 */
class Portraitbg : AppCompatActivity(), View.OnTouchListener, View.OnClickListener {
    private var moreimgs2: Button? = null
    private var moreimgs1: Button? = null
    private var moreimgs: Button? = null
    /**
     * Plain value behind the getScrollX and setScrollX pair further down. No code shown here ever
     * reads it to scroll anything.
     */
    private var scrollX = 0
    private var Text: Editable? = null
    private val TAG = "MainActivity"
    private var mBottom1: LinearLayout? = null
    private var mStatusBarHeight = 0
    private var mBarHeight = 0
    private var mNoOfColumns = 0
    private var barOpacity: SeekBar? = null
    private var barimgOpacity: SeekBar? = null
    /**
     * Last progress read from either opacity bar. Both seek bar listeners overwrite it, so it
     * reflects whichever bar moved most recently, not a per-item value.
     */
    private var alpha = 0
    /**
     * Starting progress of the blur bar, read once in onCreate. It is not updated when the bar
     * moves.
     */
    private var blurimg = 0
    private val NUMBER_OF_ADS5 = 2
    /**
     * Sticker grid source. Each entry becomes one GridItem whose id is its index. The first entry,
     * getpic, is matched by resource in setStickerClickListener and opens the gallery instead of
     * adding a sticker. Reordering the array moves the gallery entry but does not break that
     * match.
     */
    private var stickerDrawables = intArrayOf(

        R.drawable.getpic,
        R.drawable.stick01, R.drawable.stick02, R.drawable.stick03, R.drawable.stick04,
        R.drawable.stick05, R.drawable.stick06, R.drawable.stick07, R.drawable.stick08,
        R.drawable.stick09, R.drawable.stick10, R.drawable.stick11, R.drawable.stick12,
        R.drawable.stick15, R.drawable.stick16, R.drawable.stick17, R.drawable.stick18,
        R.drawable.stick19, R.drawable.stick20, R.drawable.stick21, R.drawable.stick22,
        R.drawable.stick23, R.drawable.stick24, R.drawable.stick25, R.drawable.stick26,
        R.drawable.stick27, R.drawable.stick28, R.drawable.stick29, R.drawable.stick30,
        R.drawable.stick31, R.drawable.stick32, R.drawable.stick33, R.drawable.stick34,
        R.drawable.stick35, R.drawable.stick36, R.drawable.stick37, R.drawable.stick38,
        R.drawable.stick39, R.drawable.stick40, R.drawable.stick41, R.drawable.stick42,
        R.drawable.stick43, R.drawable.stick44, R.drawable.stick45, R.drawable.stick46,
        R.drawable.stick47, R.drawable.stick48, R.drawable.stick49, R.drawable.stick50,
        R.drawable.stick51, R.drawable.stick52, R.drawable.stick53, R.drawable.stick54,
        R.drawable.stick55, R.drawable.stick56, R.drawable.stick57, R.drawable.stick58,
        R.drawable.stick59, R.drawable.stick60
    )
    private var stickertitle: String? = null
    private var noOfColumns = 0
    private var mAlert: AlertDialog.Builder? = null
    private var mFont: Typeface? = null
    /**
     * Colour painted behind the transparent bitmap by changeBackgroundColor. The white default is
     * never drawn until a colour is chosen.
     */
    private var bgColor = Color.WHITE
    private var file: File? = null
    private var uri: Uri? = null
    private var recyclerViewItemsapp: List<*>? = null
    /**
     * Placement matrix for the photo. onCreate seeds it once to centre the image at the focus
     * point, and the touch lambda rebuilds it from scratch on each event. The stored scale,
     * rotation and focus values are therefore the real state, and the matrix is derived from them.
     */
    private val mMatrix = Matrix()
    /**
     * Kept between 0.1 and 10 by ScaleListener.
     */
    private var mScaleFactor = 1f
    private var mRotationDegrees = 0f
    private var mFocusX = 0f
    private var mFocusY = 0f
    /**
     * Changed by ShoveListener and clamped to 0..255.
     */
    private var mAlpha = 255
    private var mImageWidth = 0
    private var mImageHeight = 0
    /**
     * Lock flags use 0 for free and 1 for locked. stickersLocked always changes together with
     * StickerView.islock in the sticklock handler. The duplicate button refuses to add a sticker
     * while it is 1.
     */
    private var stickersLocked = 0
    private var framelock = 1
    /**
     * 0 while mImg1 has a MultiTouchListener attached, and 1 after the photolock button detaches
     * it.
     */
    private var photoLocked = 0
    private var bgLocked = 1
    private val mRecyclerViewItems: MutableList<Any?> = ArrayList()
    private val recyclerViewItems2: MutableList<Any?> = ArrayList()
    private val mRecyclerViewItems1: MutableList<Any?> = ArrayList()
    private val recyclerViewItems5: MutableList<Any?> = ArrayList()
    private var m_Recycler1: RecyclerView? = null
    private var m_Recycler2: RecyclerView? = null
    private var online_Recycler: RecyclerView? = null
    private var textad: TextView? = null
    /**
     * Delay in milliseconds given to both ad timers, for saving and for ad-gated stickers.
     */
    private val timerMilliseconds1: Long = 700
    private var builder: AlertDialog.Builder? = null
    private val FALLBACK_USER_ID = ""
    private val placementId = "Interstitial"
    private val reward = "rewardedVideo"

    private var ADMOB_AD_UNIT_ID1: String? = null
    private var APP_KEY: String? = null
    private var mAdView: AdView? = null
    private var addslay1: FrameLayout? = null
    private var bannerad: String? = null
    var id = "4"
    var name = "Backgrounds & Stickers"
    /**
     * Starting colour handed to the colour picker each time it opens. Nothing shown here updates
     * it from the picked colour, so the picker always reopens at this value.
     */
    var color = Color.YELLOW
    /**
     * Collects every native ad that loads. The list only grows during the activity's life.
     */
    private val mNativeAds: MutableList<NativeAd> = ArrayList()
    /**
     * At most one timer runs at a time. The save button and ad-gated sticker taps both cancel the
     * previous timer before storing and starting the new one.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Stays null until the load callback succeeds, and is set back to null on a failed load. It is
     * a plain public field, so other classes can read it without an accessor.
     */
    @JvmField
    var mInterstitialAd: InterstitialAd? = null
    @JvmField
    var mInterstitialAd1: InterstitialAd? = null


    private var mSticker: Bitmap? = null
    private var mBgBitmap: Bitmap? = null
    private var first: LinearLayout? = null
    private var mDialog1: Dialog? = null
    private var myPhotoAdapter1: GridAdapter? = null
    private var stickerItem: GridItem? = null
    private var movies2: List<*>? = null
    private var movies04: List<*>? = null
    /**
     * When true, onActivityResult dismisses dialog1 after starting CropActivity and resets this
     * flag.
     */
    private var dialog = false
    /**
     * Routing flag for the next picked image. The getpic grid entry sets it to true and the
     * own-background button sets it to false, each just before starting the gallery.
     */
    private var stick = false

    private var mCutActivityDialog: CutActivityDialog? = null
    @JvmField
    var mBubbleInputDialog: BubbleInputDialog? = null
    /**
     * Output location chosen by the pickImageChooserIntent getter. onActivityResult uses it as the
     * picked image only for the CAMERA_REQUEST result.
     */
    private var imageUri: Uri? = null
    /**
     * The image chosen by the last pick. Both pick paths null it first, so a cancelled pick leaves
     * it null and onActivityResult then does nothing.
     */
    private var imguri: Uri? = null
    private var close: LinearLayout? = null
    private var flip: LinearLayout? = null
    private var save: LinearLayout? = null
    private var ownbg: LinearLayout? = null
    private var nonebg: LinearLayout? = null
    private var duplicate: LinearLayout? = null
    private var colorbg: LinearLayout? = null
    private var text: LinearLayout? = null
    private var setwal: LinearLayout? = null
    private var bgs: LinearLayout? = null
    private var bgs1: LinearLayout? = null
    private var stickers: LinearLayout? = null
    private var photolock: LinearLayout? = null
    private var sticklock: LinearLayout? = null
    private var plock: ImageView? = null
    private var slock: ImageView? = null
    private var nonet: LinearLayout? = null

    private var matrix: Matrix? = null
    private var myBitmap: Bitmap? = null
    private var mAppHeight = 0
    private var mAppWidth = 0
    /**
     * Last full-layout capture from imgsave. processImage also reads it as its source bitmap.
     */
    private var mBmp1: Bitmap? = null
    private var mWManager: WallpaperManager? = null
    private var wallpaperBitmap: Bitmap? = null
    private var share: LinearLayout? = null
    private var dialog1: Dialog? = null
    private var dialog2: Dialog? = null

    private var seekclose: ImageView? = null

    private var vg: ViewGroup? = null
    /**
     * The four gesture detectors feed ScaleListener, RotateListener, MoveListener and
     * ShoveListener. Those listeners update mScaleFactor, mRotationDegrees, mFocusX and mFocusY,
     * and mAlpha.
     */
    private var mScaleDetector: ScaleGestureDetector? = null
    private var mRotateDetector: RotateGestureDetector? = null
    private var mMoveDetector: MoveGestureDetector? = null
    private var mShoveDetector: ShoveGestureDetector? = null


    /**
     * Sets the photo's transparency from this bar as 1 − progress/max, with max taken from
     * barOpacity. With a max of 100, progress 25 gives alpha 0.75 and progress 0 leaves the photo
     * opaque. A higher position always means a more transparent photo.
     */
    var barimgOpacityOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            alpha = barimgOpacity!!.progress
            val c: Float = 1 - alpha.toFloat() / barOpacity!!.max.toFloat()
            println("alpha" + c)
            mImg1!!.alpha = c
            println("aaaimg" + mImg1!!.alpha)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
    /**
     * Applies to the text bubble while it is in edit, otherwise to the current sticker, if any.
     */
    var barOpacityOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object :
        SeekBar.OnSeekBarChangeListener {
        // Uses the same mapping as the photo bar: progress 40 of 100 gives alpha 0.6. If nothing
        // is current, the safe call means the change has no target and only alpha is updated.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            alpha = barOpacity!!.progress
            val c: Float = 1 - alpha.toFloat() / barOpacity!!.max.toFloat()
            println("alpha" + c)

            if (mCurrentEditTextView?.isInEdit == true) mCurrentEditTextView!!.alpha = c else mCurrentView?.alpha = c
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
    private var blurred: Bitmap? = null
    var blurOnSeekBarChangeListener: SeekBar.OnSeekBarChangeListener = object :
        SeekBar.OnSeekBarChangeListener {
        // Each change blurs from Const.background_view, not from what mImage currently shows.
        // Moving the bar back down therefore lessens the blur instead of adding to it. Anything
        // that changes the picture in mImage without also storing it in Const.background_view will
        // be replaced by the old background on the next bar move.
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            Const.dr = BitmapDrawable(Const.background_view)
            if (Const.dr != null) {
                val statusBarDrawable = Const.dr
                val statusBarBitmap = statusBarDrawable.bitmap
                // fastblur treats progress below 1 as 1, so the leftmost bar position still gives
                // a slight blur rather than the original picture.
                blurred = fastblur(statusBarBitmap, blur!!.progress)
                mImage!!.setImageBitmap(blurred)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Blurs with the platform ScriptIntrinsicBlur. A fresh RenderScript context is created and
     * destroyed on each call, and each bar movement calls it once. The intrinsic accepts radii
     * greater than 0 and at most 25, and larger values are rejected by the library.
     */
    private fun fastblur(sentBitmap: Bitmap, radius: Int): Bitmap {
        var sentBitmap = sentBitmap
        try {
            // The intrinsic is set up for 4-byte pixels, so the source is first copied into
            // ARGB_8888. If that copy throws, the original bitmap is used as given.
            sentBitmap = RGB565toARGB888(sentBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val radius1 = if (radius < 1) 1 else radius

        // The empty output bitmap matches the source size. The blurred pixels are copied into it
        // after forEach.
        val bitmap = Bitmap.createBitmap(
            sentBitmap.width,
            sentBitmap.height,
            Bitmap.Config.ARGB_8888
        )
        // create an Intrinsic Blur Script using the Renderscript
        val rs = RenderScript.create(this)
        val theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        val tmpIn = Allocation.createFromBitmap(rs, sentBitmap)
        val tmpOut = Allocation.createFromBitmap(rs, bitmap)

        theIntrinsic.setInput(tmpIn)
        theIntrinsic.setRadius(radius1.toFloat())
        theIntrinsic.forEach(tmpOut)
        tmpOut.copyTo(bitmap)
        // The RenderScript context is destroyed only after copyTo, so the returned bitmap is
        // already filled and no longer depends on the context.
        rs.destroy()
        return bitmap
    }

    /**
     * Copies any bitmap into a new ARGB_8888 bitmap through an int array of width × height
     * entries. For a 1080 × 1920 image that is 2,073,600 ints, about 8.3 MB, on top of the new
     * bitmap. The source bitmap is left untouched.
     */
    private fun RGB565toARGB888(img: Bitmap): Bitmap {
        val numPixels = img.width * img.height
        val pixels = IntArray(numPixels)

        //Get pixels.  Each int is the color values for one pixel.
        img.getPixels(pixels, 0, img.width, 0, 0, img.width, img.height)

        //Create a Bitmap of the appropriate format.
        val result = Bitmap.createBitmap(
            img.width,
            img.height, Bitmap.Config.ARGB_8888
        )

        //Set RGB pixels.
        result.setPixels(pixels, 0, result.width, 0, 0, result.width, result.height)
        return result
    }

    /**
     * The get and set pairs from here on only read or replace the backing field. Replacing a
     * SeekBar or RecyclerView through them does not move the listeners or adapters that onCreate
     * and offlinegallery1 attached to the old objects.
     */
    fun getMoreimgs2(): Button? {
        return moreimgs2
    }

    fun setMoreimgs2(moreimgs2: Button?) {
        this.moreimgs2 = moreimgs2
    }

    fun getMoreimgs1(): Button? {
        return moreimgs1
    }

    fun setMoreimgs1(moreimgs1: Button?) {
        this.moreimgs1 = moreimgs1
    }

    fun getMoreimgs(): Button? {
        return moreimgs
    }

    fun setMoreimgs(moreimgs: Button?) {
        this.moreimgs = moreimgs
    }

    fun getScrollX(): Int {
        return scrollX
    }

    fun setScrollX(scrollX: Int) {
        this.scrollX = scrollX
    }

    fun getText(): Editable? {
        return Text
    }

    fun setText(text: Editable?) {
        Text = text
    }

    fun getMBottom1(): LinearLayout? {
        return mBottom1
    }

    fun setMBottom1(mBottom1: LinearLayout?) {
        this.mBottom1 = mBottom1
    }

    fun getMStatusBarHeight(): Int {
        return mStatusBarHeight
    }

    fun setMStatusBarHeight(mStatusBarHeight: Int) {
        this.mStatusBarHeight = mStatusBarHeight
    }

    fun getMBarHeight(): Int {
        return mBarHeight
    }

    fun setMBarHeight(mBarHeight: Int) {
        this.mBarHeight = mBarHeight
    }

    fun getMNoOfColumns(): Int {
        return mNoOfColumns
    }

    fun setMNoOfColumns(mNoOfColumns: Int) {
        this.mNoOfColumns = mNoOfColumns
    }

    fun getBarOpacity(): SeekBar? {
        return barOpacity
    }

    fun setBarOpacity(barOpacity: SeekBar?) {
        this.barOpacity = barOpacity
    }

    fun getAlpha(): Int {
        return alpha
    }

    fun setAlpha(alpha: Int) {
        this.alpha = alpha
    }

    fun getBlurimg(): Int {
        return blurimg
    }

    fun setBlurimg(blurimg: Int) {
        this.blurimg = blurimg
    }

    fun getStickerDrawables(): IntArray {
        return stickerDrawables
    }

    fun setStickerDrawables(stickerDrawables: IntArray) {
        this.stickerDrawables = stickerDrawables
    }

    fun getStickertitle(): String? {
        return stickertitle
    }

    fun setStickertitle(stickertitle: String?) {
        this.stickertitle = stickertitle
    }

    fun getNoOfColumns(): Int {
        return noOfColumns
    }

    fun setNoOfColumns(noOfColumns: Int) {
        this.noOfColumns = noOfColumns
    }

    fun getMAlert(): AlertDialog.Builder? {
        return mAlert
    }

    fun setMAlert(mAlert: AlertDialog.Builder?) {
        this.mAlert = mAlert
    }

    fun getMFont(): Typeface? {
        return mFont
    }

    fun setMFont(mFont: Typeface?) {
        this.mFont = mFont
    }

    fun getBgColor(): Int {
        return bgColor
    }

    fun setBgColor(bgColor: Int) {
        this.bgColor = bgColor
    }

    fun getFile(): File? {
        return file
    }

    fun setFile(file: File?) {
        this.file = file
    }

    fun getUri(): Uri? {
        return uri
    }

    fun setUri(uri: Uri?) {
        this.uri = uri
    }

    /**
     * Unchecked cast of a list that onCreate creates empty. Nothing shown here adds items to it.
     */
    fun getRecyclerViewItemsapp(): List<Any>? {
        return recyclerViewItemsapp as List<Any>?
    }

    fun getFramelock(): Int {
        return framelock
    }

    fun setFramelock(framelock: Int) {
        this.framelock = framelock
    }

    fun getStickersLocked(): Int {
        return stickersLocked
    }

    fun setStickersLocked(stickersLocked: Int) {
        this.stickersLocked = stickersLocked
    }

    fun getPhotoLocked(): Int {
        return photoLocked
    }

    fun setPhotoLocked(photoLocked: Int) {
        this.photoLocked = photoLocked
    }

    fun getBgLocked(): Int {
        return bgLocked
    }

    fun setBgLocked(bgLocked: Int) {
        this.bgLocked = bgLocked
    }

    fun getRecyclerViewItems2(): List<Any?> {
        return recyclerViewItems2
    }

    fun getRecyclerViewItems5(): List<Any?> {
        return recyclerViewItems5
    }

    fun getM_Recycler1(): RecyclerView? {
        return m_Recycler1
    }

    fun setM_Recycler1(m_Recycler1: RecyclerView?) {
        this.m_Recycler1 = m_Recycler1
    }

    fun getM_Recycler2(): RecyclerView? {
        return m_Recycler2
    }

    fun setM_Recycler2(m_Recycler2: RecyclerView?) {
        this.m_Recycler2 = m_Recycler2
    }

    fun getOnline_Recycler(): RecyclerView? {
        return online_Recycler
    }

    fun setOnline_Recycler(online_Recycler: RecyclerView?) {
        this.online_Recycler = online_Recycler
    }

    fun getTextad(): TextView? {
        return textad
    }

    fun setTextad(textad: TextView?) {
        this.textad = textad
    }

    fun getBuilder(): AlertDialog.Builder? {
        return builder
    }

    fun setBuilder(builder: AlertDialog.Builder?) {
        this.builder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_portraitbg)
        // FLAG_SECURE makes the system block screenshots and screen recording of this window. It
        // also keeps the window from showing in the recent-apps thumbnail.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The result of this request arrives in onRequestPermissionsResult with
        // PERMISSION_REQUEST_CODE, which is 112. That handler only acts on codes 1 and 2, so
        // granting or refusing here starts nothing further.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission()) {
                Log.d("Permision granted", "permissioon granted")
            } else {
                requestPermission()
            }
        }

        mAdView = findViewById<View>(R.id.adView) as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)


        loadNativeAds()
        // Both interstitial loads use the same ad unit id but fill different fields. A result for
        // one never overwrites the other.
        loadInterstitialAd()
        loadInterstitialAd1()


        // Some views used by the click lambdas below, such as seekbarlayout, mBlurbar and mImg1,
        // are looked up later in onCreate. That is fine because the lambdas only run after
        // onCreate has returned.
        sticklock = findViewById(R.id.sticklock)
        slock = findViewById(R.id.slock)
        photolock = findViewById(R.id.photolock)
        plock = findViewById(R.id.plock)
        bgblur = findViewById(R.id.bgblur)
        photoop = findViewById(R.id.photoop)
        stickop = findViewById(R.id.stickop)
        seekclose = findViewById(R.id.seekclose)
        topmenu = findViewById(R.id.topmenu)


        // photoLocked 0 means the photo can be moved. Locking removes its touch listener, and
        // unlocking attaches a fresh MultiTouchListener, so earlier gesture state is not kept.
        photolock!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            if (Const.bmp_view != null) {
                if (photoLocked == 0) {
                    Log.d("stickersLocked: $stickersLocked", "stickersLocked: $stickersLocked")
                    Log.d("framelock: $framelock", "bgLocked: $bgLocked")
                    plock!!.setImageResource(R.drawable.ic_lock_white_24dp)
                    mImg1!!.setOnTouchListener(null)
                    photoLocked = 1
                } else {
                    photoLocked = 0
                    Log.d("stickersLocked: $stickersLocked", "stickersLocked: $stickersLocked")
                    Log.d("framelock:... $framelock", "bgLocked:... $bgLocked")
                    plock!!.setImageResource(R.drawable.ic_lock_open_white_24dp)
                    mImg1!!.setOnTouchListener(MultiTouchListener())
                }
            } else {
                val toast = Toast.makeText(this@Portraitbg, "Add Photo First.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }

        }
        // Sets the shared StickerView.islock flag, which holds one value for all stickers rather
        // than one per view. mViews also holds text bubbles, so a screen with only a bubble on it
        // can still be locked this way.
        sticklock!!.setOnClickListener {
            if (mViews!!.size != 0) {
                seekb!!.visibility = View.GONE
                if (stickersLocked == 0) {
                    Log.d("stickersLocked: $stickersLocked", "stickersLocked: $stickersLocked")
                    Log.d("framelock: $framelock", "bgLocked: $bgLocked")

                    slock!!.setImageResource(R.drawable.ic_lock_white_24dp)
                    StickerView.islock = true
                    stickersLocked = 1
                } else {
                    stickersLocked = 0
                    Log.d("stickersLocked: $stickersLocked", "stickersLocked: $stickersLocked")
                    Log.d("framelock:... $framelock", "bgLocked:... $bgLocked")
                    slock!!.setImageResource(R.drawable.ic_lock_open_white_24dp)
                    StickerView.islock = false
                }
            } else {
                val toast = Toast.makeText(this@Portraitbg, "Add Stickers First.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }


        bgblur!!.setOnClickListener {
            if (Const.background_view != null) {
                // These visibilities are set before the colorclick test and are partly undone by
                // its else branch. Each branch therefore decides the final state of the panel.
                seekb!!.visibility = View.VISIBLE
                topmenu!!.visibility = View.INVISIBLE
                seekbarlayout!!.visibility = View.VISIBLE
                mBlurbar!!.visibility = View.VISIBLE
                mFadebar!!.visibility = View.INVISIBLE

                // colorclick is set by a colour background and cleared when a picture background
                // is set (updateImageView). While it is set there is nothing to blur, so the bars
                // stay hidden and the top menu stays.
                if (!colorclick) {
                    seekb!!.visibility = View.VISIBLE
                    mBlurbar!!.visibility = View.VISIBLE
                    mFadebar!!.visibility = View.INVISIBLE
                    mImgfadebar!!.visibility = View.INVISIBLE
                    mImage!!.isDrawingCacheEnabled = false
                } else {
                    topmenu!!.visibility = View.VISIBLE
                    seekb!!.visibility = View.INVISIBLE
                    mBlurbar!!.visibility = View.INVISIBLE
                    mFadebar!!.visibility = View.INVISIBLE
                    mImgfadebar!!.visibility = View.INVISIBLE
                }
            } else {
                val toast = Toast.makeText(this@Portraitbg, "Add Background First.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
        stickop!!.setOnClickListener {
            // Checks for any sticker or bubble, then shows the bar whose listener changes the item
            // currently in edit. If nothing is in edit, moving that bar only updates alpha.
            if (mViews!!.size != 0) {
                seekb!!.visibility = View.VISIBLE
                topmenu!!.visibility = View.INVISIBLE
                seekbarlayout!!.visibility = View.VISIBLE
                mBlurbar!!.visibility = View.INVISIBLE
                mImgfadebar!!.visibility = View.INVISIBLE
                mFadebar!!.visibility = View.VISIBLE
            } else {
                val toast = Toast.makeText(this@Portraitbg, "Add Sticker First.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
        photoop!!.setOnClickListener {
            // Const.bmp_view is the photo placed in mImg1 during onCreate, so this check follows
            // that shared value rather than what mImg1 currently shows.
            if (Const.bmp_view != null) {
                seekb!!.visibility = View.VISIBLE
                topmenu!!.visibility = View.INVISIBLE
                seekbarlayout!!.visibility = View.VISIBLE
                mBlurbar!!.visibility = View.INVISIBLE
                mImgfadebar!!.visibility = View.VISIBLE
                mFadebar!!.visibility = View.INVISIBLE
            } else {
                val toast = Toast.makeText(this@Portraitbg, "Add Photo First.", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }

        }


        // Reads the status bar height from the platform dimen resource. The value is 0 when that
        // resource is not found.
        mStatusBarHeight = statusBarHeight


        val displaymetrics = DisplayMetrics()
        windowManager.defaultDisplay
            .getMetrics(displaymetrics)
        // Whole-display pixel sizes, stored in companion fields so other classes see them too.
        mWidth = displaymetrics.widthPixels
        mHeight = displaymetrics.heightPixels
        Log.d("mWidth$mWidth", "mHeight$mHeight")


        movies2 = ArrayList<Any?>()
        movies04 = ArrayList<Any?>()
        recyclerViewItemsapp = ArrayList<Any?>()
        windowManager.defaultDisplay
        // The photo's starting point is centred horizontally and placed at 1/2.4 of the height. On
        // a 1080 × 2400 display that gives (540, 1000).
        mFocusX = mWidth / 2f
        mFocusY = mHeight / 2.4f
        Log.d("mFocusX:value: $mFocusX", "mFocusX: mFocusY $mFocusY")


        seekbarlayout = findViewById(R.id.seekbarlayout)
        mFadebar = findViewById(R.id.horizontalScrollView2)
        mBlurbar = findViewById(R.id.horizontalScrollView3)
        mImgfadebar = findViewById(R.id.horizontalScrollView4)
        seekb = findViewById(R.id.seekb)

        mImage = findViewById(R.id.iv_effect_img)

        // Replaces any earlier Const.background_view with the bundled default. The check further
        // down in onCreate therefore always finds a background.
        Const.background_view = BitmapFactory.decodeResource(
            resources,
            R.drawable.walls71
        )
        mImage!!.setImageBitmap(Const.background_view)

        // Tapping the background ends editing on both the current sticker and the current text
        // bubble, which hides their edit handles.
        mImage!!.setOnClickListener {
            mCurrentEditTextView?.setInEdit(false)
            mCurrentView?.setInEdit(false)
        }
        // Closes the slider panel and returns to the top menu. It also ends the current edit, so
        // the next bar movement has no visible target until an item is reselected.
        seekclose!!.setOnClickListener {
            mCurrentEditTextView?.setInEdit(false)
            mCurrentView?.setInEdit(false)
            seekb!!.visibility = View.GONE
            topmenu!!.visibility = View.VISIBLE
            seekbarlayout!!.visibility = View.VISIBLE
            mBlurbar!!.visibility = View.INVISIBLE
            mImgfadebar!!.visibility = View.INVISIBLE
            mFadebar!!.visibility = View.INVISIBLE
        }

        // Both dialogs are created once and reused. Their completion callbacks are set further
        // down in onCreate, before any button can open them.
        mCutActivityDialog = CutActivityDialog(this)
        mBubbleInputDialog = BubbleInputDialog(this)


        // mViews is a companion field, so each new instance starts it empty. It records every
        // sticker and text bubble added to vg, and the sticklock and stickop buttons test its
        // size.
        mViews = ArrayList()
        mViews!!.clear()
        mImg1 = findViewById(R.id.iv_back_img)
        // Stickers and bubbles are added to the photo's own parent. Children added later are drawn
        // above earlier ones, so new items appear on top of the photo and of older stickers.
        vg = mImg1!!.parent as ViewGroup
        flip = findViewById(R.id.flip)
        nonebg = findViewById(R.id.nonebg)
        duplicate = findViewById(R.id.duplicate)
        save = findViewById(R.id.save)
        close = findViewById(R.id.close)
        ownbg = findViewById(R.id.own)
        colorbg = findViewById(R.id.bgcolor)
        text = findViewById(R.id.text)
        setwal = findViewById(R.id.setwal)
        stickers = findViewById(R.id.stickers)
        bgs = findViewById(R.id.backgrounds)

        setwal!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)
            val builder = AlertDialog.Builder(this@Portraitbg)
            builder.setMessage("Do you want to set wallpaper?")
            // Only the positive button captures the layout and applies it as the wallpaper.
            builder.setPositiveButton("yes") { dialog, which -> imgsetwall() }
            builder.setNegativeButton("No") { dialog, which -> dialog.cancel() }
            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
        }
        text!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)

            addTextBubble()
        }
        stickers!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)

            // The sticker list is rebuilt from stickerDrawables on every tap. Each item's id is its
            // index, so position 0 is always the gallery entry.
            Log.d("start: " + stickuse, "start:; " + movies2!!.size)
            // The grid title is read by offlinegallery1 when it builds the dialog, so it must be
            // set before that call.
            stickertitle = "Stickers"
            mRecyclerViewItems1.clear()
            var i = 0
            while (i < stickerDrawables.size) {
                val k = stickerDrawables[i]
                Log.d("contdada $i", "k:asasas $k")
                stickerItem = GridItem(i, "Stickers", k, k)
                mRecyclerViewItems1.add(stickerItem!!)
                i++
            }
            offlinegallery1(mRecyclerViewItems1)
        }

        bgs!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)

            // Opens another screen to choose a background. Nothing here waits for a result from
            // it.
            startActivity(Intent(this@Portraitbg, inneroffbgActivity::class.java))
        }

        colorbg!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)

            // The third argument turns on alpha selection in the AmbilWarna picker. The picker
            // always opens at the color field's value.
            val dialog: AmbilWarnaDialog = AmbilWarnaDialog(this@Portraitbg, color,
                true, PortraitbgColorListener(this))
            dialog.show()
        }

        ownbg!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)

            // Clearing imguri and stick makes onActivityResult send the picked image to
            // CropActivity as a background. A cancelled pick does nothing.
            imguri = null
            stick = false
            onGallery()
        }

        close!!.setOnClickListener { onBackPressed() }


        save!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)

            // imgsave first writes the capture to storage. A second capture is then copied into
            // Const.finalimg before destroyDrawingCache runs, so Const.finalimg no longer depends
            // on the cache.
            imgsave()
            first!!.isDrawingCacheEnabled = true
            first!!.buildDrawingCache()
            val bm = first!!.drawingCache
            Const.finalimg = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height)
            first!!.destroyDrawingCache()
            val dialog1 = Dialog(this@Portraitbg)
            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog1.setContentView(R.layout.adsloading)
            dialog1.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog1.setCanceledOnTouchOutside(false)
            // Cancels any running ad timer first, so two loading dialogs never wait on two timers
            // at once.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            countDownTimer = PortraitbgShareAdTimer(this@Portraitbg, dialog1, timerMilliseconds1)
            countDownTimer!!.start()
            dialog1.show()
        }

        nonebg!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)
            // Clearing Const.background_view makes the flip and blur buttons report that no
            // background exists. The none1 drawable is set both as the image and as the view
            // background.
            Const.background_view = null
            mBgBitmap = BitmapFactory.decodeResource(
                this@Portraitbg.resources,
                R.drawable.none1
            )
            mImage!!.setImageBitmap(mBgBitmap)
            mImage!!.setBackgroundResource(R.drawable.none1)
        }
        duplicate!!.setOnClickListener {
            // Duplicates the user's photo as a new free-moving sticker, leaving the placed photo
            // where it is. The duplicate is refused while stickers are locked.
            if (stickersLocked == 0) {
                seekb!!.visibility = View.GONE
                mCurrentView?.setInEdit(false)
                mCurrentEditTextView?.setInEdit(false)

                if (Const.bmp_view != null) {
                    addmyphotoSticker(Const.bmp_view)
                } else {
                    val toast = Toast.makeText(this@Portraitbg, "Add Photo First.", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                }
            } else {
                val dialog = Dialog(this@Portraitbg)
                dialog.setContentView(R.layout.custom)
                dialog.setTitle("Title...")

                // set the custom dialog components - text, image and button
                val text = dialog.findViewById<View>(R.id.text) as TextView
                text.text = "Unlock Stickers First"
                val image = dialog.findViewById<View>(R.id.image) as ImageView
                image.setImageResource(R.drawable.ic_lock_white_hm1)
                val dialogButton = dialog.findViewById<View>(R.id.dialogButtonOK) as Button
                dialogButton.setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        }
        // Mirrors whatever mImage currently shows, using a scale of −1 on x. If the background is
        // blurred, the blurred picture becomes the new Const.background_view, and later blurs
        // start from it. The cast needs mImage to hold a BitmapDrawable.
        flip!!.setOnClickListener {
            seekb!!.visibility = View.GONE
            mCurrentView?.setInEdit(false)
            mCurrentEditTextView?.setInEdit(false)
            if (Const.background_view != null) {
                val matrix4 = Matrix()
                matrix4.postScale(-1f, 1f)
                val bmBackground = (mImage!!.drawable as BitmapDrawable).bitmap
                Const.background_view = Bitmap.createBitmap(
                    bmBackground, 0, 0,
                    bmBackground.width,
                    bmBackground.height,
                    matrix4, true
                )

                mImage!!.setImageBitmap(Const.background_view)
            } else {
                val toast = Toast.makeText(
                    this@Portraitbg, "Add background First.",
                    Toast.LENGTH_SHORT
                )
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            }
        }
        // 50 dp in pixels. At a density of 3.0 that is 150 px.
        mBarHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()

        mNoOfColumns = Utility.calculateNoOfColumns(this)

        if (Const.background_view != null) {
            Log.d(
                "Const.background_view: " + Const.background_view!!.width,
                "Const.background_view: " + Const.background_view!!.height
            )
            mImage!!.setImageBitmap(Const.background_view)
        }
        mAlert = AlertDialog.Builder(this)

        // Shows the photo prepared by an earlier screen. The intrinsic size read just below comes
        // from this drawable.
        mImg1!!.setImageBitmap(Const.bmp_view)
        barOpacity = findViewById(R.id.opacity)
        blur = findViewById(R.id.blur)
        barimgOpacity = findViewById(R.id.imgopacity)

        // Starting values come from the progress set in the layout, not from any saved state.
        alpha = barOpacity!!.progress
        blurimg = blur!!.progress

        first = findViewById(R.id.first)



        // The photo starts unlocked, matching photoLocked's initial 0.
        mImg1!!.setOnTouchListener(MultiTouchListener())


        barOpacity!!.setOnSeekBarChangeListener(barOpacityOnSeekBarChangeListener)
        barimgOpacity!!.setOnSeekBarChangeListener(barimgOpacityOnSeekBarChangeListener)
        blur!!.setOnSeekBarChangeListener(blurOnSeekBarChangeListener)

        val d = mImg1!!.drawable
        mImageHeight = d.intrinsicHeight
        mImageWidth = d.intrinsicWidth

        // Places the photo's centre on the focus point. A 600 × 800 image at scale 1 with focus
        // (540, 1000) is translated by (240, 600).
        val mScaledImageWidth = mImageWidth * mScaleFactor
        val mScaledImageHeight = mImageHeight * mScaleFactor

        val widthDiff = mScaledImageWidth / 2
        val heightDiff = mScaledImageHeight / 2

        mMatrix.postScale(mScaleFactor, mScaleFactor)
        mMatrix.postTranslate(mFocusX - widthDiff, mFocusY - heightDiff)

        mScaleDetector = ScaleGestureDetector(this, ScaleListener())
        mRotateDetector = RotateGestureDetector(this, RotateListener())
        mMoveDetector = MoveGestureDetector(this, MoveListener())
        mShoveDetector = ShoveGestureDetector(this, ShoveListener())

        // A finished cut from the cut dialog becomes a new bitmap sticker, which is put into edit
        // at once.
        mCutActivityDialog!!.setCompleteCallBack { view, mBitmap -> addStickerBitmap(mBitmap) }


        // Emptiness is tested on the dialog's static text rather than on the enteredText argument.
        // An empty entry shows "Welcome". Colour, font and size are always copied from the
        // dialog's static getters.
        mBubbleInputDialog!!.setCompleteCallBack { stickerImageView, enteredText ->
            if (BubbleInputDialog.getText() == "") {
                (stickerImageView as BubbleTextView).setText("Welcome")
            } else {
                (stickerImageView as BubbleTextView).setText(enteredText)
            }
            val textTColor = BubbleInputDialog.getTextColor()
            val textTFont = BubbleInputDialog.getTextFont()
            val textTsize = BubbleInputDialog.getTextSize()
            stickerImageView.setTextColor(textTColor)
            stickerImageView.setTextFont(textTFont)
            stickerImageView.setFontSize(textTsize)
        }

        // Returns false, so the event is not consumed and later handlers still receive it. It only
        // acts on touches of iv_back_img.
        val mTouchListener = View.OnTouchListener { v, event ->
            if (v.id == R.id.iv_back_img) {
                mCurrentEditTextView?.setInEdit(false)
                mCurrentView?.setInEdit(false)

                mScaleDetector!!.onTouchEvent(event)
                mRotateDetector!!.onTouchEvent(event)
                mMoveDetector!!.onTouchEvent(event)
                mShoveDetector!!.onTouchEvent(event)


                val scaledImageCenterX = mImageWidth * mScaleFactor / 2
                val scaledImageCenterY = mImageHeight * mScaleFactor / 2

                // The order matters. The code scales first, then rotates about the centre of the
                // scaled image, then moves that centre onto the focus point. At scale 2, a 300 ×
                // 400 image rotates about (300, 400), and with focus (540, 1000) it is then
                // shifted by (240, 600).
                mMatrix.reset()
                mMatrix.postScale(mScaleFactor, mScaleFactor)
                mMatrix.postRotate(mRotationDegrees, scaledImageCenterX,
                    scaledImageCenterY)
                mMatrix.postTranslate(mFocusX - scaledImageCenterX,
                    mFocusY - scaledImageCenterY)
            }
            false
        }

        // Typeface.createFromAsset throws if the font file is missing from the assets.
        mFont = Typeface.createFromAsset(assets, "fonts/AdventPro-ExtraLight.ttf")


        // Shrinks to 90% around the view's centre. One run plus three reversed repeats at 150 ms
        // each take 600 ms, and the animation ends back at full size.
        mAnim = ScaleAnimation(1f, 0.9f, 1f, 0.9f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)


        mAnim!!.duration = 150
        mAnim!!.interpolator = LinearInterpolator()
        mAnim!!.repeatCount = 3
        mAnim!!.repeatMode = Animation.REVERSE
    }


    /**
     * Every loaded native ad is appended to mNativeAds. Load failures are ignored, leaving the
     * list as it was.
     */
    private fun loadNativeAds() {
        val builder = AdLoader.Builder(this, "" + getString(R.string.native_id))
        builder.forNativeAd { ad ->
            mNativeAds.add(ad)
        }
        val adLoadListener: AdListener = object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {}
        }
        val adLoader = builder.withAdListener(adLoadListener)
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()


        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    fun loadInterstitialAd1() {
        val adRequest = AdRequest.Builder().build()


        InterstitialAd.load(this, getString(R.string.interstitial_id), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd1 = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd1 = null
                }
            })
    }


    private var mAnim: Animation? = null

    /**
     * Clears nothing from the given list, and a new dialog replaces any earlier one in mDialog1
     * without dismissing it.
     */
    private fun offlinegallery1(mRecyclerViewItems1: List<Any?>?) {
        // The list is shown as given. Callers clear and refill it before calling, as the sticker
        // button does.
        Log.d("First click " + mRecyclerViewItems1, "String item:  " + mRecyclerViewItems1!!.size)
        mDialog1 = Dialog(this, R.style.dialog_style)
        mDialog1!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog1!!.setContentView(R.layout.recycle)
        mDialog1!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        mDialog1!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mDialog1!!.setCancelable(true)
        mDialog1!!.setCanceledOnTouchOutside(true)
        mDialog1!!.show()

        val txtTitle = mDialog1!!.findViewById<View>(R.id.txtTitle) as TextView
        val imgBack = mDialog1!!.findViewById<View>(R.id.imgBack) as LinearLayout
        txtTitle.text = stickertitle

        imgBack.setOnClickListener { mDialog1!!.cancel() }
        m_Recycler1 = mDialog1!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        m_Recycler1!!.visibility = View.VISIBLE
        // The grid is a fixed three-column staggered grid and does not use mNoOfColumns.
        val verticalLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        m_Recycler1!!.layoutManager = verticalLayoutManager
        myPhotoAdapter1 = GridAdapter(this, mRecyclerViewItems1)
        m_Recycler1!!.adapter = myPhotoAdapter1
        setStickerClickListener()
        mDialog1!!.show()
    }

    private fun setStickerClickListener() {
        // Items are matched by drawable resource id, not by position. Changing the order of the
        // sticker array therefore does not change which item opens the gallery.
        myPhotoAdapter1!!.setOnItemClickListener { view, resource, movie_id ->
            Log.d("Sticker catagiry: $resource", "Sticker catagiry:$resource")
            when (resource) {
                R.drawable.getpic -> {
                    stick = true
                    imguri = null
                    onGallery()
                    mDialog1!!.cancel()
                }
                else -> run {
                    // Ad-gated stickers are those whose resource id is divisible by 4, and only
                    // while a connection exists. Which ones qualify depends on the numbers the
                    // build assigns, not on their place in the grid. Offline, every sticker is
                    // added at once.
                    if (resource % 4 == 0 && InternetConnection.checkConnection(this@Portraitbg)) {
                        val dialog2 = Dialog(this@Portraitbg)
                        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog2.setContentView(R.layout.adsloading)
                        dialog2.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog2.setCanceledOnTouchOutside(false)
                        if (countDownTimer != null) {
                            countDownTimer!!.cancel()
                        }
                        countDownTimer = PortraitbgStickerAdTimer(this@Portraitbg, resource, dialog2,
                            timerMilliseconds1)
                        countDownTimer!!.start()
                        dialog2.show()
                    } else {
                        addStickerOffline(resource)
                    }
                }
            }
        }
    }

    /**
     * Empties the whole cache directory and requests garbage collection before each sticker.
     * mDialog1 must already have been created by offlinegallery1, or the final cancel throws.
     */
    fun addStickerOffline(offlineSticker: Int) {
        deleteCache(applicationContext)
        freeMemory()
        val stickerView = StickerView(this@Portraitbg)
        val mBitmap = BitmapFactory.decodeResource(resources, offlineSticker)
        stickerView.setImageResource(offlineSticker)
        Log.d("mViews: $mViews", "mViews: $mViews")
        stickerView.setOperationListener(StickerOfflineOperationListener(stickerView))
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        vg!!.addView(stickerView, params)
        mViews!!.add(stickerView)
        setCurrentEdit(stickerView)
        // Resetting the bar calls its listener whenever the value changes. The new sticker is
        // already current, so it gets alpha 1. If the bar was already at 0 no callback runs.
        barOpacity!!.progress = 0
        mDialog1!!.cancel()
    }

    /**
     * Shows a transparent bitmap over the chosen colour, so the colour fills the background.
     * Setting colorclick hides the blur bar from then on. Const.background_view is left as it was.
     */
    fun changeBackgroundColor(colorCode: Int) {
        bgColor = colorCode
        mBgBitmap = BitmapFactory.decodeResource(
            this@Portraitbg.resources,
            R.drawable.transclr
        )
        mImage!!.setImageBitmap(mBgBitmap)
        mImage!!.setBackgroundColor(bgColor)
        colorclick = true
    }

    private fun imgsetwall() {
        if (wallpaperBitmap != null) {
            wallpaperBitmap = null
        }
        // The wallpaper is the drawing cache of the first layout at its on-screen size. The same
        // size is suggested to WallpaperManager.
        first!!.isDrawingCacheEnabled = true
        wallpaperBitmap = first!!.drawingCache
        val drawable: Drawable = BitmapDrawable(wallpaperBitmap)
        if (mWManager != null) {
            mWManager = null
        }
        mWManager = WallpaperManager.getInstance(this)
        // Offset steps of 1 on both axes treat the wallpaper as a single page.
        mWManager!!.setWallpaperOffsetSteps(1f, 1f)
        val width = wallpaperBitmap!!.width
        mWManager!!.suggestDesiredDimensions(width, wallpaperBitmap!!.height)
        try {
            mWManager!!.setBitmap(wallpaperBitmap)
            first!!.isDrawingCacheEnabled = false
            val toast = Toast.makeText(this, "Setwall Done.", Toast.LENGTH_SHORT)
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        } catch (e: IOException) {
        }
    }

    /**
     * Same steps as addStickerOffline but from a bitmap. It neither clears the cache nor closes a
     * dialog, so it can run while no grid is open.
     */
    fun addStickerBitmap(bitmap: Bitmap?) {
        val stickerView = StickerView(this@Portraitbg)
        stickerView.setBitmap(bitmap)
        Log.d("mViews: $mViews", "mViews: $mViews")
        stickerView.setOperationListener(StickerBitmapOperationListener(stickerView))
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        vg!!.addView(stickerView, params)
        mViews!!.add(stickerView)
        setCurrentEdit(stickerView)
        barOpacity!!.progress = 0
    }

    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth first and stops at the first child that fails, returning false and leaving the
     * rest in place. File.list() returns null on an I/O error, and the resulting exception is
     * caught by deleteCache.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            // A directory can only be deleted once it is empty, so this runs after all its
            // children are gone.
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    fun getRecyclerViewItems1(): List<Any?> {
        return mRecyclerViewItems1
    }

    fun addmyphotoSticker(resource: Bitmap?) {
        val stickerView = StickerView(this@Portraitbg)
        stickerView.setBitmap(resource)
        Log.d("mViews: $mViews", "mViews: $mViews")
        stickerView.setOperationListener(MyPhotoStickerOperationListener(stickerView))
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        vg!!.addView(stickerView, params)
        mViews!!.add(stickerView)
        setCurrentEdit(stickerView)
        barOpacity!!.progress = 0
    }

    /**
     * Request code 1 does not equal CAMERA_REQUEST, so the result goes through
     * getPickImageResultUri in onActivityResult.
     */
    fun onGallery() {
        startActivityForResult(pickImageChooserIntentgallery, 1)
    }

    /**
     * Builds a camera intent that writes to IMG_FOLDER/profile_img.jpg under the public Pictures
     * directory. It also stores that location in imageUri. It returns null when the folder is
     * missing and cannot be created.
     */
    val pickImageChooserIntent: Intent?
        get() {
            // Determine Uri of camera image to  save.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val root = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_FOLDER")
            try {
                if (!root.exists()) {
                    if (!root.mkdirs()) {
                        return null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            imageUri = Uri.fromFile(File(root.path + File.separator + "profile_img.jpg"))
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
            return intent
        }

    private val captureImageOutputUri: Uri?
        get() {
            var outputFileUri: Uri? = null
            val getImage = externalCacheDir
            if (getImage != null) {
                outputFileUri = Uri.fromFile(File(getImage.path, " img.jpg"))
            }
            return outputFileUri
        }

    /**
     * Treats the result as a camera shot when there is no data or no data Uri, or when the action
     * is ACTION_IMAGE_CAPTURE. A gallery result with a Uri and no action returns that Uri. A null
     * intent returns the cache file Uri.
     */
    fun getPickImageResultUri(data: Intent?): Uri? {
        var isCamera = true
        if (data != null && data.data != null) {
            val action = data.action
            isCamera = action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) captureImageOutputUri else data!!.data
    }

    val pickImageChooserIntentgallery: Intent
        get() {
            captureImageOutputUri
            return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Code 1 calls onCamera, whose body is empty. Code 2 starts the gallery again.
            1 -> if (RuntimeUtil.verifyPermissions(this, grantResults)) {
                onCamera()
            }
            2 -> if (RuntimeUtil.verifyPermissions(this, window.decorView, grantResults)) {
                onGallery()
            }
        }
    }

    fun onCamera() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK with a request code other than CAMERA_REQUEST, including the gallery's 1,
        // is read as a pick. A cancelled pick keeps imguri null, because both pick paths clear it
        // first.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            imguri = imageUri
        } else if (resultCode == RESULT_OK) {
            if (getPickImageResultUri(data) != null) {
                imguri = getPickImageResultUri(data)
            }
        }
        if (imguri != null) {
            // stick is set only by the gallery entry in the sticker grid. It routes the picked
            // image to the cut dialog as a sticker instead of cropping it as a background; it is
            // reset after one use, and Own clears it before its own pick.
            if (stick == true) {
                try {
                    // If decoding fails, Const.stibmp keeps its earlier value, and the cut dialog
                    // opens with that bitmap.
                    Const.stibmp = MediaStore.Images.Media
                        .getBitmap(this.contentResolver, imguri)
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                CutActivityDialog.freecrop = Const.stibmp
                mCutActivityDialog!!.initView()
                mCutActivityDialog!!.show()
                stick = false
            } else {
                println("Croping")
                // CropActivity receives the image through Const.imguri and Const.ownbg set to 1,
                // not through intent extras. Both must be set before startActivity.
                Const.imguri = imguri
                freeMemory()
                deleteCache(baseContext)
                Const.ownbg = 1
                startActivity(Intent(this, CropActivity::class.java))
                if (dialog) {
                    dialog1!!.dismiss()
                    dialog = false
                }
            }
        }
    }

    /**
     * These calls only ask the runtime to run finalizers and collect garbage. The platform does
     * not promise to free any memory when they return.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Stores the bitmap as the new background source as well, so later blur moves start from it.
     */
    private fun showImage(r: Bitmap) {
        val dr: Drawable = BitmapDrawable(resources, r)
        Const.background_view = r
        mImage!!.setImageDrawable(dr)
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio. With 700, a 1400 × 1000
     * image becomes 700 × 500, 1000 × 1400 becomes 500 × 700, and a square becomes 700 × 700.
     * Smaller images are enlarged too, so 300 × 200 becomes 700 × 466.
     */
    fun getResizedBitmap(image: Bitmap?, maxSize: Int): Bitmap {
        var width = image!!.width
        var height = image.height
        val bitmapRatio = width.toFloat() / height.toFloat()
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }
        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    private fun getOrientation(imagePath: String) {
        File(imagePath).length()
        try {
            val ei = ExifInterface(imagePath)
            val orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            // Only the three plain rotations map to degrees. Flipped or transposed EXIF values map
            // to −1.
            val rotation = when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> 0
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> -1
            }
            processImage(imagePath, rotation)
            if (rotation != -1) {
                processImage(imagePath, rotation)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Works only when mBmp1 is set. The rotated result is copied to a mutable ARGB_8888 bitmap
     * and capped at 700 px on its longer side before it becomes the background.
     */
    private fun processImage(imagePath: String, degree: Int) {
        val options = BitmapFactory.Options()
        options.inPurgeable = true
        mBgBitmap = BitmapFactory.decodeFile(imagePath, options)
        if (mBmp1 != null) {
            // Rotation is applied about the origin by createBitmap. The result is then copied into
            // a mutable ARGB_8888 bitmap before resizing.
            mAppWidth = mBmp1!!.width
            mAppHeight = mBmp1!!.height
            matrix = Matrix()
            matrix!!.postRotate(degree.toFloat())
            val rotatedBitmap = Bitmap.createBitmap(
                mBmp1!!, 0, 0, mAppWidth, mAppHeight, matrix,
                false
            )
            mBgBitmap = rotatedBitmap.copy(Bitmap.Config.ARGB_8888, true)
            mBgBitmap = getResizedBitmap(mBgBitmap, 700)
            // mAppWidth and mAppHeight come from mBmp1 just above. The background is replaced only
            // when both are positive.
            if (mAppWidth > 0 && mAppHeight > 0) {
                Const.background_view = mBgBitmap
                mImage!!.setImageBitmap(mBgBitmap)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Portrait leaves the focus point as it was. Landscape recomputes it from the display's
        // height and width.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val display = windowManager.defaultDisplay
            mFocusX = display.height / 2f
            mFocusY = display.width / 2.4f
            Log.d("mFocusX:Landscape: $mFocusX", "mFocusX: Landscape $mFocusY")
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Clearing after super discards everything super saved, including view state. A recreated
        // activity therefore starts from its onCreate defaults.
        savedInstanceState.clear()
    }

    override fun onClick(view: View) {}
    /**
     * Only one item is in edit at a time. Both the current sticker and the current bubble are
     * taken out of edit before the new sticker is put in.
     */
    private fun setCurrentEdit(stickerView: StickerView) {

        mCurrentView?.setInEdit(false)
        mCurrentEditTextView?.setInEdit(false)

        mCurrentView = stickerView
        stickerView.setInEdit(true)
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        return false
    }

    private val statusBarHeight: Int
        private get() {
            var result = 0
            val resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId)
            }
            return result
        }

    /**
     * Diagonal in pixels divided by diagonal in inches. For 1080 × 1920 at 400 dpi on both axes,
     * the size is 2.7 × 4.8 inches, the diagonal about 5.51, and the result 400.
     */
    private fun getDPI(width: Int, height: Int): Double {
        val screenSizeInInches = getScreenSizeInInches(width, height)
        return Math.sqrt(Math.pow(width.toDouble(), 2.0) + Math.pow(height.toDouble(), 2.0)) / screenSizeInInches
    }

    private fun getScreenSizeInInches(width: Int, height: Int): Double {
        val displayMetrics = resources.displayMetrics
        val widthInches = width.toDouble() / displayMetrics.xdpi
        val heightInches = height.toDouble() / displayMetrics.ydpi
        return Math.sqrt(Math.pow(widthInches, 2.0) + Math.pow(heightInches, 2.0))
    }

    /**
     * Opens the input dialog for the new bubble and then adds the bubble with a blank image. The
     * bubble is in edit and in mViews before any text is entered.
     */
    private fun addTextBubble() {
        println("textview sticker")
        val bubbleTextView = BubbleTextView(this, Color.BLACK, 0L)
        bubbleTextView.setImageResource(R.drawable.tr)
        bubbleTextView.setOperationListener(PortraitbgBubbleTextListener(bubbleTextView, this))
        mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
        mBubbleInputDialog!!.show()
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams
                .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        )
        mViews!!.add(bubbleTextView)
        vg!!.addView(bubbleTextView, params)
        setCurrentEdit(bubbleTextView)
    }

    /**
     * Same rule as the sticker overload, but the bubble becomes mCurrentEditTextView. The opacity
     * bar targets it first while it is in edit.
     */
    private fun setCurrentEdit(bubbleTextView: BubbleTextView) {

        mCurrentView?.setInEdit(false)
        mCurrentEditTextView?.setInEdit(false)

        mCurrentEditTextView = bubbleTextView
        bubbleTextView.setInEdit(true)
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Multiplies by each step's scale so the zoom builds up. 1.0 then 1.2 then 1.2 gives
            // 1.44, and any product above 10 or below 0.1 is clamped.
            mScaleFactor *= detector.scaleFactor
            mScaleFactor = max(0.1f, min(mScaleFactor, 10.0f))
            return true
        }
    }

    object Utility {
        fun calculateNoOfColumns(context: Context): Int {
            val displayMetrics = context.getResources().getDisplayMetrics()
            // Screen width in dp divided by 100, truncated. About 411 dp gives 4 columns.
            val dpWidth = displayMetrics.widthPixels / displayMetrics.density
            return (dpWidth / 100).toInt()
        }
    }

    private inner class MoveListener : MoveGestureDetector.SimpleOnMoveGestureListener() {
        override fun onMove(detector: MoveGestureDetector): Boolean {
            // Adds each frame's change in the gesture focus to the stored focus point, so the
            // photo follows the fingers without jumping to them.
            val d = detector.focusDelta
            mFocusX += d.x
            mFocusY += d.y
            return true
        }
    }

    private inner class RotateListener : RotateGestureDetector.SimpleOnRotateGestureListener() {
        override fun onRotate(detector: RotateGestureDetector): Boolean {
            // Subtracts the reported change, turning the detector's rotation sign around before it
            // goes into the matrix.
            mRotationDegrees -= detector.rotationDegreesDelta
            return true
        }
    }

    private inner class ShoveListener : ShoveGestureDetector.SimpleOnShoveGestureListener() {
        override fun onShove(detector: ShoveGestureDetector): Boolean {
            mAlpha += detector.shovePixelsDelta.toInt()
            // Any shove that would push mAlpha past 255 or below 0 is clamped.
            if (mAlpha > 255) mAlpha = 255 else if (mAlpha < 0) mAlpha = 0
            return true
        }
    }

    /**
     * Ends editing first, so edit handles are not captured if saving follows. btcancel saves and
     * finishes, rate finishes without saving, and later only closes the dialog.
     */
    override fun onBackPressed() {
        mCurrentView?.setInEdit(false)
        mCurrentEditTextView?.setInEdit(false)
        val dialog = Dialog(this@Portraitbg)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit)
        val messageView = dialog.findViewById<TextView>(R.id.textView)
        messageView.text = "Do you want to save this file?"
        messageView.gravity = Gravity.CENTER
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btcancel = dialog.findViewById<Button>(R.id.button)
        val rate = dialog.findViewById<Button>(R.id.button1)
        val later = dialog.findViewById<Button>(R.id.button2)
        btcancel.setOnClickListener {
            imgsave()
            dialog.cancel()
            finish()
        }
        rate.setOnClickListener {
            Log.i("Ads not loaded", "Ads not loaded")
            dialog.cancel()
            finish()
        }
        later.setOnClickListener { dialog.cancel() }
        dialog.show()
    }

    /**
     * Captures the first layout and writes it as a PNG. Android Q and later go through MediaStore
     * under DCIM/photodir, and older versions write to a folder at the storage root. Only the
     * older branch returns the file path, and the Q branch always ends at the final return null.
     */
    fun imgsave(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            first!!.isDrawingCacheEnabled = true
            mBmp1 = first!!.drawingCache
            val resolver = contentResolver
            val contentValues = ContentValues()

            // The name is IMG_ plus a yyyyMMdd_HHmmss timestamp. Two saves within the same second
            // get the same name, and on the older branch the second overwrites the first file.
            contentValues.put(
                MediaStore.MediaColumns.DISPLAY_NAME, File.separator + "IMG_"
                        + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            )
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir
            )
            try {
                val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                resolver.openOutputStream((imageUri)!!).use { fos ->
                    mBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos!!.flush()
                    val toast = Toast.makeText(this@Portraitbg, "Saved Successfully..", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                    // The drawing cache is turned off only when writing succeeds. After an
                    // exception it stays enabled until the next capture changes it.
                    first!!.isDrawingCacheEnabled = false
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            val root = File(Environment.getExternalStorageDirectory().absolutePath, AppUtility.photodir)
            // Continues when the folder exists or can be created. Otherwise it falls through to
            // the failure log and returns null.
            if (root.exists() || root.mkdirs()) {
                val outFile = File(
                    root.path + File.separator + "IMG_"
                            + SimpleDateFormat(
                        "yyyyMMdd_HHmmss"
                    ).format(Date()) + ".png"
                )
                Log.e("PATH", outFile.absolutePath)
                first!!.isDrawingCacheEnabled = true
                mBmp1 = first!!.drawingCache
                var fos: FileOutputStream? = null
                try {
                    fos = FileOutputStream(outFile)
                    fos.use {
                        mBmp1!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                        first!!.isDrawingCacheEnabled = false
                        val toast = Toast.makeText(this@Portraitbg, "Saved Successfully..", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.CENTER, 0, 0)
                        toast.show()
                    }
                } catch (e: FileNotFoundException) {
                    Log.e("GREC", e.message, e)
                } catch (e: IOException) {
                    Log.e("GREC", e.message, e)
                }
                // Scanning lets the media store list the new file. It is started even when writing
                // failed.
                MediaScannerConnection.scanFile(this, arrayOf(outFile.absolutePath), null) { path, uri ->
                    Log.i("ExternalStorage", "Scanned $path:")
                    Log.i("ExternalStorage", "-> uri=$uri")
                }
                return outFile.absolutePath
            }
        }
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }

    private fun requestPermission() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ), PERMISSION_REQUEST_CODE
        )
    }

    /**
     * All three permissions must be granted. A single refusal makes onCreate request all of them
     * again.
     */
    private fun checkPermission(): Boolean {
        val result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        val result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED
    }

    object InternetConnection {
        fun checkConnection(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // Only Wi-Fi and mobile networks count as connected, so other network types return
            // false.
            return if (null != activeNetwork) {
                activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE
            } else false
        }
    }

    /**
     * These fields outlive any single activity instance and are reachable from other classes.
     * Instance methods that use them must run after onCreate has assigned the views.
     */
    companion object {
        private const val CAMERA_REQUEST = 1888
        private const val PERMISSION_REQUEST_CODE = 112
        var nativadistrue = 0
        /**
         * True after a colour background is chosen. updateImageView sets it back to false.
         */
        var colorclick = false
        var nativeadss: List<*>? = null
        @JvmField
        var mViews: ArrayList<View>? = null
        @JvmField
        var mCurrentView: StickerView? = null
        @JvmField
        var mCurrentEditTextView: BubbleTextView? = null
        @JvmField
        var mImg1: ImageView? = null
        var mImage: ImageView? = null
        var mRelimg: RelativeLayout? = null
        @JvmField
        var mFadebar: ScrollView? = null
        @JvmField
        var mImgfadebar: ScrollView? = null
        @JvmField
        var mBlurbar: ScrollView? = null
        @JvmField
        var topmenu: HorizontalScrollView? = null
        @JvmField
        var seekb: LinearLayout? = null
        @JvmField
        var seekbarlayout: RelativeLayout? = null
        var blur: SeekBar? = null
        var photoop: LinearLayout? = null
        var stickop: LinearLayout? = null
        var bgblur: LinearLayout? = null
        var stilock: LinearLayout? = null
        var mHeight = 0
        var mWidth = 0

        var alreadyuse = true

        fun fastblur1(sentBitmap: Bitmap, radius: Int): Bitmap {
            val w = sentBitmap.width
            val h = sentBitmap.height
            val pix = IntArray(w * h)
            sentBitmap.getPixels(pix, 0, w, 0, 0, w, h)
            var r = radius
            // Each pass replaces a pixel by the mean of its eight neighbours at distance r, halving r every pass
            while (r >= 1) {
                // The loop bounds keep all eight neighbours inside the array, so a border r pixels
                // wide is left unchanged in each pass. Pixels are updated in place, so later
                // pixels in the same pass average already-updated neighbours.
                for (y in r until h - r) {
                    for (x in r until w - r) {
                        val top = (y - r) * w + x
                        val topLeft = pix[top - r]
                        val topRight = pix[top + r]
                        val topMid = pix[top]
                        val bottom = (y + r) * w + x
                        val bottomLeft = pix[bottom - r]
                        val bottomRight = pix[bottom + r]
                        val bottomMid = pix[bottom]
                        val i = y * w + x
                        val left = pix[i - r]
                        val right = pix[i + r]
                        // Each 8-bit channel is summed over the eight neighbours, divided by 8
                        // with shr 3, and masked back into place. Eight values of 200 sum to 1600,
                        // and 1600 shr 3 is 200. Even the highest channel's sum stays within an
                        // Int.
                        val red = ((topLeft and 0xff) + (topRight and 0xff) + (topMid and 0xff) +
                                (bottomLeft and 0xff) + (bottomRight and 0xff) + (bottomMid and 0xff) +
                                (left and 0xff) + (right and 0xff)) shr 3 and 0xff
                        val green = ((topLeft and 0xff00) + (topRight and 0xff00) + (topMid and 0xff00) +
                                (bottomLeft and 0xff00) + (bottomRight and 0xff00) + (bottomMid and 0xff00) +
                                (left and 0xff00) + (right and 0xff00)) shr 3 and 0xff00
                        val blue = ((topLeft and 0xff0000) + (topRight and 0xff0000) + (topMid and 0xff0000) +
                                (bottomLeft and 0xff0000) + (bottomRight and 0xff0000) + (bottomMid and 0xff0000) +
                                (left and 0xff0000) + (right and 0xff0000)) shr 3 and 0xff0000
                        // The alpha byte is forced to fully opaque, so any transparency in the
                        // source is lost.
                        pix[i] = red or -0x1000000 or green or blue
                    }
                }
                // A radius of 8 runs passes at 8, 4, 2 and 1, then stops at 0. A radius below 1
                // returns an unchanged copy.
                r /= 2
            }
            val bitmap = Bitmap.createBitmap(w, h, sentBitmap.config)
            bitmap.setPixels(pix, 0, w, 0, 0, w, h)
            return bitmap
        }

        /**
         * Requires onCreate to have set mImage first, or the !! throws.
         */
        @JvmStatic
        fun updateImageView(bitmap: Bitmap) {
            // Changes only what mImage shows. The blur listener reads Const.background_view, so a
            // caller that wants the new picture to be blurred must store it there as well.
            mImage!!.setImageBitmap(bitmap)
            colorclick = false
        }

        var stickuse = true
    }
}
