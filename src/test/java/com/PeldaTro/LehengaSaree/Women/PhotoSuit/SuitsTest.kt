/*
 * Robolectric tests for the suit-choosing screens: MainActivity's two tabs, its drawer, its wall
 * button and back dialog, and offSuitActivity, which hands the chosen suit back instead of opening
 * the editor. The chosen suit travels through the static Const.Suit_view and Const.suitval, so
 * both are cleared before each test. Helpers build activities, drain and inspect started intents,
 * and force a grid to lay out so any row can be tapped. Timing is checked by stepping the main
 * looper's clock: an id divisible by four waits behind a loading dialog, other ids open at once.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SuitsTest {

    @Before
    fun reset() {
        // Const fields are static and outlive each activity, so without this a suit left by one
        // test would satisfy or break the null checks of the next.
        Const.suitval = 0
        Const.Suit_view = null
    }

    /**
     * With zero it runs only tasks already due; a positive value also moves the fake clock forward
     * and runs delayed tasks that fall due, such as the countdown timers.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** MainActivity up, with its start-up permission request drained from the started list. */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        idle()
        // next removes one intent per call, so the loop empties the queue and later checks see
        // only intents the test itself caused.
        while (next(it) != null) Unit
    }

    /**
     * Removes and returns the oldest started intent, or null when none is left.
     */
    private fun next(act: Activity): Intent? = shadowOf(act).nextStartedActivity

    private inline fun <reified T : Fragment> tab(act: FragmentActivity): T =
        act.supportFragmentManager.fragments.filterIsInstance<T>().single()

    private fun grid(tab: Fragment): RecyclerView = tab.requireView().findViewById(R.id.onrecycler_view1)

    /** Lays the whole grid out so every row exists, then taps row [pos]. */
    private fun tap(rv: RecyclerView, pos: Int) {
        // An exact 480 by 20000 size makes the grid tall enough for the tapped rows to be laid
        // out; findViewHolderForAdapterPosition gives null for a row never bound, which !! turns
        // into a failure.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 20000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /**
     * Compares class names, so a null intent or one without a component fails as a mismatch
     * against null.
     */
    private fun assertStarted(cls: Class<*>, intent: Intent?) = assertEquals(cls.name, intent?.component?.className)

    @Test
    fun tabsListSuitsAndTapDecodesIntoCamActivity() {
        val act = main()
        for ((fragment, ids) in listOf(tab<Tab1>(act).let { it to it.FileNameStrings2 },
                tab<Tab2>(act).let { it to it.FileNameStrings2 })) {
            val rv = grid(fragment)
            assertEquals(20, rv.adapter!!.itemCount)
            // A plain id opens CamActivity at once with the tapped suit.
            val plain = ids.indexOfFirst { it % 4 != 0 }
            tap(rv, plain)
            // createdFromResId records which drawable resource the bitmap was decoded from, tying
            // Const.Suit_view to the tapped id.
            assertEquals(ids[plain], shadowOf(Const.Suit_view).createdFromResId)
            assertStarted(CamActivity::class.java, next(act))
            // Every fourth id waits 700 ms behind the loading dialog (no ad ever fills).
            val fourth = ids.indexOfFirst { it % 4 == 0 }
            tap(rv, fourth)
            val dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            // Worked timing: after 650 ms nothing is started yet; another 100 ms takes the clock
            // to 750 ms, past the 700 ms delay, so the decode and start happen and the dialog is
            // gone.
            idle(650)
            assertNull(next(act))
            idle(100)
            assertEquals(ids[fourth], shadowOf(Const.Suit_view).createdFromResId)
            assertStarted(CamActivity::class.java, next(act))
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun fourthSuitWhoseAdFailsToShowStillOpens() {
        val act = main()
        val tab1 = tab<Tab1>(act)
        // With this interstitial set on the tab, the delayed open must still set the suit, reach
        // CamActivity and close the dialog within 800 ms.
        tab1.mInterstitialAd = failingAd()
        val fourth = tab1.FileNameStrings2.indexOfFirst { it % 4 == 0 }
        tap(grid(tab1), fourth)
        val dialog = ShadowDialog.getLatestDialog()
        idle(800)
        assertEquals(tab1.FileNameStrings2[fourth], shadowOf(Const.Suit_view).createdFromResId)
        assertStarted(CamActivity::class.java, next(act))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun leavingDuringTheCountdownOpensNothing() {
        // Runs once per tab, each time with a fresh MainActivity, so the first pass's destroy
        // cannot affect the second.
        for (second in listOf(false, true)) {
            val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
            val act = ctl.get().also { idle(); while (next(it) != null) Unit }
            val fragment: Fragment = if (second) tab<Tab2>(act) else tab<Tab1>(act)
            val ids = if (second) (fragment as Tab2).FileNameStrings2 else (fragment as Tab1).FileNameStrings2
            tap(grid(fragment), ids.indexOfFirst { it % 4 == 0 })
            // The activity is destroyed inside the countdown; a full second of idling covers the
            // 700 ms delay, and the late task must then set no suit and start nothing.
            ctl.pause().stop().destroy()
            idle(1000)
            assertNull(Const.Suit_view)
            assertNull(next(act))
        }
    }

    @Test
    fun tapOnUndecodableIdOpensNothing() {
        val act = main()
        val tab1 = tab<Tab1>(act)
        // The item list is private, so it is reached by reflection and one entry is replaced in
        // place.
        @Suppress("UNCHECKED_CAST")
        val items = Tab1::class.java.getDeclaredField("mRecyclerViewItems2")
            .apply { isAccessible = true }.get(tab1) as MutableList<Any>
        // An XML drawable: it shows in the grid but BitmapFactory cannot decode it (as on a device;
        // legacy graphics would otherwise fake a bitmap for any data).
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val bad = android.R.drawable.btn_default
        items[1] = GridItem(1, "Suits", bad, bad)
        val rv = grid(tab1)
        // Rebinds row 1 so the grid shows the replaced item before it is tapped.
        rv.adapter!!.notifyItemChanged(1)
        tap(rv, 1)
        idle(1000)
        assertNull(Const.Suit_view)
        assertNull(next(act))
        // The failed decode is absorbed: the activity neither finishes nor starts anything.
        assertFalse(act.isFinishing)
    }

    @Test
    fun drawerItemsOpenTheirPagesAndCloseTheDrawer() {
        val act = main()
        val drawer = act.findViewById<DrawerLayout>(R.id.maindraw)
        val menu = act.findViewById<NavigationView>(R.id.nav_view).menu
        // pick opens the drawer without animation, triggers a menu item as a tap would, checks the
        // drawer has closed and returns the intent the item started.
        fun pick(id: Int): Intent? {
            drawer.openDrawer(GravityCompat.START, false)
            menu.performIdentifierAction(id, 0)
            // No frames are drawn here, so the closing slide is stepped by hand.
            repeat(50) { idle(20); drawer.computeScroll() }
            assertFalse(drawer.isDrawerOpen(GravityCompat.START))
            return next(act)
        }
        assertStarted(Promational::class.java, pick(R.id.nav_menu14))
        assertEquals("https://apps.example/privacypolicy.html", pick(R.id.nav_menu15)!!.dataString)
        val market = "market://details?id=" + act.packageName
        assertEquals(market, pick(R.id.nav_menu16)!!.dataString)
        val chooser = pick(R.id.nav_menu17)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        assertEquals(act.getString(R.string.mail), mail.data!!.schemeSpecificPart)

        // No store answers market: the web page is opened instead.
        val app = RuntimeEnvironment.getApplication()
        // With checking on, startActivity throws when no activity resolves an intent; only the web
        // intent gets a resolver below, so the market intent fails and the web fallback is taken.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW,
            Uri.parse("http://play.google.com/store/apps/details?id=" + act.packageName))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        assertEquals(web.dataString, pick(R.id.nav_menu16)!!.dataString)
    }

    @Test
    fun wallButtonOpensWallAndHidesMarker() {
        val act = main()
        // The red marker starts visible; the tap that opens Wall must set it invisible.
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.wallred).visibility)
        act.findViewById<View>(R.id.wall).performClick()
        assertStarted(Wall::class.java, next(act))
        assertEquals(View.INVISIBLE, act.findViewById<View>(R.id.wallred).visibility)
    }

    @Test
    fun backKeyDialogButtons() {
        val act = main()
        fun dialog(): Dialog {
            // The back key is expected to be consumed by showing the dialog, returning false
            // rather than passing it on.
            assertFalse(act.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
            return ShadowDialog.getLatestDialog()
        }
        var d = dialog()
        assertEquals("Do you want to exit this app?", d.findViewById<TextView>(R.id.textView).text.toString())
        // The same dialog object is used for the rate, share and close buttons; the test only
        // checks that it has stopped showing after button1.
        d.findViewById<View>(R.id.button2).performClick()
        assertEquals("market://details?id=" + act.packageName, next(act)!!.dataString)
        d.findViewById<View>(R.id.button01).performClick()
        val share = next(act)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=" + act.packageName))
        d.findViewById<View>(R.id.button1).performClick()
        assertFalse(d.isShowing)

        // A second back press must show a dialog again; its Home button starts Home and finishes
        // MainActivity.
        d = dialog()
        assertTrue(d.isShowing)
        val home = d.findViewById<Button>(R.id.button)
        assertEquals("Home", home.text.toString())
        home.performClick()
        assertStarted(Home::class.java, next(act))
        assertTrue(act.isFinishing)
    }

    @Test
    fun offSuitHandsSuitToCamActivityAndCloses() {
        for (second in listOf(false, true)) {
            // suitval = 1 selects the off-suit mode; the tap must reset it to 0 and set the suit,
            // then finish the activity without starting CamActivity.
            Const.suitval = 1
            Const.Suit_view = null
            val act = Robolectric.buildActivity(offSuitActivity::class.java).setup().get().also { idle() }
            assertEquals("Suits", act.findViewById<TextView>(R.id.txtTitle).text.toString())
            val fragment: Fragment = if (second) tab<Tab2>(act) else tab<Tab1>(act)
            val ids = if (second) (fragment as Tab2).FileNameStrings2 else (fragment as Tab1).FileNameStrings2
            val plain = ids.indexOfFirst { it % 4 != 0 }
            tap(grid(fragment), plain)
            assertNotNull(Const.Suit_view)
            assertEquals(0, Const.suitval)
            assertTrue(act.isFinishing)
            assertNull(next(act))
        }
    }

    @Test
    fun offSuitBackCloses() {
        // The back image alone must finish the activity.
        val act = Robolectric.buildActivity(offSuitActivity::class.java).setup().get()
        act.findViewById<View>(R.id.imgBack).performClick()
        assertTrue(act.isFinishing)
    }
}
