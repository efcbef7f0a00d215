/*
 * Builds a collage editor around the pictures in Const.bitmapArray and hands the drawn frame to
 * Share. onCreate lays out the pictures and wires the toolbar. Stickers and text bubbles go into
 * the frame and are tracked in the companion's mViews, vg, mCurrentView and mCurrentEditTextView,
 * which subclass listeners reach too. Actions that may wait for an ad go through gated: a subclass
 * timer delays the action and runs it itself, while a null timer runs it at once. An interstitial
 * is loaded at start into mInterstitialAd for those timers.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleInputDialog
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.BubbleTextView
import com.PeldaTro.LehengaSaree.Women.PhotoSuit.view.StickerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import yuku.ambilwarna.AmbilWarnaDialog

/**
 * The collage screen of Two..Six: the pictures of Const.bitmapArray, two to a row, in a frame over
 * the background mainbg, each one moved and pinched with MultiTouchListener; a colour or picture
 * background, stickers, text, and save, which hands the frame to Share and closes. Each screen
 * gives its own satellites through the open functions; Five and Six, which have none, get the
 * defaults, which act at once where Two..Four wait for an interstitial.
 */
abstract class CollageActivity : AppCompatActivity() {
    @JvmField
    var mainbg: ImageView? = null
    @JvmField
    var mBgBitmap: Bitmap? = null
    @JvmField
    var mBubbleInputDialog: BubbleInputDialog? = null
    /**
     * Null until a load succeeds and again after a failed load; the subclass timers check it when
     * their wait ends.
     */
    @JvmField
    var mInterstitialAd: InterstitialAd? = null
    /**
     * The view that save draws; vg points at the same view for code that reaches it through the
     * companion.
     */
    private var frame: ViewGroup? = null
    /**
     * The last grid shown; addBgItem and addStickerOffline close it after a pick.
     */
    private var gridDialog: Dialog? = null
    /**
     * Only one wait can run: gated cancels the previous timer before it stores the next one.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Default colour handler. It keeps the colour in bgColor, so the next picker opens on it. It
     * puts the transclr drawable in mainbg with the colour behind it and clears Const.dr.
     */
    protected open fun colorListener(): AmbilWarnaDialog.OnAmbilWarnaListener =
        object : AmbilWarnaDialog.OnAmbilWarnaListener {
            override fun onCancel(dialog: AmbilWarnaDialog) {}
            override fun onOk(dialog: AmbilWarnaDialog, color: Int) {
                bgColor = color
                mBgBitmap = BitmapFactory.decodeResource(resources, R.drawable.transclr)
                mainbg!!.setImageBitmap(mBgBitmap)
                mainbg!!.setBackgroundColor(bgColor)
                Const.dr = null
            }
        }

    /**
     * Default sticker handler bound to one sticker: delete removes it, edit makes it the only item
     * in edit mode, and top moves it to the end of mViews.
     */
    protected open fun stickerListener(sticker: StickerView): StickerView.OperationListener =
        object : StickerView.OperationListener {
            override fun onDeleteClick() = remove(sticker)
            override fun onEdit(stickerView: StickerView) = setCurrentEdit(stickerView)
            override fun onTop(stickerView: StickerView) = toTop(stickerView)
        }

    /**
     * Default bubble handler; a tap rebinds the shared input dialog to this bubble before showing
     * it, so the typed text goes to this bubble.
     */
    protected open fun textListener(bubble: BubbleTextView): BubbleTextView.OperationListener =
        object : BubbleTextView.OperationListener {
            override fun onDeleteClick() = remove(bubble)
            override fun onEdit(bubbleTextView: BubbleTextView) = setCurrentEdit(bubbleTextView)
            override fun onClick(bubbleTextView: BubbleTextView) {
                mBubbleInputDialog!!.setBubbleTextView(bubbleTextView)
                mBubbleInputDialog!!.show()
            }
            override fun onTop(bubbleTextView: BubbleTextView) = toTop(bubbleTextView)
        }

    /** The wait before a background goes in; null adds it at once. */
    protected open fun bgTimer(resId: Int, dialog: Dialog): CountDownTimer? = null

    /** The wait before the collage goes to Share; null hands it over at once. */
    protected open fun saveTimer(dialog: Dialog): CountDownTimer? = null

    /**
     * A non-null listener makes onCreate request one native ad with it; the null default skips the
     * request.
     */
    protected open fun nativeAdListener(): AdListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collage)
        mainbg = findViewById(R.id.mainbg)
        frame = findViewById(R.id.frame)
        // The statics outlive a screen, so each new screen starts with nothing tracked.
        mViews = ArrayList()
        // vg is the frame itself, so stickers and bubbles added to it are part of the saved
        // picture.
        vg = frame
        mCurrentView = null
        mCurrentEditTextView = null

        val pics = findViewById<LinearLayout>(R.id.pics)
        var row: LinearLayout? = null
        // Two pictures per row, each row and each picture taking an equal share. With five
        // pictures, rows 0 and 1 hold two each and row 2 holds one that fills the full width.
        for ((i, bitmap) in Const.bitmapArray.withIndex()) {
            if (i % 2 == 0) {
                row = LinearLayout(this)
                pics.addView(row, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            }
            val picture = ImageView(this)
            picture.setImageBitmap(bitmap)
            picture.setPadding(4, 4, 4, 4)
            picture.setOnTouchListener(MultiTouchListener())
            // row is never null here, because index 0 always creates a row first.
            row!!.addView(picture, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
        }

        mBubbleInputDialog = BubbleInputDialog(this)
        // Runs when input completes. Empty text becomes "Welcome"; the colour, font and size come
        // from the dialog's static choices.
        mBubbleInputDialog!!.setCompleteCallBack { view, text ->
            val bubble = view as BubbleTextView
            bubble.setText(text.ifEmpty { "Welcome" })
            bubble.setTextColor(BubbleInputDialog.getTextColor())
            bubble.setTextFont(BubbleInputDialog.getTextFont())
            bubble.setFontSize(BubbleInputDialog.getTextSize())
        }

        findViewById<View>(R.id.bgcolor).setOnClickListener {
            // Each toolbar action first turns off edit mode on the current sticker and bubble.
            deselect()
            // The picker opens on bgColor, the last colour chosen on any collage screen.
            AmbilWarnaDialog(this, bgColor, true, colorListener()).show()
        }
        findViewById<View>(R.id.backgrounds).setOnClickListener {
            deselect()
            val backgrounds = listOf(R.drawable.bg01, R.drawable.bg02, R.drawable.bg03, R.drawable.bg04, R.drawable.bg05, R.drawable.bg06)
            // A pick goes through gated: with a subclass timer it waits, and may show an ad,
            // before addBgItem runs; otherwise it is added at once.
            showGrid("Backgrounds", backgrounds) { resId ->
                gated({ bgTimer(resId, it) }) { addBgItem(resId) }
            }
        }
        findViewById<View>(R.id.stickers).setOnClickListener {
            deselect()
            // Looks up stick01 to stick60 by name ("stick%02d" with 1 gives stick01);
            // getIdentifier returns 0 for a missing one, and those are filtered out.
            val stickers = (1..60).map { resources.getIdentifier("stick%02d".format(it), "drawable", packageName) }
            showGrid("Stickers", stickers.filter { it != 0 }) { addStickerOffline(it) }
        }
        findViewById<View>(R.id.text).setOnClickListener {
            deselect()
            addTextBubble()
        }
        findViewById<View>(R.id.save).setOnClickListener {
            deselect()
            val f = frame!!
            // coerceAtLeast(1) keeps createBitmap from being given a zero size if the frame has
            // not been laid out.
            val bitmap = Bitmap.createBitmap(f.width.coerceAtLeast(1), f.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            f.draw(Canvas(bitmap))
            // Stored before any wait, so a delayed save timer or its ad callback hands over the
            // picture as it was when save was tapped.
            Const.finalimg = bitmap
            gated({ saveTimer(it) }) {
                Share.updateImageView(Const.finalimg)
                finish()
            }
        }

        // Started at once so that an ad may be ready by the time a background or save timer ends.
        initInterstitialAd()
        nativeAdListener()?.let {
            AdLoader.Builder(this, getString(R.string.native_id)).forNativeAd { }.withAdListener(it)
                .build().loadAd(AdRequest.Builder().build())
        }
    }

    /** With a timer, shows the adsloading dialog while it runs (one at a time); otherwise acts at once. */
    private fun gated(timer: (Dialog) -> CountDownTimer?, now: () -> Unit) {
        // The dialog is built on every call but shown only when a timer is returned; the timer
        // receives it so it can cancel it when done.
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.adsloading)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCanceledOnTouchOutside(false)
        // A pending wait is cancelled and its action never runs; the latest request replaces it.
        countDownTimer?.cancel()
        countDownTimer = timer(dialog)
        if (countDownTimer == null) {
            now()
        } else {
            countDownTimer!!.start()
            dialog.show()
        }
    }

    /**
     * Shows resIds in a full-screen three-column grid under title; a tap passes the item's
     * resource id to onPick, and the dialog is kept in gridDialog so the pick path can close it.
     */
    private fun showGrid(title: String, resIds: List<Int>, onPick: (Int) -> Unit) {
        val dialog = Dialog(this, R.style.dialog_style)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.recycle)
        dialog.window!!.setLayout(MATCH_PARENT, MATCH_PARENT)
        dialog.findViewById<TextView>(R.id.txtTitle).text = title
        dialog.findViewById<View>(R.id.imgBack).setOnClickListener { dialog.cancel() }
        val grid = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        grid.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        // Each GridItem gets its index, the title and the resource id in both of the last two
        // places.
        val adapter = GridAdapter(this, resIds.mapIndexed { i, res -> GridItem(i, title, res, res) })
        adapter.setOnItemClickListener { _, resId, _ -> onPick(resId) }
        grid.adapter = adapter
        gridDialog = dialog
        dialog.show()
    }

    /**
     * Public so the Four timer and ad callback can run it after their wait; closing the grid here
     * covers both the direct and the delayed path.
     */
    fun addBgItem(resId: Int) {
        mBgBitmap = BitmapFactory.decodeResource(resources, resId)
        mainbg!!.setImageBitmap(mBgBitmap)
        gridDialog?.cancel()
    }

    private fun addStickerOffline(resId: Int) {
        val sticker = StickerView(this)
        sticker.setImageResource(resId)
        sticker.setOperationListener(stickerListener(sticker))
        // Each sticker gets the frame's full size as its area and is listed in mViews with the
        // other items.
        vg!!.addView(sticker, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        mViews!!.add(sticker)
        setCurrentEdit(sticker)
        gridDialog?.cancel()
    }

    private fun addTextBubble() {
        // A new bubble starts black, and the input dialog opens at once for its first text.
        val bubble = BubbleTextView(this, Color.BLACK, 0L)
        bubble.setImageResource(R.drawable.tr)
        bubble.setOperationListener(textListener(bubble))
        mBubbleInputDialog!!.setBubbleTextView(bubble)
        mBubbleInputDialog!!.show()
        mViews!!.add(bubble)
        vg!!.addView(bubble, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        setCurrentEdit(bubble)
    }

    /**
     * Either current item may be null; both are turned off so neither keeps edit mode.
     */
    private fun deselect() {
        mCurrentView?.setInEdit(false)
        mCurrentEditTextView?.setInEdit(false)
    }

    /**
     * Keeps a single item in edit mode by turning off the previous sticker and bubble before
     * marking this one.
     */
    private fun setCurrentEdit(sticker: StickerView) {
        deselect()
        mCurrentView = sticker
        sticker.setInEdit(true)
    }

    private fun setCurrentEdit(bubble: BubbleTextView) {
        deselect()
        mCurrentEditTextView = bubble
        bubble.setInEdit(true)
    }

    /**
     * Drops the item from both the list and the frame so the two stay in step.
     */
    private fun remove(item: View) {
        mViews!!.remove(item)
        vg!!.removeView(item)
    }

    /**
     * Moves the item to the end of mViews; only the list order changes, not the child order in vg.
     */
    private fun toTop(item: View) {
        mViews!!.remove(item)
        mViews!!.add(item)
    }

    /**
     * Every call starts a new load; success replaces mInterstitialAd, and failure sets it to null
     * so the timers take the no-ad path.
     */
    fun initInterstitialAd() {
        InterstitialAd.load(this, getString(R.string.interstitial_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    mInterstitialAd = null
                }
            })
    }

    /** One set for whichever collage screen is open; Two, Three and Four reach it by their own names. */
    companion object {
        /**
         * Stickers and bubbles in the order they were added, with toTop moving one to the end.
         */
        @JvmField
        var mViews: ArrayList<View>? = null
        @JvmField
        var vg: ViewGroup? = null
        @JvmField
        var mCurrentView: StickerView? = null
        @JvmField
        var mCurrentEditTextView: BubbleTextView? = null
        /**
         * Kept across screens, so a new collage opens the colour picker on the last colour chosen.
         */
        @JvmField
        var bgColor = Color.WHITE
    }
}
