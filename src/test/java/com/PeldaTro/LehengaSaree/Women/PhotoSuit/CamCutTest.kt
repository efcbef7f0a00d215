/*
 * Runs CamActivity, CutActivity, offSuitActivity and the Tab1 picker together under Robolectric
 * with native graphics, so cut results can be checked pixel by pixel. The activities pass pictures
 * through Const's static fields and CamActivity's static update calls, and the helpers build solid
 * bitmaps, synthesise one- and two-finger touches, trace a square and check the next started
 * activity.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CamCutTest {
    private val red = Color.RED
    private val blue = Color.BLUE

    @Before
    fun clear() {
        // These fields and FreeCropView.points are static, so without this a test would see the
        // previous test's pictures and trace.
        Const.bmp_view = null; Const.old_bitmap = null; Const.imguri = null
        Const.Suit_view = null; Const.suitval = 0
        FreeCropView.points.clear()
    }

    private fun solid(w: Int, h: Int, c: Int) =
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(c) }

    /**
     * Runs the tasks queued on the main looper, such as fragment work, before anything is
     * asserted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun bitmapOf(v: ImageView) = (v.drawable as BitmapDrawable).bitmap

    private fun touch(v: View, action: Int, x: Int, y: Int) {
        // Times and metaState are 0; the coordinates are local to the target view.
        val e = MotionEvent.obtain(0, 0, action, x.toFloat(), y.toFloat(), 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }

    private fun twoFingers(v: View, action: Int, x1: Float, y1: Float) {
        // Pointer 0 stays at (100,100) and pointer 1 is at (x1,y1); for POINTER_DOWN the caller
        // puts the pointer index in the action's upper bits.
        val props = Array(2) { MotionEvent.PointerProperties().apply { id = it } }
        val coords = arrayOf(MotionEvent.PointerCoords().apply { x = 100f; y = 100f },
            MotionEvent.PointerCoords().apply { x = x1; y = y1 })
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
    }

    /** Traces the square (100,100)-(200,200) on the cut's drawing view. */
    private fun traceSquare(v: View) {
        // Four events, each adding one point, which is why later checks expect four.
        touch(v, MotionEvent.ACTION_DOWN, 100, 100)
        touch(v, MotionEvent.ACTION_MOVE, 200, 100)
        touch(v, MotionEvent.ACTION_MOVE, 200, 200)
        touch(v, MotionEvent.ACTION_UP, 100, 200)
    }

    private fun cam(): ActivityController<CamActivity> {
        // CamActivity starts with a known 10×20 blue suit, so its pixels can be told from the red
        // photo later.
        Const.Suit_view = solid(10, 20, blue)
        return Robolectric.buildActivity(CamActivity::class.java).setup().also { idle() }
    }

    private fun cut(): CutActivity {
        Const.bmp_view = solid(40, 40, red)
        return Robolectric.buildActivity(CutActivity::class.java).setup().get()
    }

    private fun cropView(a: CutActivity): FreeCropView {
        val c = a.findViewById<RelativeLayout>(R.id.crop_it)
        // The FreeCropView is expected as the last child of crop_it, which stays so after a reset.
        return c.getChildAt(c.childCount - 1) as FreeCropView
    }

    private fun <T : Activity> started(a: Activity, cls: Class<T>): Intent {
        // nextStartedActivity removes the intent it returns, so successive calls check starts in
        // order.
        val i = shadowOf(a).nextStartedActivity
        assertEquals(cls.name, i.component!!.className)
        return i
    }

    private fun tab1(host: Activity): Tab1 {
        // Idles first because fragments attach through the looper.
        idle()
        return (host as androidx.fragment.app.FragmentActivity).supportFragmentManager
            .fragments.filterIsInstance<Tab1>().first()
    }

    @Test
    fun job1_suitTappedInTabOpensCamShowingIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // addBgItem is the tap on a suit; it must start CamActivity, which shows Const.Suit_view
        // itself in image1 and keeps image2 hidden.
        tab1(main).addBgItem(R.drawable.suit01)
        val i = started(main, CamActivity::class.java)
        val cam = Robolectric.buildActivity(CamActivity::class.java, i).setup().get()
        assertSame(Const.Suit_view, bitmapOf(cam.findViewById(R.id.image1)))
        assertEquals(View.GONE, cam.findViewById<View>(R.id.image2).visibility)
    }

    @Test
    fun job2_pickPhotoCutItAndDoneShowsItInCam() {
        val cam = cam().get()
        cam.findViewById<Button>(R.id.gallery).performClick()
        // The gallery button must send an ACTION_PICK intent; the result then points to a PNG
        // registered for a content URI, which must end in Const.imguri and a 40 px wide
        // Const.bmp_view.
        val pick = shadowOf(cam).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        val png = ByteArrayOutputStream().also { solid(40, 30, red).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://media/external/images/media/7")
        shadowOf(cam.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        shadowOf(cam).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(uri, Const.imguri)
        assertEquals(40, Const.bmp_view.width)

        // The cut starts from CamActivity's queued intent; Done after tracing must make image2
        // visible with the same bitmap that Const.bmp_view and Const.old_bitmap hold.
        val cut = Robolectric.buildActivity(CutActivity::class.java, started(cam, CutActivity::class.java)).setup().get()
        traceSquare(cropView(cut))
        cut.findViewById<View>(R.id.done).performClick()
        val image2 = cam.findViewById<ImageView>(R.id.image2)
        assertEquals(View.VISIBLE, image2.visibility)
        assertSame(Const.bmp_view, bitmapOf(image2))
        assertSame(Const.bmp_view, Const.old_bitmap)
        // (150,150) lies inside the traced square, so it keeps the photo's red.
        assertEquals(red, Const.bmp_view.getPixel(150, 150))
        assertTrue(cut.isFinishing)
    }

    @Test
    fun job2_doneWhenTheAdFailsToShowStillHandsTheCutToCam() {
        val cam = cam().get()
        val cut = cut()
        idle()
        // Sets CutActivity's private mInterstitialAd to failingAd() by reflection before Done is
        // pressed.
        ReflectionHelpers.setField(cut, "mInterstitialAd", failingAd())
        traceSquare(cropView(cut))
        cut.findViewById<View>(R.id.done).performClick()
        // Idles so work posted during Done has run before image2 is checked.
        idle()
        val image2 = cam.findViewById<ImageView>(R.id.image2)
        assertEquals(View.VISIBLE, image2.visibility)
        assertSame(Const.bmp_view, bitmapOf(image2))
        assertEquals(red, Const.bmp_view.getPixel(150, 150))
        assertTrue(cut.isFinishing)
    }

    @Test
    fun job2_cutTools_emptyDoneResetCutZoom() {
        val a = cut()
        // Done with no traced points must toast and keep the activity open.
        a.findViewById<View>(R.id.done).performClick()
        assertEquals("Please Crop it", ShadowToast.getTextOfLatestToast())
        assertFalse(a.isFinishing)

        traceSquare(cropView(a))
        // The cut button must empty the points, and so must reset, which also leaves crop_it with
        // one child.
        a.findViewById<View>(R.id.cut).performClick()
        assertEquals(0, FreeCropView.points.size)
        traceSquare(cropView(a))
        assertEquals(4, FreeCropView.points.size)
        a.findViewById<View>(R.id.reset).performClick()
        assertEquals(0, FreeCropView.points.size)
        assertEquals(1, a.findViewById<RelativeLayout>(R.id.crop_it).childCount)
        traceSquare(cropView(a))

        val crop = a.findViewById<RelativeLayout>(R.id.crop_it)
        // After zoom, a drag on crop_it moves the layout by the finger's travel, (50,50) to
        // (80,90) giving translation 30 and 40, and adds no points.
        a.findViewById<View>(R.id.zoom).performClick()
        touch(crop, MotionEvent.ACTION_DOWN, 50, 50)
        touch(crop, MotionEvent.ACTION_MOVE, 80, 90)
        touch(crop, MotionEvent.ACTION_UP, 80, 90)
        assertEquals(30f, crop.translationX, 0.01f)
        assertEquals(40f, crop.translationY, 0.01f)
        assertEquals(4, FreeCropView.points.size)
    }

    @Test
    fun cutKeepsInsideOrOutsideOfTheOutline() {
        val a = cut()
        traceSquare(cropView(a))
        // A new outline keeps the inside by default.
        assertTrue(FreeCropView.keepInside())
        // Inside mode: the square's centre keeps its red while (20,20), outside the square,
        // becomes transparent.
        a.applyCrop(true)
        val inside = a.cutbitmap!!
        assertEquals(red, inside.getPixel(150, 150))
        assertEquals(0, Color.alpha(inside.getPixel(20, 20)))
        // On the wedge to (0,0) that a path without moveTo would take.
        assertEquals(0, Color.alpha(inside.getPixel(40, 60)))

        // Outside mode inverts the mask, so the centre becomes transparent and points outside the
        // square stay red.
        a.applyCrop(false)
        val outside = a.cutbitmap!!
        assertEquals(0, Color.alpha(outside.getPixel(150, 150)))
        assertEquals(red, outside.getPixel(20, 20))
        assertEquals(red, outside.getPixel(40, 60))
        // The square photo is resized to 335 px, wider than the 320 px screen: its right edge stays.
        assertEquals(red, outside.getPixel(325, 20))
    }

    @Test
    fun backFromCutAsksInADialog() {
        val a = cut()
        Const.imguri = Uri.parse("content://media/external/images/media/7")
        // The first back press opens the save dialog; button2 only closes it, leaving the activity
        // open.
        a.onBackPressed()
        var d = ShadowDialog.getLatestDialog()
        assertEquals("Do you want to save this image ?", d.findViewById<TextView>(R.id.textView).text.toString())
        d.findViewById<Button>(R.id.button2).performClick()
        assertFalse(d.isShowing)
        assertFalse(a.isFinishing)

        a.onBackPressed()
        d = ShadowDialog.getLatestDialog()
        assertEquals("No", d.findViewById<Button>(R.id.button1).text.toString())
        // The second time button1, labelled No, clears Const.imguri and finishes the activity.
        d.findViewById<Button>(R.id.button1).performClick()
        assertNull(Const.imguri)
        assertTrue(a.isFinishing)
    }

    @Test
    fun backDialogSaveShowsTheCutInCam() {
        val cam = cam().get()
        val a = cut()
        traceSquare(cropView(a))
        a.onBackPressed()
        // The back dialog's button must put the traced cut into CamActivity's image2 and finish
        // the cut.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button).performClick()
        val image2 = cam.findViewById<ImageView>(R.id.image2)
        assertEquals(View.VISIBLE, image2.visibility)
        assertSame(Const.bmp_view, bitmapOf(image2))
        assertTrue(a.isFinishing)
    }

    @Test
    fun job3_changeSuitReplacesSuitAndKeepsPhoto() {
        val cam = cam().get()
        val photo = solid(10, 10, red)
        // Shows a photo in image2 through CamActivity's static entry points, without a pick or a
        // cut.
        CamActivity.updateImageView1(photo)
        CamActivity.callbackv?.onImage2VisibilityChanged(View.VISIBLE)
        // Pinch apart and turn a quarter: fingers (100,100),(200,100) -> (100,100),(100,300).
        val image2 = cam.findViewById<ImageView>(R.id.image2)
        // Pointer 1 goes from (200,100) to (100,300): span 100 to 200 gives scale 2, angle 0° to
        // 90° gives rotation 90, and the midpoint moving from (150,100) to (100,200) gives
        // translationX -50.
        twoFingers(image2, MotionEvent.ACTION_POINTER_DOWN or (1 shl 8), 200f, 100f)
        twoFingers(image2, MotionEvent.ACTION_MOVE, 100f, 300f)
        assertEquals(2f, image2.scaleX, 0.01f)
        assertEquals(90f, image2.rotation, 0.01f)
        assertEquals(-50f, image2.translationX, 0.01f)
        // change must set suitval to 1 and open offSuitActivity; a pick there finishes it and
        // replaces image1's suit, while image2 keeps its photo, scale and Const.bmp_view.
        cam.findViewById<Button>(R.id.change).performClick()
        assertEquals(1, Const.suitval)
        val i = started(cam, offSuitActivity::class.java)
        val off = Robolectric.buildActivity(offSuitActivity::class.java, i).setup().get()
        tab1(off).addBgItem(R.drawable.suit02)
        assertTrue(off.isFinishing)
        assertSame(Const.Suit_view, bitmapOf(cam.findViewById(R.id.image1)))
        assertSame(photo, bitmapOf(image2))
        assertEquals(2f, image2.scaleX, 0.01f)
        assertSame(photo, Const.bmp_view)
    }

    @Test
    fun job3_pickerLeftWithoutChoiceLeavesTabsOpeningCam() {
        val ctl = cam()
        ctl.get().findViewById<Button>(R.id.change).performClick()
        val off = Robolectric.buildActivity(offSuitActivity::class.java, started(ctl.get(), offSuitActivity::class.java)).setup().get()
        // Leaving the picker by imgBack and resuming CamActivity must not disturb the normal flow:
        // a later suit tap in MainActivity still starts CamActivity.
        off.findViewById<View>(R.id.imgBack).performClick()
        ctl.pause().resume()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tab1(main).addBgItem(R.drawable.suit01)
        started(main, CamActivity::class.java)
        assertFalse(main.isFinishing)
    }

    @Test
    fun job4_nextOpensPortraitbgWithSuitAndPhotoAsDrawn() {
        val ctl = cam()
        val cam = ctl.get()
        CamActivity.updateImageView1(solid(10, 10, red))
        CamActivity.callbackv?.onImage2VisibilityChanged(View.VISIBLE)
        idle()
        val frame = cam.findViewById<View>(R.id.frame)
        // next must start Portraitbg and render the frame into a Const.bmp_view of the frame's
        // size, with the suit's blue at the centre and the photo's red at the left edge.
        cam.findViewById<Button>(R.id.next).performClick()
        started(cam, Portraitbg::class.java)
        val b = Const.bmp_view
        assertEquals(frame.width, b.width)
        assertEquals(frame.height, b.height)
        assertEquals(blue, b.getPixel(b.width / 2, b.height / 2))
        assertEquals(red, b.getPixel(3, b.height / 2))
        // Without CamActivity on screen the update calls do nothing.
        ctl.pause().stop().destroy()
        // After destroy callbackv is null, and image1 must not take on the red bitmap passed
        // afterwards.
        assertNull(CamActivity.callbackv)
        CamActivity.updateImageView(solid(5, 5, red))
        CamActivity.updateImageView1(null)
        assertNotEquals(red, (cam.findViewById<ImageView>(R.id.image1).drawable as BitmapDrawable).bitmap.getPixel(0, 0))
    }
}
