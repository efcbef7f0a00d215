/*
 * Lets the user pick between a minimum and a maximum number of images from device storage and
 * returns their file paths to the caller as the activity result. On start, a background task
 * queries MediaStore and keeps one entry per folder holding an image that passes checkFile; these
 * entries fill the album grid. Tapping an album lists that folder's images in a second grid over
 * the first, and tapping an image adds it to a scrolling strip of selected thumbnails. The sort
 * menu sorts whichever grid is visible, and both dialogs share one checked position. Done checks
 * the minimum, waits briefly, may show an interstitial ad, and then returns the paths.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.GridView
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.ImageModel
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface.IHandler
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface.OnAlbum
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.myinterface.OnListAlbum
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.io.File
import java.util.Collections

/**
 * Serves as the click listener for the Done button and as the item callback for both album
 * adapters, so OnItemAlbumClick and OnItemListAlbumClick arrive here.
 */
class PickImageActivity : AppCompatActivity(), View.OnClickListener, OnAlbum, OnListAlbum {
    private val TAG = "PickImageActivity"

    var albumAdapter: AlbumAdapter? = null
    var txtTotalImage: TextView? = null
    /**
     * Parent folder paths already turned into albums; GetItemAlbum checks this list so each folder
     * appears once, even when the scan runs again after a permission result.
     */
    var pathList = ArrayList<String>()
    /**
     * One ImageModel per folder, backing gridViewAlbum; it is filled in the background and
     * reordered in place by the album sort options.
     */
    var dataAlbum = ArrayList<ImageModel?>()
    /**
     * Images of the album that is open now; it is cleared on back and refilled by
     * GetItemListAlbum.
     */
    var dataListPhoto = ArrayList<ImageModel?>()
    /**
     * Current selection in tap order; its size is checked against limitImageMax on add and against
     * limitImageMin on Done.
     */
    var listItemSelect = ArrayList<ImageModel?>()
    var listAlbumAdapter: ListAlbumAdapter? = null
    var pd: ProgressDialog? = null
    var layoutListItemSelect: LinearLayout? = null
    /**
     * Height in pixels of the selected-images strip, worked out in onCreate from the screen
     * height.
     */
    var pWHItemSelected = 0
    var pWHBtnDelete = 0
    var sortDialog: AlertDialog? = null
    /**
     * Checked item in both sort dialogs; the album dialog and the photo dialog read and write this
     * same field.
     */
    private var position = 0

    var gridViewAlbum: GridView? = null
    var gridViewListAlbum: GridView? = null
    var horizontalScrollView: HorizontalScrollView? = null


    /**
     * Used only when no extras bundle is passed; with a bundle, a missing key gives 6 instead.
     */
    var limitImageMax = 30
    var limitImageMin = 2

    private var countDownTimer: CountDownTimer? = null
    /**
     * Length of the loading dialog shown before the result is returned or the ad is shown.
     */
    private val timerMilliseconds1: Long = 700
    private var mInterstitialAd: InterstitialAd? = null
    private var interstitialId: String? = null
    /**
     * Main-thread handler that dismisses the progress dialog when any message arrives;
     * handlerDoWork feeds it.
     */
    private var mHandler: Handler? = null

    private var adRequest: AdRequest? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No title bar

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The screen is locked to portrait only on versions below Android O; on later versions the
        // orientation is left to the manifest and the system.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.piclist_activity_album)

        // init variable
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // receiver bundle
        val b = intent.extras
        // Starts loading the ad at once so it has the whole selection time to arrive before Done
        // is pressed.
        initInterstitialAd()

        if (b != null) {
            // Reads the caller's limits; the checks below finish the activity when the minimum is
            // above the maximum or below 1.
            limitImageMax = b.getInt(KEY_LIMIT_MAX_IMAGE, 6)
            limitImageMin = b.getInt(KEY_LIMIT_MIN_IMAGE, 2)
            if (limitImageMin > limitImageMax) {
                finish()
            }
            if (limitImageMin < 1) {
                finish()
            }
            Log.e(TAG, "limitImageMin = $limitImageMin")
            Log.e(TAG, "limitImageMax = $limitImageMax")
        }
        // Worked from the screen height: 1920 px becomes 1920/100*25 = 480, then integer math
        // 480/100*50 = 200 for the strip, and 200/100*25 = 50 for the delete button.
        pWHItemSelected = getDisplayInfo(this).heightPixels
        pWHItemSelected = (pWHItemSelected / 100f * 25f).toInt()
        pWHItemSelected = pWHItemSelected / 100 * 50
        pWHBtnDelete = pWHItemSelected / 100 * 25


        supportActionBar!!.setTitle(R.string.text_title_activity_album)
        gridViewListAlbum = findViewById<View>(R.id.gridViewListAlbum) as GridView
        txtTotalImage = findViewById<View>(R.id.txtTotalImage) as TextView
        val btnDone = findViewById<View>(R.id.btnDone) as TextView
        btnDone.setOnClickListener(this)
        layoutListItemSelect = findViewById<View>(R.id.layoutListItemSelect) as LinearLayout
        horizontalScrollView = findViewById<View>(R.id.horizontalScrollView) as HorizontalScrollView
        // Sizes the strip of selected thumbnails to pWHItemSelected before any item is added.
        horizontalScrollView!!.layoutParams.height = pWHItemSelected
        gridViewAlbum = findViewById<View>(R.id.gridViewAlbum) as GridView

        pd = ProgressDialog(this)
        pd!!.isIndeterminate = true
        pd!!.setMessage("Loading...")
        // Handler() with no argument binds to the looper of the thread that creates it, which here
        // is the main thread.
        mHandler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The message content is never read; every message only closes the progress dialog
                // if it is open.
                if (pd != null && pd!!.isShowing) pd!!.dismiss()
            }
        }

        // Orders albums A to Z, ignoring case; a null entry throws, and the catch only logs it.
        try {   // sort by name
            Collections.sort(dataAlbum) { o1, o2 -> o1!!.name.compareTo(o2!!.name, ignoreCase = true) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The adapter holds the same dataAlbum list that GetItemAlbum fills, and it is attached to
        // the grid only in onPostExecute.
        albumAdapter = AlbumAdapter(this, R.layout.piclist_row_album, this.dataAlbum)
        albumAdapter!!.setOnItem(this)
        // Starts the storage scan; the counter below shows zero selected images until the user
        // picks.
        GetItemAlbum().execute()
        updateTxtTotalImage()

    }

    /**
     * Loads one interstitial and keeps it in mInterstitialAd, or sets the field to null on
     * failure; onClick calls this again after each ad is shown so a fresh ad is ready.
     */
    internal fun initInterstitialAd() {
        adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
                this, resources.getString(R.string.interstitial_id), adRequest!!,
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
     * For free Automatic Memory Management
     */
    fun freeMemory() {
        // Only asks the runtime to finalize and collect; nothing here frees a particular object.
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }
    /**
     * Delete folder tmp
     *
     * @param context my Context
     */
    fun deleteCache(context: Context) {
        // Deletes the app's cache folder tree; any exception is swallowed, so the caller learns
        // nothing of failures.
        try {
            deleteDir(context.cacheDir)
        } catch (e: Exception) {
        }

    }

    /**
     * Deletes depth first: each child is deleted before its parent, and the first child that fails
     * makes the call return false at once, so later children and the folder itself stay. A null or
     * missing path returns false; a plain file returns the result of its own delete.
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
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }

    override fun onBackPressed() {
        // While a folder's photo grid is open, back closes it and restores the album title instead
        // of leaving the activity.
        if (gridViewListAlbum!!.visibility == View.VISIBLE) {
            // The list is cleared and the adapter told, so reopening an album does not show the
            // images of the last one.
            dataListPhoto.clear()
            listAlbumAdapter!!.notifyDataSetChanged()
            gridViewListAlbum!!.visibility = View.GONE
            supportActionBar!!
                    .setTitle(resources.getString(R.string.text_title_activity_album))

        } else {
            super.onBackPressed()
        }
    }

    /**
     * Scans every image MediaStore reports and builds one album entry per parent folder, using the
     * first image found in that folder as the entry's image.
     */
    private inner class GetItemAlbum : AsyncTask<Void, Void, String>() {

        override fun onPreExecute() {}

        override fun doInBackground(vararg params: Void): String {
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Only the file path column is read; the bucket name comes from File.parentFile.name
            // instead.
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

            val cursor = contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    val absolutePathOfImage = cursor.getString(dataColumn)
                    val file = File(absolutePathOfImage)
                    // Rows whose file no longer exists on disk are skipped, as are files that fail
                    // checkFile.
                    if (file.exists()) {
                        val t = checkFile(file)
                        // The pathList test keeps one entry per folder; for example, three images
                        // in one folder add one album.
                        if (!isInList(file.parent, pathList) && t) {
                            pathList.add(file.parent)

                            // Holds the folder name, this image's path and the folder path;
                            // OnItemAlbumClick later opens the folder path.
                            val item = ImageModel(
                                    file.parentFile.name,
                                    absolutePathOfImage,
                                    file.parent)
                            dataAlbum.add(item)
                        }
                    }
                }
                cursor.close()
            }

            return ""
        }

        /**
         * The grid is given its adapter only after the scan, so it shows the whole list at once.
         */
        override fun onPostExecute(result: String) {
            gridViewAlbum!!.adapter = albumAdapter
        }

        override fun onProgressUpdate(vararg values: Void) {}
    }

    /**
     * Posts the IHandler as the message object; the handler does not use it and only closes the
     * progress dialog.
     */
    fun handlerDoWork(mIHandler: IHandler) {
        mHandler!!.sendMessage(mHandler!!.obtainMessage(0, mIHandler))
    }

    /**
     * Sorts folders newest first by their own lastModified time, for example a folder changed at
     * time 200 goes before one changed at 100, off the main thread, with the progress dialog shown
     * for the whole sort.
     */
    private fun sortAlbumsByDate() {
        val mAsyncTask = object : AsyncTask<String, String, Void?>() {

            override fun onPreExecute() {
                pd!!.show()
                super.onPreExecute()
            }

            override fun doInBackground(vararg params: String): Void? {

                // Each comparison reads lastModified from disk twice, so a large album list means
                // many file system calls.
                Collections.sort(dataAlbum) { o1, o2 ->
                    val file = File(o1!!.pathFolder)
                    val file2 = File(o2!!.pathFolder)

                    if (file.lastModified()
                                            > file2.lastModified()) {
                        -1
                    } else if (file
                                            .lastModified() < file2.lastModified()) {
                        +1
                    } else {
                        0
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)

                // A new adapter is built and the grid redrawn, so the new order is shown.
                refreshGridViewAlbum()
                pd!!.dismiss()
            }
        }
        mAsyncTask.execute()
    }

    /**
     * Sorts the open folder's images: 0 by name ignoring case, 1 by file length, largest first,
     * and 2 by lastModified, newest first; any other value leaves the order as it is. The
     * parameter hides the position field of the same name.
     */
    private fun sortPhotos(position: Int) {
        val mAsyncTask = object : AsyncTask<String, String, Void?>() {

            override fun onPreExecute() {
                pd!!.show()
                super.onPreExecute()
            }

            override fun doInBackground(vararg params: String): Void? {
                Log.d("tag", "Postion" + position)
                if (position == 0) {
                    try {   // sort by name
                        // Errors in this sort, for example a null item, are swallowed and the list
                        // keeps whatever order it has.
                        Collections.sort(dataListPhoto) { o1, o2 -> o1!!.name.compareTo(o2!!.name, ignoreCase = true) }
                    } catch (e: Exception) {
                    }

                } else if (position == 1) {    // Sort by size
                    Collections.sort(dataListPhoto) { o1, o2 ->
                        val file = File(o1!!.pathFolder)
                        val file2 = File(o2!!.pathFolder)

                        // A picture's pathFolder is its own file, so its length is its size.
                        if (file.length() > file2.length()) {
                            -1
                        } else if (file.length() < file2.length()) {
                            +1
                        } else {
                            0
                        }
                    }
                } else if (position == 2) {
                    try {
                        Collections.sort(dataListPhoto) { o1, o2 ->
                            val file = File(o1!!.pathFolder)
                            val file2 = File(o2!!.pathFolder)

                            if (file.lastModified() > file2.lastModified()) {
                                -1
                            } else if (file.lastModified() < file2.lastModified()) {
                                +1
                            } else {
                                0
                            }
                        }
                    } catch (e: Exception) {
                    }

                }

                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                // A fresh ListAlbumAdapter is made on the main thread after the sort, so the grid
                // does not read the list while it is being sorted.
                refreshGridViewListAlbum()
                pd!!.dismiss()
            }
        }
        mAsyncTask.execute()
    }

    /**
     * Lists the direct children of one folder and adds each file that passes checkFile as an
     * ImageModel whose name is the file name and whose paths are both the file's path; subfolders
     * are not entered.
     */
    private inner class GetItemListAlbum constructor(var pathAlbum: String) : AsyncTask<Void?, Void?, String>() {

        override fun onPreExecute() {}

        override fun doInBackground(vararg params: Void?): String {
            val f = File(pathAlbum)
            if (f.isDirectory) {
                // listFiles returns null when the path cannot be read; f.isDirectory is checked
                // first.
                for (file in f.listFiles()) {
                    if (file.exists()) {
                        val t = checkFile(file)
                        if (!file.isDirectory && t) {
                            val photo = ImageModel(
                                    file.name,
                                    file.absolutePath, file.absolutePath)
                            // The grid reads this list, so it grows on the main thread only.
                            runOnUiThread { dataListPhoto.add(photo) }
                            publishProgress()
                        }
                    }
                }
            }
            return ""
        }

        /**
         * Runs on the main thread after the adds posted by runOnUiThread, and shows the images
         * newest first; any error in the sort is swallowed.
         */
        override fun onPostExecute(result: String) {
            try {   // sort by date
                Collections.sort(dataListPhoto) { o1, o2 ->
                    val file = File(o1!!.pathFolder)
                    val file2 = File(o2!!.pathFolder)

                    if (file.lastModified() > file2.lastModified()) {
                        -1
                    } else if (file.lastModified() < file2.lastModified()) {
                        +1
                    } else {
                        0
                    }
                }
            } catch (e: Exception) {
            }

            listAlbumAdapter!!.notifyDataSetChanged()
        }

        override fun onProgressUpdate(vararg values: Void?) {}
    }


    /**
     * Shows the album sort choices with the current position checked: 0 sorts by name at once, 1
     * sorts by the number of image files in each folder, most first, and 2 sorts by date in the
     * background.
     */
    fun showDialogSortAlbum() {
        val listSort = resources.getStringArray(R.array.array_sort_value)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.text_title_dialog_sort_by_album))
        Log.e("TAG", "showDialogSortAlbum")
        // The listener sets position before sorting, so the next dialog opens with this choice
        // checked.
        builder.setSingleChoiceItems(listSort, position) { dialog, which ->
            when (which) {
                0 -> {
                    position = which
                    // sort by name
                    Collections.sort(dataAlbum) { o1, o2 -> o1!!.name.compareTo(o2!!.name, ignoreCase = true) }
                    refreshGridViewAlbum()
                    Log.e("TAG", "showDialogSortAlbum by NAME")
                }
                2 -> {
                    position = which
                    sortAlbumsByDate()
                    Log.e("TAG", "showDialogSortAlbum by Date")
                }
                1 -> {
                    position = which
                    // getFolderSize lists the folder again on every comparison, and this runs on
                    // the main thread, so many albums can make the tap slow.
                    Collections.sort(dataAlbum) { o1, o2 ->
                        val file = File(o1!!.pathFolder)
                        val file2 = File(o2!!.pathFolder)

                        if (getFolderSize(file) > getFolderSize(file2)) {
                            -1
                        } else if (getFolderSize(file) < getFolderSize(file2)) {
                            +1
                        } else {
                            0
                        }
                    }
                    refreshGridViewAlbum()
                    Log.e("TAG", "showDialogSortAlbum by Size")
                }
            }
            // The dialog is closed by hand because a single-choice list does not close itself when
            // an item is picked.
            sortDialog!!.dismiss()
        }
        sortDialog = builder.create()
        sortDialog!!.show()
    }

    /**
     * Builds a new adapter over the same list and hides then shows the grid, so the sorted order
     * is shown at once.
     */
    fun refreshGridViewAlbum() {
        albumAdapter = AlbumAdapter(this, R.layout.piclist_row_album, dataAlbum)
        albumAdapter!!.setOnItem(this)
        gridViewAlbum!!.adapter = albumAdapter
        gridViewAlbum!!.visibility = View.GONE
        gridViewAlbum!!.visibility = View.VISIBLE
    }
    /**
     * Photo sort choices for the open folder; each option ends in sortPhotos with the same index,
     * which runs its sort off the main thread.
     */
    fun showDialogSortListAlbum() {
        val listSort = resources.getStringArray(R.array.array_sort_value)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.text_title_dialog_sort_by_photo))
        builder.setSingleChoiceItems(listSort, position) { dialog, which ->
            when (which) {
                0 -> {
                    position = which
                    sortPhotos(which)
                    position = which
                    sortPhotos(which)
                    position = which
                    sortPhotos(which)
                }
                1 -> { // Sort by Size.
                    position = which
                    sortPhotos(which)
                    position = which
                    sortPhotos(which)
                }
                2 -> {
                    position = which
                    sortPhotos(which)
                }
            }
            sortDialog!!.dismiss()
        }
        sortDialog = builder.create()
        sortDialog!!.show()
    }

    /**
     * Like refreshGridViewAlbum but for the photo grid; the new adapter also gets this activity as
     * its click callback.
     */
    fun refreshGridViewListAlbum() {
        listAlbumAdapter = ListAlbumAdapter(this, R.layout.piclist_row_list_album, dataListPhoto)
        listAlbumAdapter!!.setOnListAlbum(this)
        gridViewListAlbum!!.adapter = listAlbumAdapter
        gridViewListAlbum!!.visibility = View.GONE
        gridViewListAlbum!!.visibility = View.VISIBLE
    }

    /**
     * True only when the path is already in the list; an empty list always gives false.
     */
    private fun isInList(path: String, list: ArrayList<String>): Boolean {
        return !list.isEmpty() && list.contains(path)
    }

    /**
     * Each item's id is the selection size before it is added, so the third pick gets id 2; ids
     * are not renumbered when an earlier item is removed, and this method does not check for an
     * item that is already selected.
     */
    fun addItemSelect(item: ImageModel) {
        item.id = listItemSelect.size
        listItemSelect.add(item)
        updateTxtTotalImage()

        val view = View.inflate(this, R.layout.piclist_item_selected, null)
        val imageItem = view.findViewById<View>(R.id.imageItem) as ImageView
        val btnDelete = view.findViewById<View>(R.id.btnDelete) as ImageView

        imageItem.scaleType = ImageView.ScaleType.CENTER_CROP

        // Glide loads the thumbnail from pathFile, showing the default icon until the image is
        // ready.
        Glide.with(this as Activity).load(item.pathFile).placeholder(R.drawable.piclist_icon_default).into(imageItem)

        // Delete removes both the thumbnail view and the model, then updates the counter; when the
        // same model was added twice, remove drops its first match.
        btnDelete.setOnClickListener {
            layoutListItemSelect!!.removeView(view)
            listItemSelect.remove(item)
            updateTxtTotalImage()
        }

        layoutListItemSelect!!.addView(view)
        // Scrolls right so the thumbnail just added can be seen.
        sendScroll()
    }

    fun updateTxtTotalImage() {
        // Puts the selection count into the R.string.text_images template.
        txtTotalImage!!.text = String.format(resources.getString(R.string.text_images), listItemSelect.size)
    }

    /**
     * The worker thread only posts to the main thread, so fullScroll runs after the pending layout
     * of the new thumbnail.
     */
    private fun sendScroll() {
        val handler = Handler()
        Thread(Runnable {
            handler.post { horizontalScrollView!!.fullScroll(ScrollView.FOCUS_RIGHT) }
        }).start()
    }

    /**
     * Opens an album: the title becomes the folder name, the photo grid is shown over the albums,
     * and GetItemListAlbum fills dataListPhoto in the background.
     */
    fun showListAlbum(pathAlbum: String) {
        val folder = File(pathAlbum)
        supportActionBar!!.title = folder.name
        listAlbumAdapter = ListAlbumAdapter(this, R.layout.piclist_row_list_album, dataListPhoto)
        listAlbumAdapter!!.setOnListAlbum(this)
        gridViewListAlbum!!.adapter = listAlbumAdapter
        gridViewListAlbum!!.visibility = View.VISIBLE
        GetItemListAlbum(pathAlbum).execute()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.activity_pick_image, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The sort button opens the album dialog when the photo grid is hidden and the photo dialog
     * when it is shown; the home arrow acts like the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.btnSort) {
            if (gridViewListAlbum!!.visibility == View.GONE) {
                Log.d("tag", "1")
                showDialogSortAlbum()
            } else {
                showDialogSortListAlbum()
                Log.d("tag", "2")
            }
        } else if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun OnItemAlbumClick(position: Int) {
        // Looks up the tapped album by its grid index, so the index must match dataAlbum's current
        // order.
        val pathAlbum = dataAlbum[position]!!.pathFolder
        showListAlbum(pathAlbum)
    }

    override fun OnItemListAlbumClick(item: ImageModel) {
        // Accepts a pick only while the selection is under the maximum; with a limit of 6, the
        // seventh tap only shows the toast.
        if (listItemSelect.size < limitImageMax) {
            addItemSelect(item)
        } else {
            Toast.makeText(this, "Maximum Limit $limitImageMax images", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.btnDone) {
            // Takes the paths now, so a later change to the selection does not change what is
            // returned.
            val listString = getListString(listItemSelect)

            // Below the minimum, a toast is shown and the activity stays open.
            if (listString.size >= limitImageMin) {
                val dialog = Dialog(this)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.adsloading)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCanceledOnTouchOutside(false)

                // Cancels any timer still running from an earlier tap, so only one timer can
                // finish and close the screen.
                if (countDownTimer != null)
                    countDownTimer!!.cancel()

                // Waits 700 ms with a loading dialog, ticking every 50 ms with no work done on
                // each tick.
                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    override fun onTick(millisUntilFinished: Long) {

                    }

                    override fun onFinish() {
                        dialog.dismiss()

                        // With an ad loaded, the result is sent only after the ad is dismissed or
                        // fails to show; with none loaded, it is sent at once.
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(this@PickImageActivity)
                            mInterstitialAd!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                    done(listString)                                }

                                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                                    done(listString)
                                }

                                override fun onAdShowedFullScreenContent() {
                                    // Loads the next ad as soon as this one is on screen.
                                    initInterstitialAd()
                                }
                            }
                        } else {
                            done(listString)
                            initInterstitialAd()
                        }
                    }

                }
                countDownTimer!!.start()
                dialog.show()
            } else {
                Toast.makeText(this, "Please select at lease " + limitImageMin + " images", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Returns the paths under KEY_DATA_RESULT with RESULT_OK; the extra is put on the same Intent
     * object that was given to setResult.
     */
    internal fun done(listString: ArrayList<String>) {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        intent.putStringArrayListExtra(KEY_DATA_RESULT, listString)
        finish()
    }

    // list string
    fun getListString(listItemSelect: ArrayList<ImageModel?>): ArrayList<String> {
        val listResult = ArrayList<String>()
        for (i in listItemSelect.indices) {
            val item = listItemSelect[i]
            listResult.add(item!!.pathFile)
        }
        return listResult
    }

    /**
     * A null file is rejected and any path that is not a plain file, such as a folder, is
     * accepted. A plain file is accepted only when its name does not start with a dot, its length
     * is not zero, and its name ends with one of Constants.FORMAT_IMAGE; the suffix test is case
     * sensitive.
     */
    private fun checkFile(file: File?): Boolean {
        var t = false
        if (file == null) return false
        if (!file.isFile) return true
        val nameFile = file.name
        if (nameFile.startsWith(".")) return false
        if (file.length() == 0L) return false

        for (i in Constants.FORMAT_IMAGE.indices) {
            if (nameFile.endsWith(Constants.FORMAT_IMAGE[i])) {
                t = true
                break
            }
        }

        return t
    }

    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Asks for the permission whether or not a rationale should be shown, since the rationale
     * branch is empty.
     */
    private fun requestPermission(permission: String, requestCode: Int) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
        }
        ActivityCompat.requestPermissions(this, arrayOf(permission), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Runs the storage scan again whatever the grant result is; pathList keeps folders
            // found before from being added twice.
            READ_STORAGE_CODE -> {
                GetItemAlbum().execute()
            }
            WRITE_STORAGE_CODE -> if (grantResults.size > 0) {
                grantResults[0]
            }
            else -> {
            }
        }
    }

    companion object {
        const val PICKER_REQUEST_CODE = 1001

        const val KEY_DATA_RESULT = "KEY_DATA_RESULT"
        const val KEY_LIMIT_MAX_IMAGE = "KEY_LIMIT_MAX_IMAGE"
        const val KEY_LIMIT_MIN_IMAGE = "KEY_LIMIT_MIN_IMAGE"
        private const val READ_STORAGE_CODE = 1001
        private const val WRITE_STORAGE_CODE = 1002

        /**
         * Fills a DisplayMetrics from the default display; onCreate uses its heightPixels to size
         * the selection strip.
         */
        fun getDisplayInfo(activity: Activity): DisplayMetrics {
            val dm = DisplayMetrics()
            activity.window.windowManager.defaultDisplay
                    .getMetrics(dm)
            return dm
        }

        // Counts the image files directly inside the folder
        fun getFolderSize(dir: File?): Long {
            var count: Long = 0
            if (dir == null) return 0
            if (!dir.exists()) return 0
            val files = dir.listFiles()
            if (files != null && files.size > 0)
                for (file in files) {
                    if (file.isFile) {
                        for (i in Constants.FORMAT_IMAGE.indices) {
                            if (file.name.endsWith(Constants.FORMAT_IMAGE[i])
                            ) {
                                count += 1
                                break
                            }
                        }
                    }
                }
            return count
        }
    }

}
