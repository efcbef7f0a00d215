/*
 * Shows a "more apps" list in a two-column staggered grid, filled from a promo web endpoint.
 * onCreate checks connectivity to show either the recycler or an offline panel whose reload button
 * opens a loading dialog and calls getwebservices. getwebservices posts a fixed subcategory id,
 * parses the reply into PromoApp items, binds them through a PromoAdapter and cancels the current
 * dialog on success, parse failure or network error. Pressing back opens a dialog with exit,
 * store, share and cancel actions. The apps list and the addialog reference are the state that
 * onCreate, the reload handler and the request callbacks share.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import java.io.File

import org.json.JSONException
import org.json.JSONObject

class Home : AppCompatActivity() {
    var FileNameStringsnm1: Array<String> = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
    var myPhotoAdapter: PromoAdapter? = null

    var rate: Button? = null
    var exit: Button? = null
    var cancel: Button? = null

    /**
     * Holds the parsed promo items; a successful parse swaps in a new list, so the grid shows only
     * the latest response.
     */
    private var apps: MutableList<PromoApp>?=null

    /**
     * The reload handler replaces this with a new shown dialog, and getwebservices cancels
     * whichever instance is current when its request ends; on the first load that is the unshown
     * dialog built in onCreate.
     */
    private var addialog: Dialog? = null
    private var m_Recycler1: RecyclerView? = null
    private var txtTitle: TextView? = null
    private var imgBack: LinearLayout? = null
    private var mainstickerId: Int = 0
    private var mainCategoryId: Int = 0
    private var mainstickerCatId: Int = 0
    private var mainBgId: Int = 0
    private var tutorial: RelativeLayout? = null
    private var reload: TextView? = null
    var appUtility: AppUtility? = null
    private var mBgBitmap: Bitmap? =null
    var url =  "https://apps-promo.example/Promo/get_appimages.php"
    private var TAG: String? = null

    /**
     * Refers to the activity itself; the base context is attached before onCreate, so it is usable
     * as a Context from there on.
     */
    val context: Context=this
    private var interstitialId: String? = null
    var AD_UNIT_ID: String? = null
    var APP_ID: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These window settings run before setContentView; FLAG_SECURE keeps the window out of
        // screenshots and non-secure displays, and FLAG_FULLSCREEN hides the status bar.
        window.setFormat(PixelFormat.TRANSLUCENT)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.addspage)

        imgBack = findViewById<View>(R.id.imgBack) as LinearLayout?
        exit = findViewById<View>(R.id.exit) as Button?

        rate = findViewById<View>(R.id.rate) as Button?

        tutorial = findViewById<View>(R.id.tutorial) as RelativeLayout?
        reload = findViewById<View>(R.id.reload) as TextView?

        addialog = Dialog(context)

        // Missing extras read as 0; mainCategoryId later gates the first fetch, where a negative
        // value skips it and the default 0 allows it.
        mainCategoryId = intent.getIntExtra("categoryId", 0)
        mainstickerCatId = intent.getIntExtra("stickcatId", 0)
        mainBgId = intent.getIntExtra("oflinecategoryId", 0)
        mainstickerId = intent.getIntExtra("stickId", 0)

        m_Recycler1 = findViewById(R.id.recycler_view)
        // Online shows the recycler and hides the offline panel; offline does the reverse, leaving
        // reload as the way to fetch.
        if (Promational.InternetConnection.checkConnection(context)) {
            m_Recycler1!!.visibility = View.VISIBLE
            tutorial!!.visibility = View.GONE


        }
        else {
            m_Recycler1!!.visibility = View.GONE

            tutorial!!.visibility = View.VISIBLE


            }

        // When still offline, only a toast appears and the offline panel stays visible.
        reload!!.setOnClickListener {

            if (Promational.InternetConnection.checkConnection(this)) {
                // The dialog's feature request must also come before its setContentView, so each
                // reload takes a fresh dialog. getwebservices cancels it once the answer is in.
                addialog = Dialog(context)
                addialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                addialog!!.setContentView(R.layout.loading)

                addialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                addialog!!.show()
                getwebservices()
                m_Recycler1!!.visibility = View.VISIBLE

                tutorial!!.visibility = View.GONE



            }
            else {
                Toast.makeText(this, "Connection Not Available", Toast.LENGTH_SHORT).show()
            }
        }

        exit!!.setOnClickListener({
            onBackPressed()
        })

        imgBack!!.setOnClickListener {
            val intent = Intent(applicationContext, MainActivity::class.java)
            // NEW_TASK with CLEAR_TASK starts MainActivity in a cleared task, and
            // EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("EXIT", true)
            startActivity(intent)
        }
        rate!!.setOnClickListener({

            // The market: scheme opens the store app's page for this package name.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)
            )

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                startActivity(intent)
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }

        })


        initComponent()

        // initComponent must run first, since it is what assigns txtTitle.
        txtTitle!!.text = "MORE APPS"




        // Two columns stacked vertically; LinearLayoutManager.VERTICAL has the same value as the
        // staggered grid's own constant.
        val layoutManager = StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL)
        // Lets the layout move items between columns to close gaps left by cards of different
        // heights.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        m_Recycler1!!.setLayoutManager(layoutManager)
        // Tells the recycler that adapter changes do not change its own size, so it can skip a
        // full relayout.
        m_Recycler1!!.setHasFixedSize(true)



        // The list must exist before any request. Every successful response replaces it.
        apps= ArrayList()
        // This first fetch uses the nested InternetConnection check, which accepts only Wi-Fi or
        // mobile networks.
        if (InternetConnection.checkConnection(context) && mainCategoryId >= 0) {
            getwebservices()
        }

    }

    fun initComponent() {
        appUtility = AppUtility(this)
        txtTitle = findViewById(R.id.txtTitle)
        imgBack = findViewById(R.id.imgBack)
    }


    /**
     * Sends a POST with subcat_id 32 and expects an "app_images" array whose objects carry id,
     * name, image and url. A missing key throws JSONException, which skips the remaining items.
     */
    fun getwebservices() {
        // An anonymous subclass is needed so getParams can supply the POST form fields.
        val stringRequest: StringRequest = object : StringRequest(Request.Method.POST,
            url,
            Response.Listener { s ->

                try {

                    val obj = JSONObject(s)

                    val appImages = obj.getJSONArray("app_images")
                    // The new list is built before any item is parsed, so an empty app_images
                    // array gives an empty grid.
                    apps = ArrayList()

                    Log.e(TAG, "contacts.length(): " + appImages.length())


                    for (i in 0 until appImages.length()) {

                        val appObj = appImages.getJSONObject(i)

                        Log.d("contacts " + appImages.getJSONObject(i), "I: $i")

                        val appImage = appObj.getString("image")

                        var app: PromoApp =PromoApp(appObj.getInt("id"),appObj.getString("name"),appObj.getString("image"),appObj.getString("url"))
                        apps!!.add(app)

                        var value: String = appObj.getString("image")
                        println(value)


                        // The adapter is set again after each item, so items parsed before a
                        // JSONException remain on screen.
                        myPhotoAdapter = PromoAdapter(this, apps!!)
                        m_Recycler1!!.setAdapter(myPhotoAdapter)

                    }

                    addialog!!.cancel()

                }
                catch (e: JSONException) {
                    e.printStackTrace()
                    addialog!!.cancel()
                }
            },

            Response.ErrorListener { error ->
                // Handle error
                Log.d("error: $error", "error: $error")
                // A network or HTTP error only dismisses the dialog; apps and the adapter keep
                // what they held.
                addialog!!.cancel()
            })
        {
            //Pass Your Parameters here

            override fun getParams(): Map<String, String>? {
                // Volley calls this when it builds the request body, encoding the map as form
                // fields.
                val params = HashMap<String, String>()

                params["subcat_id"] = "32"
                Log.d("params: $params", "params: $params")

                return params
            }
        }


        val requestQueue = Volley.newRequestQueue(this)
        // The queue serves this one request; its threads stop once it has finished.
        requestQueue.addRequestFinishedListener<String> { requestQueue.stop() }
        requestQueue.add(stringRequest)
    }



    /**
     * Any exception from the cache cleanup is swallowed, so callers get no signal of failure.
     */
    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: Exception) {
        }

    }

    /**
     * Deletes depth first, because a directory can be removed only once it is empty. It stops at
     * the first child that fails and returns false, leaving the rest in place; null or a path that
     * is neither file nor directory also gives false.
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
        } else if (dir != null && dir.isFile) {
            return dir.delete()
        } else {
            return false
        }
    }

    object InternetConnection {


        fun checkConnection(context: Context): Boolean {

            val conMgr = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            val activeNetwork = conMgr.activeNetworkInfo

            // Only Wi-Fi and mobile count as connected; an active network of any other type, such
            // as Ethernet, yields false.
            return activeNetwork != null && (activeNetwork.type == ConnectivityManager.TYPE_WIFI || activeNetwork.type == ConnectivityManager.TYPE_MOBILE)

        }
    }

    fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
        var width = image.width
        var height = image.height

        // Scales the longer side to maxSize and keeps the ratio: 400x200 with maxSize 100 has
        // ratio 2, giving 100x50; 200x400 has ratio 0.5, giving 50x100. A square image takes the
        // else branch and becomes maxSize on both sides.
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


    /**
     * Back no longer closes the screen directly; it only opens this confirmation dialog.
     */
    override fun onBackPressed()
    {

        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.appclose1)

        val textContent = dialog.findViewById<View>(R.id.textView) as TextView
        textContent.text = "Do you want to exit this app?"

        textContent.gravity = Gravity.CENTER

        // Touching outside the dialog or pressing back again dismisses it without exiting.
        dialog.setCancelable(true)
        val yesBtn = dialog.findViewById<View>(R.id.button) as Button
        val cancelBtn = dialog.findViewById<View>(R.id.button1) as Button

        val share = dialog.findViewById(R.id.button2) as Button
        val more = dialog.findViewById(R.id.button01) as Button

        // Removes the task, finishes the activity, then ends the process outright.
        yesBtn.setOnClickListener(View.OnClickListener {

            finishAndRemoveTask();
            finish()
            dialog.cancel()
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);

        })

        // Despite its field name, this button opens the store listing, using the same
        // market-then-web fallback as rate.
        share.setOnClickListener(View.OnClickListener {

            val intent2 = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + packageName)
            )

            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                startActivity(intent2)
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }

        })

        cancelBtn.setOnClickListener(View.OnClickListener { dialog.cancel() })

        // Sends a plain-text message with the store link through whichever app the user picks.
        more.setOnClickListener(View.OnClickListener {

            val sharingIntent = Intent()
            sharingIntent.action = Intent.ACTION_SEND
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "Check out the App at: https://play.google.com/store/apps/details?id=$packageName")
            sharingIntent.type = "text/plain"
            startActivity(sharingIntent)

        })

        dialog.show()

    }
}
