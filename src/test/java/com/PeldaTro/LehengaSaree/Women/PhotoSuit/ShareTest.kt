/*
 * Robolectric tests for the picture editing flow, covering Share, SplashEffect, SuitBlur and the
 * collage picker. The screens pass the working picture through the static Const.finalimg: tests
 * set it before an activity is built and read it back, or read it from Share's frame, after an
 * action. SplashEffect keeps its drawing view in the static SplashEffect.mHoverView, which
 * splash() clears before every build. Native graphics mode gives bitmaps real pixels, so tapMiddle
 * can render the layout with save and read the composite color at the point it touched.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.IOException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShareTest {

    /**
     * With the default of 0 ms, this runs only the tasks already due; larger values move the
     * looper clock to run delayed finishes.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * A 160 by 120 picture in a single color, so any pixel shows whether the original shows
     * through.
     */
    private fun solid(color: Int) = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun share(): Share = Robolectric.buildActivity(Share::class.java).setup().get()

    /**
     * mHoverView is cleared first so that the assertion proves this build made a new view and not
     * one left over from an earlier test.
     */
    private fun splash(): SplashEffect {
        SplashEffect.mHoverView = null
        val a = Robolectric.buildActivity(SplashEffect::class.java).setup().get()
        idle()
        assertNotNull(SplashEffect.mHoverView)
        return a
    }

    /**
     * Throws ClassCastException if the view holds anything other than a BitmapDrawable.
     */
    private fun shown(a: android.app.Activity, id: Int) = (a.findViewById<ImageView>(id).drawable as BitmapDrawable).bitmap

    /**
     * Event times and meta state are 0; the views under test read only the action and coordinates.
     */
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    /** Erases (or repairs) under a tap at the middle of the picture and returns the composite pixel there. */
    private fun tapMiddle(a: SplashEffect): Int {
        val main = a.findViewById<View>(R.id.mainLayout)
        val x = main.width / 2f
        val y = main.height / 2f
        // A down and an up at the same point make one stroke of the current brush mode, either
        // erase or repair.
        touch(SplashEffect.mHoverView!!, MotionEvent.ACTION_DOWN, x, y)
        touch(SplashEffect.mHoverView!!, MotionEvent.ACTION_UP, x, y)
        // save renders the whole layout into a bitmap, so the pixel read includes the overlay and
        // the picture beneath it.
        return a.save(main).getPixel(x.toInt(), y.toInt())
    }

    /**
     * Equal red, green and blue mean a grey pixel; the splash view starts out showing the picture
     * in grey.
     */
    private fun isGrey(c: Int) = Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c)

    @Test
    fun shareShowsSavesSharesAndCloses() {
        val pic = solid(Color.RED)
        Const.finalimg = pic
        val a = share()
        // assertSame checks that Share shows the very bitmap placed in Const.finalimg.
        assertSame(pic, shown(a, R.id.frame))

        a.findViewById<View>(R.id.dwlad).performClick()
        assertEquals("Saved Successfully..", ShadowToast.getTextOfLatestToast())

        a.findViewById<View>(R.id.otshare).performClick()
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent, which carries a PNG stream URI.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", send.type)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        a.findViewById<View>(R.id.back).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun buttonsDoNothingWithoutPicture() {
        Const.finalimg = null
        val a = share()
        a.findViewById<View>(R.id.splash).performClick()
        a.findViewById<View>(R.id.blur).performClick()
        a.findViewById<View>(R.id.dwlad).performClick()
        a.findViewById<View>(R.id.otshare).performClick()
        // A null picture makes save and share silent, and splash and blur start nothing.
        assertNull(ShadowToast.getLatestToast())
        assertNull(shadowOf(a).nextStartedActivity)
    }

    /** The device's decoder for picked pictures: reads the file and, like ImageDecoder, throws when it holds no picture. */
    @Implements(MediaStore.Images.Media::class)
    class DecodingMedia {
        /**
         * JvmStatic makes getBitmap a real static method, which is needed for Robolectric to match
         * it to the static MediaStore.Images.Media.getBitmap.
         */
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(cr: ContentResolver, url: Uri): Bitmap =
                BitmapFactory.decodeFile(url.path) ?: throw IOException("no picture in $url")
        }
    }

    @Test
    @Config(shadows = [DecodingMedia::class])
    fun collageStopsAtAPictureThatCannotBeRead() {
        val a = share()
        // A real PNG that decodes, next to a text file with a .png name that does not.
        val good = File(a.cacheDir, "pic.png").apply { outputStream().use { solid(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val bad = File(a.cacheDir, "note.png").apply { writeText("not a picture") }
        // Taps collage, answers the picker with the given file paths, and returns what that answer
        // started: the collage screen, or null.
        fun pick(vararg files: File): Intent? {
            a.findViewById<View>(R.id.colg).performClick()
            val picker = shadowOf(a).nextStartedActivityForResult.intent
            // Clears the picker start so that the value returned reflects only the result.
            shadowOf(a).clearNextStartedActivities()
            shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(PickImageActivity.KEY_DATA_RESULT, ArrayList(files.map { it.path })))
            return shadowOf(a).nextStartedActivity
        }
        // Unreadable first or later: no crash, no collage with the picture before it repeated.
        assertNull(pick(bad, good))
        assertEquals("Image could not be loaded.", ShadowToast.getTextOfLatestToast())
        // Two readable pictures open the Two screen.
        assertEquals(Two::class.java.name, pick(good, good)!!.component!!.className)
        assertNull(pick(good, bad))
        // One toast for each pick that held an unreadable file: the first pick and the third.
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun splashErasesRepairsTintsZoomsAndResets() {
        Const.finalimg = solid(Color.RED)
        val a = splash()
        val main = a.findViewById<View>(R.id.mainLayout)
        // Before any stroke the middle pixel is grey, as checked just below.
        val before = a.save(main).getPixel(main.width / 2, main.height / 2)
        assertTrue(isGrey(before))

        // Erasing at the middle reveals the red original; repair brings back the grey, and reset
        // restores the grey everywhere.
        assertEquals(Color.RED, tapMiddle(a))
        a.findViewById<View>(R.id.repair).performClick()
        assertEquals(before, tapMiddle(a))
        a.findViewById<View>(R.id.erase).performClick()
        assertEquals(Color.RED, tapMiddle(a))
        a.findViewById<View>(R.id.reset).performClick()
        assertEquals(before, a.save(main).getPixel(main.width / 2, main.height / 2))

        a.findViewById<View>(R.id.zoom).performClick()
        // Zoom switches to MOVING_MODE, in which drags on the main layout move it.
        assertEquals(SplashHoverView.MOVING_MODE, SplashEffect.mHoverView!!.mode)
        touch(main, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(main, MotionEvent.ACTION_MOVE, 130f, 100f)
        // A 30-pixel drag to the right, from x 100 to x 130, becomes a translationX of 30.
        assertEquals(30f, main.translationX, 0.01f)

        a.findViewById<View>(R.id.magic).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertNotNull(a.imageerase!!.colorFilter)
        assertEquals(0, SplashEffect.mHoverView!!.mode)
    }

    @Test
    fun splashImportDoneAndBack() {
        val pic = solid(Color.BLUE)
        Const.finalimg = pic
        // Share is built first so its frame can be checked after the import.
        val s = share()
        var a = splash()
        assertEquals(Color.BLUE, tapMiddle(a))

        a.findViewById<View>(R.id.done).performClick()
        assertEquals("Saved Successfully..", ShadowToast.getTextOfLatestToast())
        // Done saves a new bitmap into Const.finalimg and leaves the screen open.
        assertNotSame(pic, Const.finalimg)
        assertTrue(!a.isFinishing)

        a.findViewById<View>(R.id.imprt).performClick()
        // The import finishes after a delay; 800 ms of looper time lets it run.
        idle(800)
        val result = Const.finalimg
        assertSame(result, shown(s, R.id.frame))
        // The middle was erased, so the blue original shows there in the result.
        assertEquals(Color.BLUE, result.getPixel(result.width / 2, result.height / 2))
        assertTrue(a.isFinishing)

        a = splash()
        a.findViewById<View>(R.id.imgback).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("Save this image?", d.findViewById<TextView>(R.id.textView).text.toString())
        // This dialog button finishes the screen without changing Const.finalimg.
        d.findViewById<View>(R.id.button1).performClick()
        assertTrue(a.isFinishing)
        assertSame(result, Const.finalimg)

        // Back, Yes: Share shows the new picture it will save and share.
        a = splash()
        a.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        assertNotSame(result, Const.finalimg)
        assertSame(Const.finalimg, shown(s, R.id.frame))
    }

    @Test
    fun splashWithoutPictureIgnoresImportDoneAndBars() {
        Const.finalimg = null
        SplashEffect.mHoverView = null
        // Built without splash(), because with no picture the test does not rely on a hover view
        // being created.
        val a = Robolectric.buildActivity(SplashEffect::class.java).setup().get()
        idle()
        a.findViewById<View>(R.id.imprt).performClick()
        a.findViewById<View>(R.id.done).performClick()
        // Moving both bars with no picture must not crash.
        a.findViewById<SeekBar>(R.id.sbEraseSize).progress = 50
        a.findViewById<SeekBar>(R.id.sb_Offset).progress = 50
        idle(800)
        assertTrue(!a.isFinishing)
    }

    @Test
    fun blurBarBlursAndDoneHandsBack() {
        // Left half black, right half white.
        val pic = Bitmap.createBitmap(IntArray(800) { if (it % 40 < 20) Color.BLACK else Color.WHITE }, 40, 20, Bitmap.Config.ARGB_8888)
        Const.finalimg = pic
        val s = share()

        var b = Robolectric.buildActivity(SuitBlur::class.java).setup().get()
        // Blurring and then pressing back leaves Const.finalimg as the same original instance.
        b.findViewById<SeekBar>(R.id.sbBlur).progress = 4
        b.findViewById<View>(R.id.btnBlurBack).performClick()
        assertTrue(b.isFinishing)
        assertSame(pic, Const.finalimg)

        b = Robolectric.buildActivity(SuitBlur::class.java).setup().get()
        assertSame(pic, shown(b, R.id.imgBlur))
        b.findViewById<SeekBar>(R.id.sbBlur).progress = 4
        val blurred = shown(b, R.id.imgBlur)
        // Column 20 lies on the black-white edge; a red value between 60 and 200 shows mixing,
        // where an unblurred pixel would be 0 or 255.
        assertTrue(Color.red(blurred.getPixel(20, 10)) in 60..200)
        b.findViewById<View>(R.id.btnBlurDone).performClick()
        // Done hands that same blurred bitmap to both Const.finalimg and Share's frame.
        assertSame(blurred, Const.finalimg)
        assertSame(blurred, shown(s, R.id.frame))
        assertTrue(b.isFinishing)
    }

    @Test
    fun collageOpensPicker() {
        Const.finalimg = solid(Color.RED)
        val a = share()
        a.findViewById<View>(R.id.colg).performClick()
        val started = shadowOf(a).nextStartedActivityForResult
        // The picker opens for result with request code 1001 and allows between 2 and 6 pictures.
        assertEquals(1001, started.requestCode)
        assertEquals(PickImageActivity::class.java.name, started.intent.component!!.className)
        assertEquals(6, started.intent.getIntExtra("KEY_LIMIT_MAX_IMAGE", 0))
        assertEquals(2, started.intent.getIntExtra("KEY_LIMIT_MIN_IMAGE", 0))
    }
}
