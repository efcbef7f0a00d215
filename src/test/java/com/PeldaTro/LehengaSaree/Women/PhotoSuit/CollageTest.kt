/*
 * Tests the image picker, the share screen and the collage screens under Robolectric, with native
 * graphics so bitmaps hold real pixels. Before each test a fake media provider is filled with two
 * folders built in a temporary directory. The picker's background tasks run inline, so idling the
 * main looper delivers their results. Helpers tap grid cells by building them from the adapter,
 * drive the sort dialog through the options menu, and flatten a collage's rows of pictures. The
 * tests check order, limits, the returned paths, and the bitmaps the screens pass around through
 * static holders such as Const.bitmapArray, Const.finalimg and Share.frame.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.model.ImageModel
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.concurrent.Executor

/** The device's MediaStore for the picker: answers its query with the picture paths in [rows]. */
class MediaRows : ContentProvider() {
    override fun onCreate() = true
    /**
     * Projection, selection and sort order are ignored, so every query returns all of rows with
     * two columns: the path and its parent folder's name. For example ".../Alpha/a1.png" gives the
     * bucket "Alpha". A path with no parent directory throws on parentFile!!.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor =
        MatrixCursor(arrayOf("_data", "bucket_display_name")).apply { rows.forEach { addRow(arrayOf(it, File(it).parentFile!!.name)) } }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        var rows = listOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CollageTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Runs the main-looper tasks that fall due within ms of paused time. The default of 0 runs
     * only what is already due; the larger waits used below also reach delayed posts.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Alpha: a1, a2, a3 of 10, 30, 20 bytes, newest first a1, a3, a2; Beta: b1..b5, newest b5, and the newer folder. */
    @Before
    fun pictures() {
        val alpha = tmp.newFolder("Alpha")
        val beta = tmp.newFolder("Beta")
        // Each index is paired with a (size, time): a1 has 10 bytes at 3000, a2 has 30 at 1000, a3
        // has 20 at 2000. Newest first this gives a1, a3, a2; largest first it gives a2, a3, a1.
        listOf(10 to 3000L, 30 to 1000L, 20 to 2000L).forEachIndexed { i, (size, time) ->
            File(alpha, "a${i + 1}.png").apply { writeBytes(ByteArray(size) { 1 }); setLastModified(time) }
        }
        (1..5).forEach { File(beta, "b$it.png").apply { writeBytes(ByteArray(8) { 1 }); setLastModified(it * 1000L) } }
        // Folder times are set after their files are written, because creating files updates a
        // directory's modification time. Beta at 5000 is therefore newer than Alpha at 1000.
        alpha.setLastModified(1000)
        beta.setLastModified(5000)
        // Sorting within each folder keeps the row order fixed whatever order listFiles returns;
        // all of Alpha's rows come before Beta's.
        MediaRows.rows = (alpha.listFiles()!!.sorted() + beta.listFiles()!!.sorted()).map { it.path }
        // The provider is registered under the "media" authority used by MediaStore content URIs,
        // so the picker's query reaches MediaRows.
        Robolectric.buildContentProvider(MediaRows::class.java).create("media")
        // The picker's AsyncTasks run in place; their results still arrive on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Executor { it.run() })
    }

    private fun picker(): PickImageActivity {
        // Minimum 2 and maximum 6 are the limits the picking test runs into.
        val intent = Intent().putExtra(PickImageActivity.KEY_LIMIT_MAX_IMAGE, 6).putExtra(PickImageActivity.KEY_LIMIT_MIN_IMAGE, 2)
        val a = Robolectric.buildActivity(PickImageActivity::class.java, intent).setup().get()
        idle()
        return a
    }

    /**
     * Names are read through the adapter, so they follow its current sort order even though the
     * grid is never laid out.
     */
    private fun names(grid: GridView) = (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as ImageModel).name }

    /**
     * The grid has no laid-out children, so a cell is built with getView and clicked directly; the
     * click reaches whatever listener getView attached.
     */
    private fun tap(grid: GridView, i: Int) = grid.adapter.getView(i, null, grid).performClick()

    private fun open(a: PickImageActivity, album: String) {
        tap(a.gridViewAlbum!!, names(a.gridViewAlbum!!).indexOf(album))
        idle()
    }

    private fun sortBy(a: PickImageActivity, which: Int) {
        // which is the item index in the sort dialog. The assertions show that 0 orders by name, 1
        // by picture count or size, and 2 by date.
        shadowOf(a).clickMenuItem(R.id.btnSort)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which)
        idle()
    }

    @Test
    fun albumsComeFromMediaStoreOpenAndSort() {
        val a = picker()
        val albums = a.gridViewAlbum!!
        assertEquals(listOf("Alpha", "Beta"), names(albums))
        sortBy(a, 1)
        assertEquals(listOf("Beta", "Alpha"), names(albums)) // size: five pictures before three
        sortBy(a, 0)
        assertEquals(listOf("Alpha", "Beta"), names(albums))
        sortBy(a, 2)
        assertEquals(listOf("Beta", "Alpha"), names(albums)) // date: Beta is newer

        // Opening an album shows the photo grid and titles the action bar with the album name.
        open(a, "Alpha")
        val photos = a.gridViewListAlbum!!
        assertEquals(View.VISIBLE, photos.visibility)
        assertEquals("Alpha", a.supportActionBar!!.title)
        assertEquals(listOf("a1.png", "a3.png", "a2.png"), names(photos)) // newest first
        sortBy(a, 1)
        assertEquals(listOf("a2.png", "a3.png", "a1.png"), names(photos)) // 30, 20, 10 bytes
        sortBy(a, 0)
        assertEquals(listOf("a1.png", "a2.png", "a3.png"), names(photos))
    }

    @Test
    fun pickingRefusesBelowMinimumAndPastMaximumThenReturnsThePaths() {
        val a = picker()
        val done = a.findViewById<View>(R.id.btnDone)
        open(a, "Alpha")
        val photos = a.gridViewListAlbum!!
        // Only a1 is selected, which is below the minimum of 2, so Done only shows a toast and the
        // activity keeps running.
        tap(photos, 0)
        done.performClick()
        assertEquals("Please select at lease 2 images", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)

        tap(photos, 1)
        tap(photos, 2)
        // Back from an open album hides the photo grid and returns to the album list instead of
        // finishing.
        a.onBackPressed()
        assertEquals(View.GONE, photos.visibility)
        open(a, "Beta")
        (0 until 4).forEach { tap(photos, it) } // the seventh is refused
        // Selections so far are a1, a3, a2 from Alpha. Beta, newest first, gives b5, b4, b3, which
        // brings the total to 6. The tap on b2 is refused.
        assertEquals(6, a.listItemSelect.size)
        assertEquals("Maximum Limit 6 images", ShadowToast.getTextOfLatestToast())
        val strip = a.layoutListItemSelect!!
        assertEquals(6, strip.childCount)

        // Removing strip item 0 drops a1, leaving a3, a2, b5, b4, b3. The strip, the count text
        // and listItemSelect stay in step.
        strip.getChildAt(0).findViewById<View>(R.id.btnDelete).performClick()
        assertEquals(5, strip.childCount)
        assertEquals("5 images", a.txtTotalImage!!.text.toString())
        val expected = a.listItemSelect.map { it!!.pathFile }
        assertEquals(listOf("a3.png", "a2.png", "b5.png", "b4.png", "b3.png"), expected.map { File(it).name })

        done.performClick()
        // 700 ms covers the delayed work that sets the result and finishes the activity after
        // Done.
        idle(700)
        assertTrue(a.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(expected, shadowOf(a).resultIntent.getStringArrayListExtra(PickImageActivity.KEY_DATA_RESULT))
    }

    /**
     * Expects R.id.pics to hold rows whose children are all ImageViews; any other child fails the
     * cast.
     */
    private fun pictures(a: Activity): List<ImageView> {
        val pics = a.findViewById<ViewGroup>(R.id.pics)
        return (0 until pics.childCount).flatMap { r ->
            val row = pics.getChildAt(r) as ViewGroup
            (0 until row.childCount).map { row.getChildAt(it) as ImageView }
        }
    }

    @Test
    fun shareOpensTheScreenForEachCountAndSaveReturnsTheCollage() {
        val share = Robolectric.buildActivity(Share::class.java).setup().get()
        val screens = listOf(Two::class.java, Three::class.java, Four::class.java, Five::class.java, Six::class.java)
        // For each count n from 2 to 6, the collage button starts the picker for a result. Feeding
        // back n paths makes Share start the screen made for n pictures.
        for ((i, screen) in screens.withIndex()) {
            val n = i + 2
            share.findViewById<View>(R.id.colg).performClick()
            val pick = shadowOf(share).nextStartedActivityForResult.intent
            val paths = ArrayList((1..n).map { "/sdcard/p$it.png" })
            shadowOf(share).receiveResult(pick, Activity.RESULT_OK, Intent().putStringArrayListExtra(PickImageActivity.KEY_DATA_RESULT, paths))
            val started = shadowOf(share).nextStartedActivity
            assertEquals(screen.name, started.component!!.className)

            val a = Robolectric.buildActivity(screen, started).setup().get()
            idle()
            // The screen loads one bitmap per path into the static Const.bitmapArray, in the same
            // order as its pictures.
            assertEquals(n, Const.bitmapArray.size)
            assertEquals(Const.bitmapArray, pictures(a).map { (it.drawable as BitmapDrawable).bitmap })
            a.findViewById<View>(R.id.save).performClick()
            idle(700)
            assertTrue(screen.simpleName, a.isFinishing)
            // Saving leaves the collage in Const.finalimg and shows that same bitmap in the static
            // Share.frame.
            assertSame(Const.finalimg, (Share.frame!!.drawable as BitmapDrawable).bitmap)
        }
    }

    /**
     * The dialog's RecyclerView is never laid out, so a holder is created and bound by hand;
     * clicking its item view runs the adapter's item listener.
     */
    private fun pickFromGrid(dialog: Dialog, i: Int) {
        val grid = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        val adapter = grid.adapter as GridAdapter
        val holder = adapter.createViewHolder(grid, 0)
        adapter.bindViewHolder(holder, i)
        holder.itemView.performClick()
    }

    /**
     * One event with zero down and event times; it is not recycled.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) = v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    @Test
    fun collageTakesColourAndPictureBackgroundsStickersTextAndMoves() {
        // Const.bitmapArray is static and the share test leaves pictures in it, so it is refilled
        // with exactly three 60x40 bitmaps.
        Const.bitmapArray.clear()
        repeat(3) { Const.bitmapArray.add(Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888)) }
        val a = Robolectric.buildActivity(Three::class.java).setup().get()
        idle()
        val bg = a.mainbg!!

        // The colour dialog's positive button applies whatever is in the static Three.bgColor, so
        // setting it first decides the colour.
        Three.bgColor = Color.RED
        a.findViewById<View>(R.id.bgcolor).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(Color.RED, (bg.background as ColorDrawable).color)
        // The colour goes on the view's background, while mBgBitmap stays its drawable on top.
        assertSame(a.mBgBitmap, (bg.drawable as BitmapDrawable).bitmap)

        a.findViewById<View>(R.id.backgrounds).performClick()
        val grid = ShadowDialog.getLatestDialog()
        // Grid entry 1 decodes to R.drawable.bg02. The 700 ms wait lets the pick apply and close
        // the dialog.
        pickFromGrid(grid, 1)
        idle(700)
        assertTrue(a.mBgBitmap!!.sameAs(BitmapFactory.decodeResource(a.resources, R.drawable.bg02)))
        assertSame(a.mBgBitmap, (bg.drawable as BitmapDrawable).bitmap)
        assertFalse(grid.isShowing)

        a.findViewById<View>(R.id.stickers).performClick()
        pickFromGrid(ShadowDialog.getLatestDialog(), 0)
        // Three.mViews, Three.vg and Three.mCurrentView are static, so the sticker is checked
        // through them rather than through the activity.
        val sticker = Three.mViews!!.single() as StickerView
        assertTrue(sticker.parent === Three.vg && sticker.isInEdit && Three.mCurrentView === sticker)

        a.findViewById<View>(R.id.text).performClick()
        val bubble = Three.mViews!![1] as BubbleTextView
        // Adding a text bubble takes edit mode away from the sticker and opens the bubble's input
        // dialog.
        assertTrue(bubble.parent === Three.vg && bubble.isInEdit && !sticker.isInEdit && Three.mCurrentEditTextView === bubble)
        assertTrue(a.mBubbleInputDialog!!.isShowing)

        val picture = pictures(a)[0]
        // A drag from (10, 10) to (40, 30) moves the picture by (30, 20), which the translation
        // checks confirm.
        touch(picture, MotionEvent.ACTION_DOWN, 10f, 10f)
        touch(picture, MotionEvent.ACTION_MOVE, 40f, 30f)
        touch(picture, MotionEvent.ACTION_UP, 40f, 30f)
        assertEquals(30f, picture.translationX, 0.01f)
        assertEquals(20f, picture.translationY, 0.01f)
    }
}
