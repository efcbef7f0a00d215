/*
 * Sets up the main screen: a drawer menu, a banner ad, a two-tab bar kept in step with a
 * ViewPager, and a back-key exit dialog. onCreate wires everything once. Tab taps move the pager
 * through onTabSelected, and page swipes select the matching tab through the page listener, so the
 * two stay in sync both ways. Drawer items go through displaySelectedScreen, which opens another
 * screen, a browser, the store or an email chooser and then closes the drawer. The back key first
 * closes an open drawer; otherwise onKeyDown shows a dialog offering home, rate, share or cancel.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.StrictMode
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.appset.AppSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout

/**
 * Serves as its own drawer-item listener and tab listener; both are registered in onCreate.
 */
class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, TabLayout.OnTabSelectedListener {
    var toolbar: Toolbar? = null
    var tab1: TabLayout? = null
    private var viewPager1: ViewPager? = null
    var wallred: ImageView? = null
    var wall: LinearLayout? = null
    private var viewPager: ViewPager? = null
    private var appBarLayout: AppBarLayout? = null
    private var  onl:Button?=null
     /**
      * Holds the loaded interstitial. It is null until a load succeeds and is reset to null on
      * failure, and it is set only by the callback in initInterstitialAd.
      */
     private var mInterstitialAd: InterstitialAd? = null
    private var   offl:Button?=null
private var mAdView : AdView? = null

    var privacyurl: String = "https://apps.example/privacypolicy.html"
    private var countDownTimer: CountDownTimer? = null


    private val timerMilliseconds1: Long = 700
    private  val PERMISSION_REQUEST_CODE: Int = 112
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The outcome is not checked in this class; PERMISSION_REQUEST_CODE only tags the request and the
        // screen loads whether or not access is granted.
        requestPermission()
        // FLAG_SECURE makes the window content secure, so screenshots and non-secure displays
        // cannot show it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        val drawer = findViewById<View>(R.id.maindraw) as DrawerLayout
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder().permitAll().build()
        )
        // The load runs asynchronously, so mInterstitialAd may still be null when onCreate
        // returns.
        initInterstitialAd()
        appBarLayout = findViewById<View>(R.id.appbar_layout) as AppBarLayout




        toolbar = findViewById(R.id.toolbar)
        mAdView = findViewById(R.id.adView)

        val adRequest = AdRequest.Builder().build()
        // The banner view must exist in activity_main, because the !! throws otherwise.
        mAdView!!.loadAd(adRequest)

        val client = AppSet.getClient(applicationContext)
        val task = client.appSetIdInfo

        task.addOnSuccessListener { info ->
            val appSetIdScope = info.scope
            val appSetId: String = info.id
        }


        wallred=findViewById(R.id.wallred);







        wall=findViewById(R.id.wall)

// Plays the R.anim.shake animation on the wall view as the screen opens.
wall!!.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))

        // Ties the toolbar's drawer icon to the drawer. syncState is called after the toggle is
        // registered so the icon matches the drawer's current open or closed state.
        val toggle: ActionBarDrawerToggle = ActionBarDrawerToggle(

            this,

            drawer,

            toolbar,

            R.string.drawer_open,

            R.string.drawer_close

        )

        drawer.setDrawerListener(toggle)
        toggle.syncState()
        val navigationView = findViewById<View>(R.id.nav_view) as NavigationView
        navigationView.setNavigationItemSelectedListener(this)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().permitAll().build())
        tab1 = findViewById(R.id.tabLayout)
        tab1!!.visibility = View.VISIBLE
        tab1!!.addTab(tab1!!.newTab().setText("Lehenga Sarees"))
        tab1!!.addTab(tab1!!.newTab().setText("Lehenga Dress"))
        tab1!!.setSelectedTabIndicatorColor(Color.RED)

        tab1!!.setSelectedTabIndicatorHeight(8)
        tab1!!.setTabTextColors(
            resources.getColor(R.color.maincolor),
            Color.RED
        )


        // This runs before the tab listener is set at the end of onCreate. Selecting a tab earlier
        // with the listener attached would call onTabSelected while viewPager is still null, and
        // its !! would throw.
        tab1!!.getTabAt(0)!!.select()
        tab1!!.visibility = View.VISIBLE


        viewPager = findViewById<View>(R.id.pager) as ViewPager
        viewPager!!.visibility= View.VISIBLE

        val fragmentManager = supportFragmentManager
        // The pager is given the tab count, two here, so it must be built after both tabs are
        // added.
        val pager = Pager(fragmentManager, tab1!!.tabCount)
        viewPager!!.adapter = pager

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Selecting the tab fires onTabSelected, which sets currentItem to the same position,
            // so the round trip ends without looping.
            override fun onPageSelected(position: Int) {
                tab1!!.getTabAt(position)!!.select()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        tab1!!.setOnTabSelectedListener(this)


wall!!.setOnClickListener {
    startActivity(Intent(this,Wall::class.java))
    // Nothing in this class sets the red marker visible again, so it stays hidden until the
    // activity is recreated.
    wallred!!.visibility = View.INVISIBLE



}





    }
    /**
     * Loads the interstitial whose unit ID comes from R.string.wallinterstitial_id, and stores the
     * result in mInterstitialAd or clears it.
     */
    private fun initInterstitialAd() {
        InterstitialAd.load(
            this,
            this.getResources().getString(R.string.wallinterstitial_id),
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            }
        )
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        //calling the method displayselectedscreen and passing the id of selected menu
        displaySelectedScreen(item.itemId)

        // Returning false tells NavigationView not to show the tapped item as selected.
        return false
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager!!.currentItem = tab.position
    }

    /**
     * An ID matching no branch opens nothing, but the drawer is still closed below.
     */
    private fun displaySelectedScreen(itemId: Int) {

        when (itemId) {







            R.id.nav_menu14 -> {

                val newIntent =
                    Intent(this@MainActivity, Promational::class.java)
                // The two addFlags calls combine. NEW_TASK with CLEAR_TASK removes the current
                // task, this activity included, before the new screen starts, and the EXIT extra
                // is set to true.
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXIT", true)
                startActivity(newIntent)

            }



            R.id.nav_menu15 -> {
                val newIntent = Intent(Intent.ACTION_VIEW)
                // This starts the browser with no try/catch, unlike the store branch, so a device
                // with no handler for the URL throws ActivityNotFoundException here.
                newIntent.data = Uri.parse(privacyurl)
                startActivity(newIntent)
            }
            R.id.nav_menu16 -> {
                // The market scheme opens a store app. If none can handle it, the catch falls back
                // to the web listing for the same package name.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
                }
            }
            R.id.nav_menu17 -> {
                // SENDTO with a mailto URI limits the chooser to email apps. The address comes
                // from R.string.mail, and the subject is "FEEDBACK " followed by the app name.
                val sharingIntent = Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", getString(R.string.mail), null))
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "FEEDBACK " + getString(R.string.app_name))
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "")
                startActivity(Intent.createChooser(sharingIntent, "Send email..."))

            }

        }

        val drawer = findViewById<View>(R.id.maindraw) as DrawerLayout

        // This runs after every branch, including an unmatched ID.
        drawer.closeDrawer(Gravity.START)
    }




    /**
     * The first back press only closes an open drawer. The next one goes to the default handling,
     * which finishes the activity.
     */
    override fun onBackPressed() {
        val drawer = findViewById<View>(R.id.maindraw) as DrawerLayout
        //Check if the nav drawer is open, if it's, close
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open drawer is only closed, as onBackPressed does.
            val drawer = findViewById<View>(R.id.maindraw) as DrawerLayout
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START)
                return true
            }

            // A new dialog is built and inflated on every back-key press that does not close the
            // drawer.
            val dialog = Dialog(this)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.appclose1)
            val text: TextView = dialog.findViewById(R.id.textView) as TextView
            text.setText("Do you want to exit this app?")
            text.gravity = Gravity.CENTER
            dialog.setCancelable(true)
            val homeButton = dialog.findViewById(R.id.button) as Button
            homeButton.setText("Home")

            val cancelButton = dialog.findViewById<Button>(R.id.button1)
            val rate = dialog.findViewById<Button>(R.id.button2)
            val share = dialog.findViewById<Button>(R.id.button01)

            // Starts the Home screen with the same clear-task flags as the drawer branch, then
            // dismisses the dialog. The onBackPressed call finishes this activity, because the
            // drawer is closed at this point.
            homeButton.setOnClickListener {
                val newIntent = Intent(applicationContext, Home::class.java)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("EXIT", true)
                startActivity(newIntent)
                dialog.dismiss()
                onBackPressed()
            }

            // Uses the same store-first, web-fallback order as the drawer's nav_menu16 item.
            rate.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$packageName")))
                }
            }




            // cancel dismisses the dialog. setCancelable(true) also lets a back press or an
            // outside tap close it.
            cancelButton.setOnClickListener { dialog.cancel() }
            share.setOnClickListener {
                val appPackageName: String = packageName // getPackageName() from Context or Activity object

                val i = Intent()
                i.action = Intent.ACTION_SEND
                // Shares a plain-text store link built from the package name. The intent is
                // started directly, so the system picks how to present the available apps.
                i.putExtra(Intent.EXTRA_TEXT,"Check out the App at: https://play.google.com/store/apps/details?id=" + appPackageName)
                i.type = "text/plain"
                startActivity(i)

            }
            dialog.show()
        }
        // Apart from the back key that closes the drawer, returns false without calling super, so
        // no key event is reported as consumed here.
        return false
    }
    /**
     * Asks for storage read and camera access together in one request, tagged with
     * PERMISSION_REQUEST_CODE.
     */
    private  fun requestPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf<String>(READ_EXTERNAL_STORAGE, CAMERA),
            PERMISSION_REQUEST_CODE
        )
    }

}
