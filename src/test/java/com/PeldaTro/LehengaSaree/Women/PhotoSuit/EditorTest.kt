/*
 * Tests the portrait editor, Portraitbg, and the background picker, crop screen and dialogs it
 * opens, under Robolectric with native graphics. Each test starts from a 60x90 red photo in
 * Const.bmp_view, with the other static holders and lock flags cleared. This matters because the
 * editor and its helper screens pass images only through those statics, so leftovers would carry
 * from one test into the next. Helpers idle the main looper after every click or gesture, find
 * dialog buttons by their label, answer gallery picks with a real PNG file, and lay out the
 * sticker grid so its holders exist. The tests cover picked, cropped, coloured, empty, flipped and
 * blurred backgrounds, stickers and text bubbles, moving and locking the photo, opacity, ads that
 * fail to show, the wallpaper, saving and leaving.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Activity
import android.app.Dialog
import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleInputDialog
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView
import com.canhub.cropper.CropImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    @Before
    fun clear() {
        // The red fill makes the photo's pixels differ from the blue picture that pick() supplies.
        Const.bmp_view = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        Const.background_view = null; Const.imguri = null; Const.finalimg = null
        // Both flags are static and are changed by the lock and colour tests, so they are reset
        // before every test.
        StickerView.islock = false; Portraitbg.colorclick = false
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Idling after setup lets any work the editor posted during creation run before the test
     * touches it.
     */
    private fun editor() = Robolectric.buildActivity(Portraitbg::class.java).setup().get().also { idle() }
    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick().also { idle() }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Fails with a ClassCastException when the view shows anything other than a BitmapDrawable.
     */
    private fun shown(v: ImageView) = (v.drawable as BitmapDrawable).bitmap
    private fun centre(b: Bitmap) = b.getPixel(b.width / 2, b.height / 2)
    private val locked = 0xffe53935.toInt() // ic_lock_white_24dp: red square
    private val open = 0xff43a047.toInt() // ic_lock_open_white_24dp: green circle

    /**
     * Walks depth-first and lists a view before its children, so single() and first() see views in
     * layout order.
     */
    private fun <T : View> all(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it), type) } else emptyList())

    /**
     * first throws if no button in the dialog carries exactly that text.
     */
    private fun button(d: Dialog, text: String) = all(d.window!!.decorView, Button::class.java).first { it.text == text }

    private fun touch(v: View, vararg steps: Pair<Int, Pair<Float, Float>>): Boolean {
        var handled = true
        for ((action, p) in steps) {
            val e = MotionEvent.obtain(0, 0, action, p.first, p.second, 0)
            // Dispatch is evaluated first, so every step is still delivered after an unhandled
            // one, and a single false keeps the result false.
            handled = v.dispatchTouchEvent(e) && handled
            e.recycle()
        }
        // The looper is idled once, after the whole gesture.
        return handled.also { idle() }
    }

    private fun tap(v: View, x: Float, y: Float) =
        touch(v, MotionEvent.ACTION_DOWN to (x to y), MotionEvent.ACTION_UP to (x to y))

    /** Answers the pending gallery pick with a picture file. */
    private fun pick(a: Activity) {
        val file = File(a.filesDir, "pick.png")
        // The picture is 80x60, wider than it is tall. This is why a single rotation in the crop
        // test yields a portrait background.
        file.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val request = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, request.intent.action)
        // A file URI is returned, which is why the crop test later finds the scheme "file" in
        // Const.imguri.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    /** Opens the sticker grid and taps entry [position]; the ad countdown of some entries runs out. */
    private fun sticker(a: Portraitbg, position: Int) {
        click(a, R.id.stickers)
        val grid = dialog().findViewById<RecyclerView>(R.id.recycler_view)
        // measure(0, 0) measures with no limits. The 320x2000 layout creates holders for the first
        // entries; findViewHolderForAdapterPosition returns null for one outside the laid-out
        // area.
        grid.measure(0, 0); grid.layout(0, 0, 320, 2000); idle()
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // 800 ms lets the countdown of ad-gated entries finish, so the sticker is added before the
        // test goes on.
        idle(800)
    }

    private fun stickers() = Portraitbg.mViews!!

    @Test
    fun pickedBackgroundFromPicker() {
        val a = editor()
        click(a, R.id.bgcolor)
        (dialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Even after a colour has been chosen, the backgrounds button starts the separate picker
        // activity.
        click(a, R.id.backgrounds)
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(inneroffbgActivity::class.java.name, intent.component!!.className)
        val picker = Robolectric.buildActivity(inneroffbgActivity::class.java, intent).setup().get()
        idle()
        picker.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(160, Const.background_view.width)
        // The picker writes its choice to Const.background_view, and the editor shows that same
        // bitmap.
        assertSame(Const.background_view, shown(a.findViewById(R.id.iv_effect_img)))
        assertTrue(picker.isFinishing)
        // A picture background after a colour one can be blurred again.
        click(a, R.id.bgblur)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.horizontalScrollView3).visibility)
    }

    @Test
    fun ownBackgroundCroppedAndRotated() {
        // The cropper asks EGL for the GPU's texture limit, which the host cannot answer; give it one.
        ReflectionHelpers.setStaticField(Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 2048)
        val a = editor()
        // A cancelled sticker pick leaves Own cropping a background, not cutting a sticker.
        sticker(a, 0)
        // Entry 0 asks the gallery for a sticker picture; cancelling it returns the editor to its
        // normal state before Own is tried.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        click(a, R.id.own)
        pick(a)
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(CropActivity::class.java.name, intent.component!!.className)
        assertEquals("file", Const.imguri.scheme)
        val crop = Robolectric.buildActivity(CropActivity::class.java, intent).setup().get()
        val view = crop.findViewById<CropImageView>(R.id.CropImageView)
        // The cropper decodes off the main thread, so this polls for up to 100 rounds, idling 50
        // ms and sleeping 20 ms real time, until a cropped image exists.
        repeat(100) { if (view.croppedImage == null) { idle(50); Thread.sleep(20) } }
        click(crop, R.id.rotat)
        click(crop, R.id.done)
        idle(800)
        // Rotated to portrait, then halved.
        assertTrue(Const.background_view.height > Const.background_view.width)
        // Done hands the result back through Const.background_view, and the editor shows that same
        // bitmap.
        assertSame(Const.background_view, shown(a.findViewById(R.id.iv_effect_img)))
        assertTrue(crop.isFinishing)
    }

    @Test
    fun cropDoneWhenTheAdFailsToShowStillApplies() {
        ReflectionHelpers.setStaticField(Class.forName("com.canhub.cropper.BitmapUtils"), "mMaxTextureSize", 2048)
        val a = editor()
        val file = File(a.filesDir, "own.png")
        file.outputStream().use { Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // CropActivity reads its source from the static Const.imguri, so it starts here without an
        // intent.
        Const.imguri = Uri.fromFile(file)
        val crop = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        val view = crop.findViewById<CropImageView>(R.id.CropImageView)
        repeat(100) { if (view.croppedImage == null) { idle(50); Thread.sleep(20) } }
        crop.mInterstitialAd = failingAd()
        click(crop, R.id.done)
        idle(800)
        assertSame(Const.background_view, shown(a.findViewById(R.id.iv_effect_img)))
        // Even when the ad fails, no progress dialog is left showing.
        assertFalse(dialog().isShowing)
        assertTrue(crop.isFinishing)
    }

    @Test
    fun cropDoneWithoutImageFails() {
        val crop = Robolectric.buildActivity(CropActivity::class.java).setup().get()
        // With no image to crop, the main layout stays hidden.
        assertEquals(View.GONE, crop.findViewById<View>(R.id.mainlayout).visibility)
        // Nothing checks for a missing crop: the first commit's `cubic!!` throws.
        try {
            crop.findViewById<View>(R.id.done).performClick()
            throw AssertionError("done went through")
        } catch (e: NullPointerException) {
        }
    }

    @Test
    fun colourNoneFlipAndBlur() {
        val a = editor()
        val back = a.findViewById<ImageView>(R.id.iv_effect_img)
        val first = Const.background_view
        click(a, R.id.flip)
        // Flip replaces the background with a new bitmap of the same width.
        assertNotSame(first, Const.background_view)
        assertEquals(first.width, Const.background_view.width)

        click(a, R.id.bgblur)
        assertEquals(View.VISIBLE, Portraitbg.seekb!!.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.horizontalScrollView3).visibility)
        // RenderScript runs here without error (its natives do nothing, so the copy stays blank);
        // the blurred copy is only shown, the background keeps its bitmap.
        val flipped = Const.background_view
        // Setting progress from code still calls the seek bar's change listener, so the blur runs
        // without a touch.
        a.findViewById<SeekBar>(R.id.blur).progress = 5
        assertNotSame(flipped, shown(back))
        assertEquals(flipped.width, shown(back).width)
        assertSame(flipped, Const.background_view)

        click(a, R.id.bgcolor)
        (dialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The dialog's OK was pressed without a colour being picked, and the background came out
        // yellow.
        assertEquals(Color.YELLOW, (back.background as ColorDrawable).color)
        assertTrue(Portraitbg.colorclick)
        // Nothing to blur on a colour: the top menu stays.
        click(a, R.id.bgblur)
        // With a colour background, blur shows no slider and leaves the top menu in place.
        assertEquals(View.VISIBLE, Portraitbg.topmenu!!.visibility)

        click(a, R.id.nonebg)
        assertNull(Const.background_view)
        // None removes the picture background and sets a plain bitmap background; its centre pixel
        // is checked.
        assertEquals(0xffeeeeee.toInt(), centre((back.background as BitmapDrawable).bitmap))
        click(a, R.id.flip)
        assertEquals("Add background First.", toast())
        click(a, R.id.bgblur)
        assertEquals("Add Background First.", toast())
    }

    @Test
    fun stickersAddSelectDeleteLockOpacity() {
        val a = editor()
        click(a, R.id.stickop)
        assertEquals("Add Sticker First.", toast())
        click(a, R.id.sticklock)
        assertEquals("Add Stickers First.", toast())

        // Entries 1 and 2 add bundled stickers, because entry 0 opens the gallery instead, as
        // galleryStickerCutInDialog shows. The newest sticker becomes current and the older one
        // leaves edit mode.
        sticker(a, 1)
        sticker(a, 2)
        val (one, two) = stickers().map { it as StickerView }
        assertSame(two, Portraitbg.mCurrentView)
        assertFalse(one.isInEdit)
        val vg = a.findViewById<View>(R.id.iv_back_img).parent as ViewGroup
        // New stickers land at the centre of the parent view, so both start out overlapping there.
        val cx = vg.width / 2f
        val cy = vg.height / 2f
        // Drag the second sticker aside, then select the first one beneath it.
        touch(vg, MotionEvent.ACTION_DOWN to (cx to cy), MotionEvent.ACTION_MOVE to (cx + 100 to cy), MotionEvent.ACTION_UP to (cx + 100 to cy))
        // Once the second sticker has moved 100 px right, a tap at the centre hits only the first
        // one.
        tap(vg, cx, cy)
        assertSame(one, Portraitbg.mCurrentView)
        assertTrue(one.isInEdit && !two.isInEdit)

        click(a, R.id.stickop)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.horizontalScrollView2).visibility)
        a.findViewById<SeekBar>(R.id.opacity).progress = 40
        // Opacity is 1 - progress / 100: 40 gives 0.6. The same rule gives 0.7 for 30 and 0.75 for
        // 25 below.
        assertEquals(0.6f, one.alpha, 0.001f)

        // The delete handle sits on the top left corner of the 96 px sticker.
        tap(vg, cx - 48, cy - 48)
        assertEquals(listOf(two), stickers())
        assertNull(one.parent)

        click(a, R.id.sticklock)
        assertTrue(StickerView.islock)
        assertEquals(locked, centre(shown(a.findViewById(R.id.slock))))
        // A locked sticker returns false for a touch down, so it can't be dragged.
        assertFalse(touch(two, MotionEvent.ACTION_DOWN to (cx + 100 to cy)))
        click(a, R.id.sticklock)
        assertFalse(StickerView.islock)
        assertEquals(open, centre(shown(a.findViewById(R.id.slock))))
    }

    @Test
    fun stickerOpacityActsOnTextBubble() {
        // Portraitbg.mCurrentView is static and may still hold a sticker from an earlier test,
        // which the opacity bar would act on.
        Portraitbg.mCurrentView = null
        val a = editor()
        click(a, R.id.text)
        button(dialog(), "OK").performClick()
        val bubble = stickers().single() as BubbleTextView
        click(a, R.id.stickop)
        a.findViewById<SeekBar>(R.id.opacity).progress = 40
        assertEquals(0.6f, bubble.alpha, 0.001f)

        // With a sticker added before it, the new bubble still takes the opacity.
        val b = editor()
        sticker(b, 1)
        click(b, R.id.text)
        button(dialog(), "OK").performClick()
        val (one, two) = stickers()
        click(b, R.id.stickop)
        b.findViewById<SeekBar>(R.id.opacity).progress = 30
        assertEquals(0.7f, two.alpha, 0.001f)
        // Only the current view, the new bubble, takes the opacity; the earlier sticker stays at
        // 1.
        assertEquals(1f, one.alpha, 0.001f)
    }

    @Test
    fun adsFailingToShowStillAddStickerAndOpenShare() {
        val a = editor()
        a.mInterstitialAd = failingAd()
        // indexOfFirst returns -1 when no drawable matches, and that position would find no
        // holder.
        sticker(a, a.getStickerDrawables().indexOfFirst { it != R.drawable.getpic && it % 4 == 0 })
        assertEquals(1, stickers().size)
        assertFalse(dialog().isShowing)
        // A failed ad is dropped, so the field is null afterwards and the sticker is still added.
        assertNull(a.mInterstitialAd)

        a.mInterstitialAd1 = failingAd()
        click(a, R.id.save)
        idle(800)
        assertEquals(Share::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertFalse(dialog().isShowing)
        assertNull(a.mInterstitialAd1)
    }

    @Test
    fun galleryStickerCutInDialog() {
        val a = editor()
        sticker(a, 0)
        pick(a)
        val cut = dialog()
        assertTrue(cut.isShowing)
        val trace = all(cut.window!!.decorView, FreeCropView::class.java).single()
        // The finger traces a closed path through (5, 5), (60, 5), (60, 40) and (5, 40) on the cut
        // view. Done then turns the traced region into a new sticker.
        touch(trace, MotionEvent.ACTION_DOWN to (5f to 5f), MotionEvent.ACTION_MOVE to (60f to 5f),
            MotionEvent.ACTION_MOVE to (60f to 40f), MotionEvent.ACTION_UP to (5f to 40f))
        button(cut, "Done").performClick()
        idle()
        assertFalse(cut.isShowing)
        val added = stickers().single() as StickerView
        assertSame(added, Portraitbg.mCurrentView)
        assertTrue(added.isInEdit)
    }

    @Test
    fun textBubbleWelcomeThenEdited() {
        val a = editor()
        click(a, R.id.text)
        val input = dialog() as BubbleInputDialog
        assertTrue(input.isShowing)
        button(input, "OK").performClick()
        val bubble = stickers().single() as BubbleTextView
        // The bubble keeps its text in contentDescription, and accepting the dialog unchanged
        // gives the default "Welcome".
        assertEquals("Welcome", bubble.contentDescription)
        assertSame(bubble, Portraitbg.mCurrentEditTextView)

        // A tap on the selected bubble opens the dialog again.
        val vg = bubble.parent as View
        tap(vg, vg.width / 2f, vg.height / 2f)
        assertTrue(input.isShowing)
        val edit = all(input.window!!.decorView, EditText::class.java).single()
        edit.setText("Hello")
        (edit.parent as ViewGroup).let { (it.getChildAt(1) as ViewGroup).getChildAt(2).performClick() }
        all(input.window!!.decorView, Button::class.java).filter { it.text == "Aa" }[1].performClick()
        button(input, "OK").performClick()
        assertEquals("Hello", bubble.contentDescription)
        assertEquals(Color.RED, BubbleInputDialog.getTextColor())
        assertNotNull(BubbleInputDialog.getTextFont())
        assertEquals(20f, BubbleInputDialog.getTextSize())

        // A second bubble, dragged aside; the first one opens with its own text.
        click(a, R.id.text)
        // Adding a new bubble opens the shared dialog with an empty field.
        assertEquals("", edit.text.toString())
        edit.setText("Bye")
        button(input, "OK").performClick()
        touch(vg, MotionEvent.ACTION_DOWN to (vg.width / 2f to vg.height / 2f),
            MotionEvent.ACTION_MOVE to (vg.width / 2f + 100 to vg.height / 2f), MotionEvent.ACTION_UP to (vg.width / 2f + 100 to vg.height / 2f))
        // The second bubble was current and has been moved aside. The first tap selects the first
        // bubble; the second tap opens the dialog on its own text.
        repeat(2) { tap(vg, vg.width / 2f, vg.height / 2f) }
        assertEquals("Hello", edit.text.toString())
        button(input, "OK").performClick()
        assertEquals("Hello", bubble.contentDescription)
    }

    @Test
    fun photoMoveLockOpacityDuplicate() {
        val a = editor()
        val photo = a.findViewById<ImageView>(R.id.iv_back_img)
        // Each drag moves the finger 30 px along x inside the photo's parent.
        val drag = { touch(photo.parent as View, MotionEvent.ACTION_DOWN to (50f to 50f), MotionEvent.ACTION_MOVE to (80f to 50f), MotionEvent.ACTION_UP to (80f to 50f)) }
        drag()
        assertEquals(30f, photo.translationX, 0.5f)

        click(a, R.id.photolock)
        assertEquals(locked, centre(shown(a.findViewById(R.id.plock))))
        drag()
        // While the photo is locked, the drag leaves the translation at 30.
        assertEquals(30f, photo.translationX, 0.5f)
        click(a, R.id.photolock)
        drag()
        // After unlocking, another drag adds 30, giving 60.
        assertEquals(60f, photo.translationX, 0.5f)

        click(a, R.id.photoop)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.horizontalScrollView4).visibility)
        a.findViewById<SeekBar>(R.id.imgopacity).progress = 25
        assertEquals(0.75f, photo.alpha, 0.001f)

        click(a, R.id.duplicate)
        // Duplicate adds a copy of the photo as a sticker and makes it current.
        assertSame(Portraitbg.mCurrentView, stickers().single())

        click(a, R.id.sticklock)
        click(a, R.id.duplicate)
        // With stickers locked, duplicate shows a message dialog and adds nothing.
        assertEquals("Unlock Stickers First", dialog().findViewById<TextView>(R.id.text).text)
        assertEquals(1, stickers().size)

        // With no photo, both the photo lock and photo opacity buttons only show a toast.
        Const.bmp_view = null
        click(a, R.id.photolock)
        assertEquals("Add Photo First.", toast())
        // Clearing the toast proves the second toast comes from the opacity click.
        ShadowToast.reset()
        click(a, R.id.photoop)
        assertEquals("Add Photo First.", toast())
    }

    @Test
    fun wallpaperSaveAndShare() {
        val a = editor()
        click(a, R.id.setwal)
        (dialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Setwall Done.", toast())
        // Robolectric's wallpaper shadow keeps the bitmap that was set, so the system wallpaper
        // can be read back.
        assertNotNull(shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM))

        click(a, R.id.save)
        assertEquals("Saved Successfully..", toast())
        val first = a.findViewById<View>(R.id.first)
        // The saved image is rendered from the R.id.first view and shares its width. Share is
        // started after a delay, which the 800 ms idle covers.
        assertEquals(first.width, Const.finalimg.width)
        idle(800)
        assertEquals(Share::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun closeAndBackAskFirst() {
        val a = editor()
        click(a, R.id.close)
        val ask = dialog()
        assertEquals("Do you want to save this file?", ask.findViewById<TextView>(R.id.textView).text)
        // button2 closes the question and leaves the editor open; button1 finishes it, and button
        // saves and then finishes.
        ask.findViewById<View>(R.id.button2).performClick()
        assertFalse(ask.isShowing || a.isFinishing)

        a.onBackPressed()
        dialog().findViewById<View>(R.id.button1).performClick()
        assertTrue(a.isFinishing)

        val b = editor()
        b.onBackPressed()
        dialog().findViewById<View>(R.id.button).performClick()
        assertEquals("Saved Successfully..", toast())
        assertTrue(b.isFinishing)
    }
}
