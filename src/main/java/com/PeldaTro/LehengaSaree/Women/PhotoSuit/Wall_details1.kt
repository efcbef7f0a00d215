/*
 * Shows the bitmap held in Const.walls in a zoomable PhotoView and lets the user share it or apply
 * it as a wallpaper. The share button copies the bitmap into MediaStore and hands its URI to a
 * chooser. The set-wallpaper button opens a single-choice dialog whose Ok handler branches on the
 * remembered choice. Home, lock and both go through WallpaperHelper with the shared progress
 * dialog and coordinator view, Crop opens ActivityCropWallpaper, and the set-with option first
 * writes a PNG via saveFace, which records filesavepath, then offers that file through
 * FileProvider.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.WallpaperHelper
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class Wall_details1 : AppCompatActivity() {
    private var adView: AdView? = null
    private var adRequest: AdRequest? = null
    private var imageView: PhotoView? = null
    /**
     * Set only by saveFace; reading it before any save throws, because the property is lateinit.
     */
    private lateinit var filesavepath: String
    private var mInterstitialAd: InterstitialAd? = null
    private var countDownTimer: CountDownTimer? = null
    private val timerMilliseconds1 = 700L
    var wallpaperHelper: WallpaperHelper? = null
    var progressDialog: ProgressDialog? = null
    var parent_view: CoordinatorLayout? = null
    /**
     * Label of the option picked in the set-wallpaper dialog; compared against string resources
     * when Ok is pressed.
     */
    private var single_choice_selected: String? = null

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wall_details1)
        imageView = findViewById(R.id.image_view)
        // Const.walls must already hold a bitmap when this screen opens; the same bitmap is later
        // shared, saved and set as wallpaper.
        imageView!!.setImageBitmap(Const.walls)
        initInterstitialAd()
        // Created once and reused by every wallpaper action, including being passed to
        // WallpaperHelper.
        progressDialog = ProgressDialog(this)
        wallpaperHelper = WallpaperHelper(this)
        parent_view = findViewById(R.id.coordinatorLayout)

        findViewById<View>(R.id.btn_set_wallpaper)
            .setOnClickListener {
                dialogOptionSetWallpaper()
            }
        findViewById<View>(R.id.btn_share)
            .setOnClickListener {
                val share = Intent(Intent.ACTION_SEND)
                // insertImage copies the bitmap into the shared MediaStore and returns its content
                // URI as a string, which is then sent as EXTRA_STREAM; when the insert fails it
                // returns null and nothing is shared.
                val bitmapUri =
                    Uri.parse(
                        MediaStore.Images.Media.insertImage(
                            contentResolver,
                            Const.walls,
                            null,
                            null
                        ) ?: return@setOnClickListener
                    )
                share.type = "image/png"
                // The receiving app gets temporary read access to the content URI, so it needs no
                // storage permission of its own.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                share.putExtra(
                    Intent.EXTRA_TEXT,
                    "http://play.google.com/store/apps/details?id=" + packageName
                )
                share.putExtra(Intent.EXTRA_STREAM, bitmapUri)
                startActivity(Intent.createChooser(share, "Choose an app"))
            }
    }
    //wallpaper code start

    fun dialogOptionSetWallpaper() {
        val items = resources.getStringArray(R.array.dialog_set_wallpaper)
        // The selection starts at index 0 both in the list and in this field, so pressing Ok
        // without tapping an item still acts on the first entry.
        single_choice_selected = items[0]
        val builder = AlertDialog.Builder(this)
            .setTitle("Set As.")
            .setSingleChoiceItems(
                items,
                0
            ) { dialogInterface, i ->
                single_choice_selected = items[i]
            }
            .setPositiveButton("Ok") { dialogInterface, i ->
                progressDialog!!.setMessage(getString(R.string.msg_preparing_wallpaper))
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
                // Choices are matched by their text, so the labels in R.array.dialog_set_wallpaper
                // must equal these string resources exactly.
                if (single_choice_selected == resources.getString(R.string.set_home_screen)) {
                    // The home, lock and both branches leave the progress dialog open and hand it
                    // to the helper together with the view.
                    wallpaperHelper!!.setWallpaper(
                        parent_view,
                        progressDialog,
                        Const.walls,
                        "home_screen"
                    )
                    progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
                } else if (single_choice_selected == resources.getString(R.string.set_lock_screen)) {
                    wallpaperHelper!!.setWallpaper(
                        parent_view,
                        progressDialog,
                        Const.walls,
                        "lock_screen"
                    )
                    progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
                } else if (single_choice_selected == resources.getString(R.string.set_both)) {
                    // Both applies the same bitmap twice, home first and then lock, sharing the
                    // one dialog.
                    wallpaperHelper!!.setWallpaper(
                        parent_view,
                        progressDialog,
                        Const.walls,
                        "home_screen"
                    )
                    wallpaperHelper!!.setWallpaper(
                        parent_view,
                        progressDialog,
                        Const.walls,
                        "lock_screen"
                    )
                    progressDialog!!.setMessage(getString(R.string.msg_apply_wallpaper))
                } else if (single_choice_selected == "Crop") {
                    startActivity(Intent(applicationContext, ActivityCropWallpaper::class.java))
                    // This branch and the set-with branch close the progress dialog themselves
                    // right after starting the other activity.
                    progressDialog!!.dismiss()
                } else if (single_choice_selected == resources.getString(R.string.set_with)) {
                    // Must run before getUriForFile below, because it is what sets filesavepath.
                    saveFace(Const.walls!!)

                    val intent = Intent(Intent.ACTION_ATTACH_DATA)
                    intent.addCategory(Intent.CATEGORY_DEFAULT)

                    // The authority must match a FileProvider declared in the manifest whose paths
                    // cover the Pictures folder; otherwise getUriForFile throws
                    // IllegalArgumentException.
                    intent.setDataAndType(FileProvider.getUriForFile(this@Wall_details1,
                        "com.PeldaTro.LehengaSaree.Women.PhotoSuit", File(filesavepath)), "image/*")
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    intent.putExtra("mimeType", "image/*")
                    this@Wall_details1.startActivity(Intent.createChooser(intent, "Set as:"))
                    progressDialog!!.dismiss()
                }
            }
            .setNegativeButton("Cancel", null)
        builder.show()
    }

    /**
     * Returns true at once when write access is already granted; otherwise it starts the system
     * request with code 1 and returns false, since the user's answer arrives later through the
     * activity's permission callback.
     */
    fun verifyPermissions(): Boolean {
        val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        return if (ActivityCompat.checkSelfPermission(
                this,
                permissions.get(0)
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                permissions,
                1
            )
            false
        } else {
            true
        }
    }

    //AdMob Interstitial ads
    private fun initInterstitialAd() {
        val unitId = resources.getString(R.string.interstitial_id)
        adRequest = AdRequest.Builder().build()
        // Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs and is reset
        // to null when loading fails, so any caller must check it before showing.
        InterstitialAd.load(this, unitId, adRequest!!, object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
               mInterstitialAd=interstitialAd
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
               mInterstitialAd=null
            }


        })
    }

    fun saveFace(bitmap: Bitmap): String {
        // Files go to the public Pictures folder, in a subfolder named by Const.ALLSUIT_FACE,
        // created together with any missing parents on first use.
        val mediaStorageDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            Const.ALLSUIT_FACE
        )
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(
                    "MyCameraApp",
                    "failed to create directory"
                )
                File(mediaStorageDir.path + File.separator + ".nomedia")
            }
        }
        // Names have one-second resolution, in the form IMG_yyyyMMdd_HHmmss.png, so two saves
        // within the same second write to the same file.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val mediaFile = File(
            mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".png"
        )
        Log.e("PATH", mediaFile.absolutePath)
        try {
            FileOutputStream(mediaFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
                out.flush()
            }
        } catch (e: FileNotFoundException) {
            Log.e("GREC", e.message, e)
        } catch (e: IOException) {
            Log.e("GREC", e.message, e)
        }
        val path = mediaFile.absolutePath
        filesavepath = path
        return path
    }


}
