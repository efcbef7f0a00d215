/*
 * Shows a two-tab screen whose tabs, "Lehenga Sarees" and "Lehenga Dress", are bound to a
 * ViewPager filled by Pager. Tabs and pages stay in step both ways: swiping selects the matching
 * tab, and selecting a tab moves the pager through onTabSelected. The window is made secure and
 * fullscreen before the layout is set, a banner ad is loaded, and the back area finishes the
 * activity. Helpers also request garbage collection and recursively delete the cache directory.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.content.Context
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.tabs.TabLayout
import java.io.File

class offSuitActivity : AppCompatActivity(),
    TabLayout.OnTabSelectedListener {

    private var viewPager: ViewPager? = null
    private var viewPager1: ViewPager? = null
    private var txtTitle:TextView? = null
    private var mAdView: AdView? = null
    private var mInterstitialAd: InterstitialAd? = null
    private var adLoader: AdLoader? = null
    private var bg_offline2: GridAdapter? = null
    private var suitItem: GridItem? = null
    private val mRecyclerViewItems2: List<Any> = ArrayList()
    private val mNativeAds: List<NativeAd> = ArrayList()
    private var recyclerView: RecyclerView? = null
    var tab1: TabLayout? = null
    var tab2: TabLayout? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var AdMobrewardedVideoAd: RewardedAd? = null
    private val timerMilliseconds1 = 700L
    private var offl: Button? = null
    private var countDownTimer: CountDownTimer? = null
    private var onl: Button? = null
    private var imgBack: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFormat(PixelFormat.TRANSLUCENT)
        // Window features must be requested before setContentView below, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // FLAG_SECURE keeps the content out of screenshots, screen recordings and non-secure
        // displays.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )


        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.my_suititems)
        initComponent()
        mAdView = findViewById(R.id.adView)
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView!!.loadAd(adRequest)
        tab1 = findViewById(R.id.tabLayout) as TabLayout
        tab1!!.visibility = View.VISIBLE
        tab1!!.addTab(tab1!!.newTab().setText("Lehenga Sarees"))
        tab1!!.addTab(tab1!!.newTab().setText("Lehenga Dress"))
        tab1!!.setSelectedTabIndicatorColor(Color.RED)
        // The height is in pixels.
        tab1!!.setSelectedTabIndicatorHeight(8)
        //Set the text color for the Selected Tab and UnSelected Tabs
        tab1!!.setTabTextColors(resources.getColor(R.color.maincolor), Color.RED)
        val tab = tab1!!.getTabAt(0)
        // Selected before this activity is registered as the tab listener at the end of onCreate,
        // so this does not move the pager.
        tab!!.select()
        viewPager = findViewById(R.id.pager) as ViewPager
        viewPager!!.visibility = View.VISIBLE
        val manager = supportFragmentManager
        // The tab count is 2 here, since both tabs were added above; the adapter is sized from it,
        // so the tabs must exist before this line.
        val pager = Pager(manager,tab1!!.tabCount)
        viewPager!!.adapter = pager
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab strip in step when the user swipes between pages.
                val tab = tab1!!.getTabAt(position)
                tab!!.select()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        //Adding onTabSelectedListener to swipe views
        tab1!!.setOnTabSelectedListener(this)
    }
    /**
     * Moves the pager to the tapped tab: position 0 shows the first page, 1 the second.
     */
    override fun onTabSelected(tab: TabLayout.Tab) { viewPager!!.currentItem = tab.position
    }
    override fun onTabUnselected(tab: TabLayout.Tab) { }
    /**
     * Empty, so tapping the already selected tab does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}
    fun initComponent() {
        txtTitle = findViewById<TextView>(R.id.txtTitle)
        imgBack = findViewById<LinearLayout>(R.id.imgBack)

        txtTitle!!.text="Suits"

        // The back area just finishes this activity, returning to whichever screen started it.
        imgBack!!.setOnClickListener {
            finish()
        }
    }

    /**
     * Only asks the runtime to run finalizers and collect garbage; the VM may delay or ignore
     * both, so nothing here is certain to free memory.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Deletes the cache on the specified Context
     *
     * @param context
     */
    fun deleteCache(context: Context) {
        // Any exception while deleting is swallowed, so callers get no sign of failure.
        try {
            // The cache folder itself is removed too, not only its contents, because deleteDir
            // deletes each directory after emptying it.
            val dir: File = context.getCacheDir()
            deleteDir(dir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes a directory and all of its sub directories
     *
     * @param dir
     * @return `true` if deleted successfully
     */
    fun deleteDir(dir: File?): Boolean {
        // Works depth-first, deleting each child before its parent: for cache/a/b.txt it removes
        // b.txt, then a, then cache.
        return if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success =
                    deleteDir(File(dir, children[i]))
                // The first child that cannot be deleted stops the walk and returns false, leaving
                // that child, its later siblings and every parent in place.
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile()) {
            dir.delete()
        } else {
            // Null, or a path that is neither a directory nor a file, such as one that does not
            // exist, returns false without touching anything.
            false
        }
    }

}
