/*
 * Robolectric tests for the wallpaper screens: the Wall list and its fragment, the two detail
 * screens and cropping, plus how the backend applies the order and filter it is sent. One
 * WallpaperServer is started lazily and reached through SharedPref.baseUrl, which openWall writes
 * before building Wall. Replies come from background threads, so waitFor alternates looper idling
 * with short real sleeps until a condition holds or time runs out. The chosen picture passes
 * between screens in the static Const.walls, which several tests set or clear first.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.WallpaperServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WallTest {

    companion object {
        /**
         * lazy starts the server on first use; later uses in the class get the same base address.
         */
        private val base: String by lazy { WallpaperServer.start() }
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Volley replies arrive on the main looper. */
    private fun waitFor(ms: Long = 10_000, cond: () -> Boolean) {
        // The deadline is wall-clock time: with the default 10 000 ms and 20 ms sleeps the loop
        // runs a few hundred rounds at most, and on timeout it returns silently, leaving the next
        // assertion to fail.
        val end = System.currentTimeMillis() + ms
        while (!cond() && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(20)
        }
    }

    private fun openWall(baseUrl: String = base, intent: Intent? = null): Pair<Wall, FragmentWallpaper> {
        // Stored before the activity is built, so the fragment's request goes to the address given
        // here.
        SharedPref(RuntimeEnvironment.getApplication()).baseUrl = baseUrl
        val wall = Robolectric.buildActivity(Wall::class.java, intent).setup().get()
        // 100 ms of looper time lets the fragment attach; single then fails if no
        // FragmentWallpaper is attached or several are.
        idle(100)
        return wall to wall.supportFragmentManager.fragments.filterIsInstance<FragmentWallpaper>().single()
    }

    private fun tap(rv: RecyclerView, pos: Int) {
        // An exact 480 by 4000 size lays the grid out so row pos has a view holder; otherwise !!
        // fails.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        rv.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
    }

    /**
     * The declared type is non-null, so an empty queue makes this throw instead of returning null.
     */
    private fun next(act: Activity): Intent = shadowOf(act).nextStartedActivity

    /**
     * Builds the full image URLs the backend returns, so expected lists compare string for string.
     */
    private fun images(names: List<String>) = names.map { "$base/images/$it" }

    @Test
    fun wallListsWallpapersWithoutGifAndBackAsksToExit() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.wall).performClick()
        // The intent comes from the wall button, which also checks that MainActivity targets Wall.
        val (wall, fragment) = openWall(intent = next(main).also { assertEquals(Wall::class.java.name, it.component?.className) })
        assertEquals("Wallpapers", wall.findViewById<TextView>(R.id.txtTitle).text.toString())
        waitFor { fragment.wallpapers.isNotEmpty() }
        // Sorted because the order varies; four names, since the GIF row is left out.
        assertEquals(images(listOf("wall_blue.png", "wall_green.png", "wall_red.png", "wall_yellow.png")),
            fragment.wallpapers.sorted())
        assertEquals(4, fragment.recyclerView!!.adapter!!.itemCount)

        wall.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to exit this page?", dialog.findViewById<TextView>(R.id.textView).text.toString())
        dialog.findViewById<Button>(R.id.button1).performClick()
        // button1 dismisses the exit dialog and keeps Wall open; button then finishes it.
        assertFalse(dialog.isShowing || wall.isFinishing)
        wall.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button).performClick()
        assertTrue(wall.isFinishing)
    }

    @Test
    fun tapShowsWallpaperInDetailsThenShareAndSetWallpaper() {
        // Cleared first so the size checks below prove that the tap filled Const.walls.
        Const.walls = null
        val (wall, fragment) = openWall()
        waitFor { fragment.wallpapers.isNotEmpty() }
        tap(fragment.recyclerView!!, 0)
        // peek leaves the intent in the queue for next to take.
        waitFor { shadowOf(wall).peekNextStartedActivity() != null }
        val intent = next(wall)
        assertEquals(Wall_details::class.java.name, intent.component?.className)
        assertEquals(96, Const.walls.width)
        assertEquals(160, Const.walls.height)

        val details = Robolectric.buildActivity(Wall_details::class.java, intent).setup().get()
        // assertSame proves the details screen shows the very bitmap held in Const.walls.
        assertSame(Const.walls, (details.findViewById<ImageView>(R.id.image_view).drawable as BitmapDrawable).bitmap)
        details.findViewById<View>(R.id.btn_share).performClick()
        val chooser = next(details)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertTrue(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null)

        details.findViewById<View>(R.id.btn_set_wallpaper).performClick()
        idle(800) // loading dialog and 700 ms timer; no ad ever fills
        assertEquals(Wall_details1::class.java.name, next(details).component?.className)
    }

    @Test
    fun wallDetails1SetsHomeLockBothCropAndSetWith() {
        val wm = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
        // choose builds a fresh Wall_details1, opens its set-wallpaper dialog, selects list item
        // item and confirms; by the assertions below 0 sets home, 1 lock, 2 both, 3 crops and 4
        // offers the picture elsewhere.
        fun choose(item: Int): Wall_details1 {
            val act = Robolectric.buildActivity(Wall_details1::class.java).setup().get()
            act.findViewById<View>(R.id.btn_set_wallpaper).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.listView.performItemClick(null, item, item.toLong())
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idle()
            return act
        }
        val lock = Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888)
        Const.walls = lock
        // Worked case: item 1 sets only the lock screen, so the system wallpaper stays null, and
        // after idling the progress dialog has closed.
        assertFalse(choose(1).progressDialog!!.isShowing)
        assertSame(lock, wm.getBitmap(WallpaperManager.FLAG_LOCK))
        assertNull(wm.getBitmap(WallpaperManager.FLAG_SYSTEM))
        val home = Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888)
        Const.walls = home
        choose(0)
        assertSame(home, wm.getBitmap(WallpaperManager.FLAG_SYSTEM))
        // Lock still holds the earlier bitmap, so item 0 touched only the home screen.
        assertSame(lock, wm.getBitmap(WallpaperManager.FLAG_LOCK))
        val both = Bitmap.createBitmap(96, 160, Bitmap.Config.ARGB_8888)
        Const.walls = both
        choose(2)
        assertSame(both, wm.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertSame(both, wm.getBitmap(WallpaperManager.FLAG_LOCK))

        // Crop: the cropped picture becomes the home screen wallpaper.
        val cropIntent = next(choose(3))
        // Pressing done on the crop screen must set a new bitmap, no larger than the 96 by 160
        // source, as the home wallpaper.
        assertEquals(ActivityCropWallpaper::class.java.name, cropIntent.component?.className)
        val crop = Robolectric.buildActivity(ActivityCropWallpaper::class.java, cropIntent).setup().get()
        idle(100)
        crop.findViewById<View>(R.id.btn_done).performClick()
        val cropped = wm.getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        assertNotSame(both, cropped)
        assertTrue(cropped.width in 1..96 && cropped.height in 1..160)

        // Set with: the picture is saved and offered to other apps.
        // As on a device, the public Pictures folder lies inside the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val chooser = next(choose(4))
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val attach = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.action)
        // Through the app's FileProvider, which the receiving app may read.
        assertEquals("content", attach.data!!.scheme)
        // The read grant lets the receiving app open the content URI; the file is then read back
        // through the resolver and decoded to check its width.
        assertTrue(attach.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val saved = RuntimeEnvironment.getApplication().contentResolver.openInputStream(attach.data!!)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(96, saved.width)
    }

    @Test
    fun shareDoesNothingWhenTheMediaStoreInsertFails() {
        // With no picture, insertImage gives null as it does for any failed insert.
        Const.walls = null
        // Both detail screens have a share button, and with no picture neither may start anything.
        for (screen in listOf(Wall_details::class.java, Wall_details1::class.java)) {
            val act = Robolectric.buildActivity(screen).setup().get()
            act.findViewById<View>(R.id.btn_share).performClick()
            assertNull(shadowOf(act).nextStartedActivity)
        }
    }

    @Test
    fun standInAppliesTheOrderAndFilterAsSent() {
        // Plain id order and no filter: the GIF row is there, so Wall's filter is what leaves it out.
        SharedPref(RuntimeEnvironment.getApplication()).baseUrl = base
        // A bare FragmentActivity hosts the fragment, so only the order and filter passed to
        // newInstance reach the backend.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val byId = FragmentWallpaper.newInstance("ORDER BY g.id", "") as FragmentWallpaper
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, byId).commitNow()
        waitFor { byId.wallpapers.isNotEmpty() }
        assertEquals(images(listOf("wall_red.png", "wall_green.png", "wall_purple.gif", "wall_blue.png", "wall_yellow.png")),
            byId.wallpapers)

        // Wall's random order: two answers differ within a few tries, none lists the GIF.
        val fragment = openWall().second
        val orders = HashSet<List<String>>()
        // At most twelve fetches; the loop stops as soon as two different orders have been seen.
        for (i in 0 until 12) {
            // Cleared before each refetch so the wait below ends on the new answer, not the old
            // one.
            fragment.wallpapers.clear()
            fragment.getWallpapers()
            waitFor { fragment.wallpapers.isNotEmpty() }
            assertEquals(4, fragment.wallpapers.size)
            assertTrue(fragment.wallpapers.none { it.endsWith(".gif") })
            orders.add(ArrayList(fragment.wallpapers))
            if (orders.size > 1) break
        }
        assertTrue(orders.size > 1)
    }

    @Test
    fun unreachableBackendLeavesGridEmpty() {
        // Port 1 on loopback is expected to refuse connections; a condition that is always false
        // simply idles the full 1.5 s so the error can arrive before the checks.
        val (wall, fragment) = openWall("http://127.0.0.1:1")
        waitFor(1_500) { false }
        assertTrue(fragment.wallpapers.isEmpty())
        assertEquals(0, fragment.recyclerView!!.adapter!!.itemCount)
        assertFalse(wall.isFinishing)
    }
}
