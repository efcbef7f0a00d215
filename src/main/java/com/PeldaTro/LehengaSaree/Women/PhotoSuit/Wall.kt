/*
 * A full-screen screen with a banner ad and a one-page pager whose only page is a
 * FragmentWallpaper of random, non-GIF images. onCreate first clears the app's internal cache
 * directory and asks for garbage collection, then loads the ad, attaches the pager and wires the
 * back control. Helper methods build a gallery-pick intent or a camera-capture intent whose output
 * is a FileProvider URI in the external cache. onActivityResult turns any successful result into
 * an image URI and stores it in Const.imguri. Both back paths open a confirm dialog, and only its
 * confirm button finishes the activity.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout

import java.io.File

/**
 * As the tab listener, only onTabSelected does anything: it moves the pager to the tab's position.
 */
class Wall : AppCompatActivity(), TabLayout.OnTabSelectedListener {

    val context: Context = this

    var tab1: TabLayout? = null
    /**
     * Filled in onCreate from the screen width in dp divided by 100.
     */
    var mNoOfColumns: Int = 0

    private var adView: AdView? = null
    private var adRequest: AdRequest? = null

    private var viewPager: ViewPager? = null

    private var chphoto: ImageView? = null
    private var imgBack: LinearLayout? = null
    private var edit: ImageView? = null
    private var save: ImageView? = null
    private var txtTitle: TextView? = null
    private var bbmp: Bitmap? = null

    private val PERMISSION_REQUEST_CODE = 112

    val recyclerViewItems: MutableList<Any> = ArrayList()

    private val placementId = "Interstitial"

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // requestWindowFeature must run before setContentView, because Android throws once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_wall)

        freeMemory()
        // This removes the internal cacheDir and everything in it. Camera captures go to
        // externalCacheDir, so they are not touched here.
        deleteCache(this)

        // admob ad code
        adView = findViewById<View>(R.id.adView) as AdView
        adRequest = AdRequest.Builder().build()
        adView!!.loadAd(adRequest!!)


        viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        // The page count is 1, so the pager holds a single page.
        val adapter = ViewPagerAdapter(supportFragmentManager, 1)
        viewPager!!.adapter = adapter


        // This must run before txtTitle is used, since initComponent is what assigns it; otherwise
        // the !! on the next line throws.
        initComponent()
        txtTitle!!.text = "Wallpapers"

        val context = applicationContext
        // Example: 1080 px at density 2.75 is about 392.7 dp, which divided by 100 gives 3.927 and
        // truncates to 3.
        mNoOfColumns = Utility.calculateNoOfColumns(context)
        StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    fun deleteCache(context: Context) {
        // Any exception is swallowed, so a failed cleanup never stops onCreate.
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletion is depth-first, because a directory can only be deleted once it is empty. It stops
     * at the first child that fails, leaving the rest in place, and a path that does not exist
     * returns false.
     */
    fun deleteDir(dir: File?): Boolean {

        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (element in children) {
                val success = deleteDir(File(dir, element))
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

    fun freeMemory() {
        // These calls are only requests; the runtime may ignore them.
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    // get image from gallery
    fun getPickImageChooserIntentgallery(): Intent {

        getCaptureImageOutputUri()

        // No output extra is set; the picked image's URI comes back as the result intent's data.
        return Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
    }

    // get image from camera
    fun getPickImageChooserIntent(): Intent {

        // Determine Uri of camera image to  save.
        val outputFileUri = getCaptureImageOutputUri()

        val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The camera writes the full-size image to this URI. If externalCacheDir is unavailable,
        // the extra is null.
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)

        return captureIntent
    }

    // Get URI of the file a camera capture is saved to.
    private fun getCaptureImageOutputUri(): Uri? {
        var outputFileUri: Uri? = null
        val getImage = externalCacheDir
        if (getImage != null) {
            // The authority must match a FileProvider declared in the manifest with a path
            // covering the external cache, or getUriForFile throws. The same file name is used on
            // every call, so each capture overwrites the last.
            outputFileUri = FileProvider.getUriForFile(
                this,
                "com.PeldaTro.LehengaSaree.Women.PhotoSuit",
                File(getImage.path, " img.jpg")
            )
        }
        return outputFileUri
    }


    private fun requestPermission() {
        // Both permissions are asked for together under request code 112.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            ), PERMISSION_REQUEST_CODE
        )
    }

    private fun checkPermission(): Boolean {

        val storagePermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        val cameraPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)

        // Returns true only when storage and camera are both granted.
        return if (storagePermission == PackageManager.PERMISSION_GRANTED) {
            cameraPermission == PackageManager.PERMISSION_GRANTED
        } else
            false
    }

    fun initComponent() {
        txtTitle = findViewById(R.id.txtTitle)
        imgBack = findViewById<View>(R.id.imgBack) as LinearLayout
        // The back control goes through onBackPressed, so it shows the same exit dialog.
        imgBack!!.setOnClickListener { onBackPressed()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager!!.currentItem = tab.position
    }

    public override fun onActivityResult(requestcode: Int, resultcode: Int, intent: Intent?) {
        super.onActivityResult(requestcode, resultcode, intent)

        // The request code is not checked, so any successful result is stored. A non-OK result
        // leaves Const.imguri unchanged.
        if (resultcode == RESULT_OK) {
            Const.imguri = getPickImageResultUri(intent)
        }
    }

    // Get URI of the captured or picked image.
    fun getPickImageResultUri(data: Intent?): Uri? {
        // Trace: a camera capture that used EXTRA_OUTPUT often returns a null intent, so isCamera
        // stays true and the cache-file URI is returned. A gallery pick returns a data URI and no
        // capture action, so that URI is returned.
        var isCamera = true
        if (data != null && data.getData() != null) {
            val action = data.action
            isCamera =
                action != null && action == MediaStore.ACTION_IMAGE_CAPTURE
        }
        return if (isCamera) getCaptureImageOutputUri() else data!!.data
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    public override fun onBackPressed() {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.exit1)
        val text = dialog.findViewById<View>(R.id.textView) as TextView
        text.text = "Do you want to exit this page?"
        text.gravity = Gravity.CENTER
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Being cancelable lets the back key dismiss the dialog without exiting.
        dialog.setCancelable(true)
        val dialogButton = dialog.findViewById<View>(R.id.button) as Button
        val dialogCancel = dialog.findViewById<View>(R.id.button1) as Button

        dialogButton.setOnClickListener {
            finish()

        }
        dialogCancel.setOnClickListener { dialog.cancel() }

        dialog.show()
    }


    /**
     * getItem ignores the position, so every page would get the same query.
     */
    inner class ViewPagerAdapter(fm: FragmentManager?, var noOfItems: Int) :
        FragmentStatePagerAdapter(fm!!, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            // Both strings are passed as-is to FragmentWallpaper.newInstance.
            return FragmentWallpaper.newInstance("ORDER BY RAND()", "g.image_extension != 'image/gif'")
        }

        override fun getCount(): Int {
            return noOfItems
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return "Images"
        }
    }

    object Utility {
        fun calculateNoOfColumns(context: Context): Int {
            val displayMetrics = context.resources.displayMetrics
            return (displayMetrics.widthPixels / displayMetrics.density / 100).toInt()
        }
    }

    companion object {

        private const val CAMERA_REQUEST = 1888

        /**
         * Companion fields are static, so they are shared by every Wall instance.
         */
        var img: ImageView? = null

        var dialog1: Dialog? = null
    }

}
