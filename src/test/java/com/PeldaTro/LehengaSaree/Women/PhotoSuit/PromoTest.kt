/*
 * Robolectric tests drive the Promational and Home screens against a backend started once through
 * PromoServer.start(). Before each activity is built, pointAt hooks the activity lifecycle and
 * sets the screen's url field, so the first fetch already goes to that backend. Fetches run off
 * the main thread, so waitFor pumps the main looper and sleeps until a condition holds or ten
 * seconds pass. The started helper drains the recorded activity starts and keeps the last one, so
 * tests call it once to drop older starts before the click whose start they check. Connectivity is
 * switched by setting the shadow's active network info to null and back again.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.PromoServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PromoTest {
    companion object {
        /**
         * Lazy, so the backend starts on first use and then serves every test in this class at the
         * same base URL.
         */
        val base: String by lazy { PromoServer.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * List endpoint shared by most tests; the missing-key test points at an image path instead.
     */
    private val list = "$base/Promo/get_appimages.php"

    /**
     * Runs in onActivityPreCreated, before onCreate, so the url is set before the screen starts
     * its first fetch; other activity types are left alone.
     */
    private fun pointAt(url: String) = app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
        override fun onActivityPreCreated(a: Activity, state: Bundle?) {
            if (a is Promational) a.url = url
            if (a is Home) a.url = url
        }
        override fun onActivityCreated(a: Activity, state: Bundle?) {}
        override fun onActivityStarted(a: Activity) {}
        override fun onActivityResumed(a: Activity) {}
        override fun onActivityPaused(a: Activity) {}
        override fun onActivityStopped(a: Activity) {}
        override fun onActivitySaveInstanceState(a: Activity, state: Bundle) {}
        override fun onActivityDestroyed(a: Activity) {}
    })

    /**
     * Each round runs posted main-thread work and then sleeps 20 ms, giving network and image
     * threads time to finish; the final cond() is returned so callers can assert it.
     */
    private fun waitFor(cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return cond()
    }

    /** The last activity start recorded so far (earlier ones, e.g. permission requests, are dropped). */
    private fun started(): Intent? = generateSequence { shadowOf(app).nextStartedActivity }.lastOrNull()

    private fun grid(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view)

    /**
     * Counts 0 while no adapter is set, so waiting on an exact count also waits for the adapter to
     * be attached.
     */
    private fun count(a: Activity) = grid(a).adapter?.itemCount ?: 0

    private fun row(a: Activity, position: Int): View {
        val rv = grid(a)
        // Without a measure and layout pass the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition returns null; 1080 by 1920 pixels gives room for the
        // rows these tests read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun promationalListsBackendApps() {
        pointAt(list)
        val a = Robolectric.buildActivity(Promational::class.java).setup().get()
        // Four rows is the size of the list the backend returns for this endpoint.
        assertTrue(waitFor { count(a) == 4 })
        assertEquals(View.VISIBLE, grid(a).visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.tutorial).visibility)
        val first = row(a, 0)
        assertEquals("Saree Photo Frames", first.findViewById<TextView>(R.id.promo_name).text.toString())
        // Glide fetches the row's image from the stand-in's own image URL.
        val image = first.findViewById<ImageView>(R.id.promo_image)
        assertTrue(waitFor { image.drawable != null })
        assertEquals(96, image.drawable.intrinsicWidth)
    }

    @Test
    fun offlineShowsTutorialAndReloadFetches() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Kept so the test can bring the connection back later, after simulating an offline start
        // with null.
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        pointAt(list)
        val a = Robolectric.buildActivity(Promational::class.java).setup().get()
        val tutorial = a.findViewById<View>(R.id.tutorial)
        assertEquals(View.VISIBLE, tutorial.visibility)
        assertEquals(View.GONE, grid(a).visibility)

        // While offline, reload only shows a toast; the panel and the grid stay as they were.
        a.findViewById<View>(R.id.reload).performClick()
        assertEquals("Connection Not Available", ShadowToast.getTextOfLatestToast())

        shadowOf(cm).setActiveNetworkInfo(online)
        a.findViewById<View>(R.id.reload).performClick()
        // Once back online, reload shows a loading dialog and swaps the tutorial panel for the
        // grid before any data arrives.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        assertEquals(View.GONE, tutorial.visibility)
        assertEquals(View.VISIBLE, grid(a).visibility)
        // The dialog is closed only after the new answer comes in, so both conditions are polled
        // together.
        assertTrue(waitFor { !loading.isShowing && count(a) >= 4 })
    }

    @Test
    fun reloadOnlineReplacesTheListAndCanBeTappedAgain() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        pointAt(list)
        val a = Robolectric.buildActivity(Promational::class.java).setup().get()
        // Home is built as well, so the loop below can check its reload with the same steps.
        val h = Robolectric.buildActivity(Home::class.java).setup().get()
        // Promational's first fetch is sent while offline and gets through; its reload panel stays.
        assertTrue(waitFor { a.apps!!.size == 4 })
        shadowOf(cm).setActiveNetworkInfo(online)
        // The first tap hides the panel; the second reaches its reload all the same.
        for ((screen, apps) in listOf(a to 4, h to 2)) repeat(2) {
            screen.findViewById<View>(R.id.reload).performClick()
            val loading = ShadowDialog.getLatestDialog()
            assertTrue(loading.isShowing)
            assertTrue(waitFor { !loading.isShowing })
            assertEquals(apps, count(screen))
        }
    }

    @Test
    fun tapOnAppOpensItsUrl() {
        pointAt(list)
        val a = Robolectric.buildActivity(Promational::class.java).setup().get()
        assertTrue(waitFor { count(a) == 4 })
        // Drops earlier starts so that the started call after the click sees only the start made
        // by that click.
        started()
        // Position 1 is the second app; its link is the one checked below.
        row(a, 1).performClick()
        val open = started()!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.bridalmakeup", open.dataString)
    }

    @Test
    fun exitShowsLoadingThenOpensMainActivity() {
        pointAt(list)
        val a = Robolectric.buildActivity(Promational::class.java).setup().get()
        started()
        a.findViewById<View>(R.id.exit).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Nothing starts yet: MainActivity is opened only after a delay.
        assertNull(started())
        // Moving the looper clock 800 ms runs the delayed start, which also closes the loading
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        assertEquals(MainActivity::class.java.name, started()!!.component!!.className)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun homeListsSubcat32RatesAndOpensExitDialog() {
        pointAt(list)
        val a = Robolectric.buildActivity(Home::class.java).setup().get()
        assertEquals("MORE APPS", a.findViewById<TextView>(R.id.txtTitle).text.toString())
        assertTrue(waitFor { count(a) == 2 })
        // The market and web links are built from the package name, so they match in any build.
        val market = "market://details?id=${a.packageName}"
        val web = "http://play.google.com/store/apps/details?id=${a.packageName}"

        started()
        a.findViewById<View>(R.id.rate).performClick()
        // With no activity checks in place, the market link is recorded as started.
        assertEquals(market, started()!!.dataString)

        a.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Exit", dialog.findViewById<Button>(R.id.button).text.toString())
        // The share button sends ACTION_SEND with the web listing link in EXTRA_TEXT.
        dialog.findViewById<View>(R.id.button01).performClick()
        val share = started()!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Check out the App at: https://play.google.com/store/apps/details?id=${a.packageName}", share.getStringExtra(Intent.EXTRA_TEXT))

        // No store app: the market link throws and the web listing opens instead.
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        dialog.findViewById<View>(R.id.button2).performClick()
        assertEquals(web, started()!!.dataString)
        // This button only closes the dialog.
        dialog.findViewById<View>(R.id.button1).performClick()
        assertFalse(dialog.isShowing)

        // The back arrow opens MainActivity with EXIT set to true.
        a.findViewById<View>(R.id.imgBack).performClick()
        val main = started()!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("EXIT", false))
    }

    @Test
    fun answerWithoutAppImagesLeavesListEmpty() {
        // The stand-in's own image path answers 200 with a PNG: no "app_images" in it.
        pointAt("$base/images/promo_saree.png")
        // The JSON error is printed to stderr, not thrown, so stderr is captured in order to see
        // it.
        val err = ByteArrayOutputStream()
        val stderr = System.err
        System.setErr(PrintStream(err, true))
        // The finally block puts the real stderr back even if building the activity fails.
        val a = try {
            Robolectric.buildActivity(Promational::class.java).setup().get().also {
                // The result of waitFor is ignored here; the check that follows makes the
                // assertion after stderr has been restored.
                waitFor { "JSONException" in err.toString() }
            }
        } finally {
            System.setErr(stderr)
        }
        assertTrue("JSONException" in err.toString())
        // The failed parse leaves an empty list, no adapter, and a screen that keeps running.
        assertTrue(a.apps!!.isEmpty())
        assertNull(grid(a).adapter)
        assertFalse(a.isFinishing)
    }
}
