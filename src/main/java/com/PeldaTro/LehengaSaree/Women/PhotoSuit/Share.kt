/*
 * Shows the finished picture from Const.finalimg and lets the user save it, share it, open splash
 * or blur editing on it, or start a collage. onCreate fills the shared frame view and wires each
 * button. Saving goes through imgsave, which writes a PNG through MediaStore on Android 10 and
 * later, or straight into external storage on older versions. For a collage, goToCollage opens the
 * picker. onActivityResult then decodes and shrinks each picked image into Const.bitmapArray and
 * opens the layout screen that matches the number of images.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Gravity
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * Reads the image to show from Const.finalimg rather than from its launch intent, so that value
 * must be set before this screen starts.
 */
class Share : AppCompatActivity() {

    private var back: LinearLayout? = null
    private var colg: LinearLayout? = null
    private var blur: LinearLayout? = null
    private var splash: LinearLayout? = null
    private var dwlad: LinearLayout? = null
    private var otshare: LinearLayout? = null

    private var adContainerView: FrameLayout? = null
    private var mAdView: AdView? = null

    companion object {
        private const val READ_STORAGE_CODE = 1001

        /**
         * Kept in the companion so other screens can replace the shown bitmap; it points at the
         * view of the most recently created Share, and is cleared when that Share is destroyed.
         */
        var frame: ImageView? = null

        /**
         * Marked JvmStatic so Java code can call Share.updateImageView directly instead of going
         * through Companion.
         */
        @JvmStatic
        fun updateImageView(finalimg: Bitmap) {
            // Does nothing while no Share is open; a new Share shows Const.finalimg in onCreate.
            frame?.setImageBitmap(finalimg)
        }
    }

    private var bmp:Bitmap?=null
    private var mBitmap:Bitmap?=null
    /**
     * Starts empty and is replaced by the picker's path list in onActivityResult; the list size
     * later chooses the collage layout.
     */
    private var pathList: ArrayList<String>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks it in the
        // recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE)

        mAdView = findViewById(R.id.adView)

        val adRequest = AdRequest.Builder().build()
        // The banner comes from the layout; the `!!` throws if activity_share has no adView.
        mAdView!!.loadAd(adRequest)

        back = findViewById(R.id.back)
        dwlad = findViewById(R.id.dwlad)
        // Writing the companion field means the most recently created Share is the one that
        // updateImageView refreshes.
        frame = findViewById(R.id.frame)
        otshare = findViewById(R.id.otshare)
        blur = findViewById(R.id.blur)
        colg = findViewById(R.id.colg)
        splash = findViewById(R.id.splash)

        // A null Const.finalimg leaves the frame empty; each button below checks for that case on
        // its own.
        frame!!.setImageBitmap(Const.finalimg)

        back!!.setOnClickListener {
            finish()
        }


        // The null check matters because imgsave dereferences Const.finalimg with `!!` on both
        // branches.
        dwlad!!.setOnClickListener {
            if (Const.finalimg != null) {
                imgsave()
            }
        }

        colg!!.setOnClickListener {
            goToCollage()
        }

        splash!!.setOnClickListener {
            if (Const.finalimg != null) {
                startActivity(Intent(this, SplashEffect::class.java))
            }
        }

        blur!!.setOnClickListener {
            if (Const.finalimg != null) {
                startActivity(Intent(this, SuitBlur::class.java))
            }
        }
        // A missing picture or a failed write is only printed; the code still goes on to the
        // media-store insert below.
        otshare!!.setOnClickListener {
            val bitmap = Const.finalimg
            val root = Environment.getExternalStorageDirectory()
            val fileName = "IMG_" + SimpleDateFormat(
                "yyyyMMdd_HHmmss"
            ).format(Date())
            // The file is named IMG_ plus a timestamp down to the second and sits under
            // DCIM/photodir in external storage, so two taps in the same second target the same
            // name.
            val file = File(root, Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir + File.separator + fileName)
            try {
                file.createNewFile()
                FileOutputStream(file).use { ostream -> bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, ostream) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // insertImage adds the bitmap to the media store and returns a content URI string;
            // that URI, not the file written above, is what gets shared. Like splash and blur, the
            // tap does nothing when there is no picture or the insert fails (null).
            val bmpUri =
                Uri.parse(MediaStore.Images.Media.insertImage(contentResolver, bitmap, null, null)
                    ?: return@setOnClickListener)
            // Sends the PNG together with a store link built from this app's package name, so
            // receivers that accept both get the image and the text.
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "image/png"
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "http://play.google.com/store/apps/details?id=$packageName"
            )
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri)
            startActivity(Intent.createChooser(shareIntent, "Choose an app"))
        }

    }

    /**
     * Returns the absolute file path only on the pre-Android-10 branch. The MediaStore branch ends
     * with null even after a successful save, so callers cannot use the result to detect success.
     */
    fun imgsave(): String? {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver = contentResolver
            val contentValues = ContentValues()
            // This timestamp has the same format as in the share handler, but it begins with a
            // separator and has no extension; the MIME type below tells the provider the content
            // is PNG.
            val filename =
                File.separator + "IMG_" + SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
            // On Android 10 and later, RELATIVE_PATH places the entry under DCIM/photodir, and the
            // provider creates those folders itself.
            contentValues.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + File.separator + AppUtility.photodir
            )
            val imageUri =
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            var fos: OutputStream? = null
            try {
                // If the insert returns no URI, the method returns null at once, before opening
                // any stream or showing the toast.
                fos = resolver.openOutputStream(imageUri ?: return null)
                // use closes the stream after compressing. For PNG the quality value of 100 is
                // ignored, because the format is lossless.
                fos.use {
                    Const.finalimg!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos!!.flush()
                }
                val toast =
                    Toast.makeText(this@Share, "Saved Successfully..", Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } else {
            val f = File(Environment.getExternalStorageDirectory().absolutePath, AppUtility.photodir)
            // The directory must already exist or be created here; if both fail, control falls
            // through to the log line and null.
            if (f.exists() || f.mkdirs()) {

                val mypath = File(
                    f.path + File.separator + "IMG_" + SimpleDateFormat(
                        "yyyyMMdd_HHmmss"
                    ).format(
                        Date()
                    ) + ".png"
                )

                // Logged at error level so the chosen path is easy to find in logcat.
                Log.e("PATH", mypath.absolutePath)

                var fos: FileOutputStream? = null
                try {
                    fos = FileOutputStream(mypath)

                    // Use the compress method on the BitMap object to write image to the OutputStream
                    fos.use {
                    Const.finalimg!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    fos!!.flush()
                }
                    val toast =
                        Toast.makeText(this@Share, "Saved Successfully..", Toast.LENGTH_SHORT)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.show()
                } catch (e: FileNotFoundException) {
                    Log.e("GREC", e.message, e)
                } catch (e: IOException) {
                    Log.e("GREC", e.message, e)
                }

                // Asks the media scanner to index the new file so it shows up in gallery apps;
                // this runs even when the write above threw.
                MediaScannerConnection.scanFile(
                    this@Share,
                    arrayOf(mypath.absolutePath), null
                ) { path, uri ->
                    Log.i("ExternalStorage", "Scanned $path:")
                    Log.i("ExternalStorage", "-> uri=$uri")
                }

                return mypath.absolutePath
            }
        }
        Log.d("MyCameraApp", "failed to create directory")
        return null
    }

    /**
     * The picker gets a range of 2 to 6 images, which matches the five collage screens chosen in
     * onActivityResult.
     */
    private fun goToCollage() {
        startActivityForResult(Intent(this, PickImageActivity::class.java)
            .putExtra("KEY_LIMIT_MAX_IMAGE", 6)
            .putExtra("KEY_LIMIT_MIN_IMAGE", 2), PickImageActivity.PICKER_REQUEST_CODE)
    }

    /**
     * Shows the system prompt for one permission; the user's answer comes back tagged with
     * requestCode.
     */
    private fun requestPermission(permission: String, requestCode: Int) {
        ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
    }

    /**
     * True only when the permission is currently granted to this app.
     */
    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results from any other request and any cancelled pick.
        if (requestCode == PickImageActivity.PICKER_REQUEST_CODE && resultCode == RESULT_OK) {
            // The `!!` operators throw if the picker returns OK without data or extras.
            pathList = data!!.extras!!.getStringArrayList("KEY_DATA_RESULT")
            if (pathList != null) {
                if (pathList!!.isNotEmpty()) {
                    // Cleared before filling, so the collage screen gets only this pick, in the
                    // picker's order.
                    Const.bitmapArray.clear()

                    for (k in pathList!!.indices) {
                        try {
                            bmp = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse("file://" + pathList!![k]))
                                ?: throw IOException("Cannot decode " + pathList!![k])
                            System.out.println("bmp" + bmp!!.width + bmp!!.height)
                        } catch (e: IOException) {
                            // A picture that cannot be read stops the collage rather than crashing
                            // or repeating the picture before it.
                            e.printStackTrace()
                            Toast.makeText(this, "Image could not be loaded.", Toast.LENGTH_SHORT).show()
                            // Returns without opening any collage screen. Bitmaps already added
                            // stay in Const.bitmapArray until the next pick clears it.
                            return
                        }
                        // Images wider than 600 are scaled to width 500 and keep their aspect
                        // ratio, so 1200x900 becomes 500x375. An image exactly 600 wide is kept as
                        // it is.
                        mBitmap = if (bmp!!.width > 600) {
                            Bitmap.createScaledBitmap(
                                bmp!!,
                                500,
                                (bmp!!.height * (500.0 / bmp!!.width)).toInt(),
                                true
                            )
                        } else {
                            // Narrower images are copied at their own size, so every entry in
                            // bitmapArray is a bitmap made here.
                            Bitmap.createScaledBitmap(bmp!!, bmp!!.width, bmp!!.height, true)
                        }
                        Const.bitmapArray.add(mBitmap!!)
                    }
                    // The picker limits keep the count between 2 and 6; any other size opens no
                    // screen.
                    if (pathList!!.size == 2) {
                        val intent = Intent(this, Two::class.java)
                        startActivity(intent)
                    } else if (pathList!!.size == 3) {
                        val intent = Intent(this, Three::class.java)
                        startActivity(intent)
                    } else if (pathList!!.size == 4) {
                        val intent = Intent(this, Four::class.java)
                        startActivity(intent)
                    } else if (pathList!!.size == 5) {
                        val intent = Intent(this, Five::class.java)
                        startActivity(intent)
                    } else if (pathList!!.size == 6) {
                        val intent = Intent(this, Six::class.java)
                        startActivity(intent)
                    }

                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared field only if it still points at this activity's view, so closing an
        // older Share does not detach a newer one.
        if (frame === findViewById<ImageView>(R.id.frame)) frame = null
    }

}
