/*
 * Shows twenty suit drawables in a two-column staggered grid and, on a tap, decodes the chosen
 * drawable into shared Const fields and passes it to CamActivity. onViewCreated builds the item
 * list, starts an interstitial load, clears the cache directory, then installs the adapter and its
 * click listener. Taps on ids divisible by four wait behind a loading dialog and a countdown, then
 * show the interstitial if one has loaded. Other taps apply at once. After an interstitial is
 * dismissed or fails to show, or when none was loaded, another is requested.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import java.io.File

class Tab2 : Fragment() {
    /**
     * Filled by loadImages2 and handed to GridAdapter as the same list object, so
     * notifyDataSetChanged on refresh redraws exactly these entries.
     */
    private val mRecyclerViewItems2: MutableList<Any> = ArrayList()
    private var recyclerView: RecyclerView? = null
    private var bg_offline2: GridAdapter? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Twenty drawable ids, suit21 through suit40. An entry's array index becomes the first
     * argument of its GridItem.
     */
    var FileNameStrings2 = intArrayOf(
        R.drawable.suit21, R.drawable.suit22, R.drawable.suit23, R.drawable.suit24, R.drawable.suit25, R.drawable.suit26, R.drawable.suit27,
        R.drawable.suit28, R.drawable.suit29, R.drawable.suit30, R.drawable.suit31, R.drawable.suit32, R.drawable.suit33, R.drawable.suit34, R.drawable.suit35,
        R.drawable.suit36, R.drawable.suit37, R.drawable.suit38, R.drawable.suit39, R.drawable.suit40)
    /**
     * The countdown runs 700 ms with 50 ms ticks. onTick is empty, so only onFinish matters.
     */
    private val timerMilliseconds1: Long = 700
    /**
     * The load callbacks set this to the ad on success and to null on failure. It is read only
     * when the countdown finishes.
     */
    var mInterstitialAd: InterstitialAd? = null
    /**
     * Only one countdown is kept. A new tap cancels the previous one before starting its own.
     */
    private var countDownTimer: CountDownTimer? = null
    private var AdMobrewardedVideoAd: RewardedAd? = null
    private val mNativeAds: MutableList<NativeAd> = ArrayList()
    private var bg_offline1: GridAdapter? = null
    private var bg_offline: GridAdapter? = null
    private var suitItem: GridItem? = null
    private var TAG: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.tab2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.onrecycler_view1)
        mSwipeRefreshLayout = view.findViewById(R.id.swipeToRefresh)
        val grid = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.layoutManager = grid
        recyclerView!!.visibility = View.VISIBLE
        // The list must be filled before offlinebg_gallery gives it to the adapter, and initEvent
        // inside it needs bg_offline2 already set.
        loadImages2()
        loadInterstitialAd()
        offlinebg_gallery()
        // A swipe does not rebuild the list. It only redraws the current items and stops the
        // spinner at once.
        mSwipeRefreshLayout!!.setOnRefreshListener {
            bg_offline2!!.notifyDataSetChanged()
            mSwipeRefreshLayout!!.isRefreshing = false
        }
    }

    override fun onDestroy() {
        // A pending countdown would otherwise open the suit from a fragment that is gone.
        countDownTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Each native ad the loader delivers is appended to mNativeAds. On failure, the listener
     * formats the error's domain, code and message into a string.
     */
    private fun loadNativeAds() {

        val builder = AdLoader.Builder(requireContext(),
            getString(R.string.native_id))

        builder.forNativeAd { nativeAd ->
            mNativeAds.add(nativeAd)
        }

        val adLoader = builder.withAdListener(
            object : AdListener() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    String.format(
                        "domain: %s, code: %d, message: %s",
                        loadAdError.domain,
                        loadAdError.code,
                        loadAdError.message)
                }
            }).build()

        adLoader.loadAd(AdRequest.Builder().build())
    }

    /**
     * Loading is asynchronous, so mInterstitialAd keeps its previous value until a callback runs.
     * A tap that finishes its countdown before then takes the no-ad branch.
     */
    fun loadInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            requireContext(),
            this.getString(R.string.interstitial_id),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    this@Tab2.mInterstitialAd = interstitialAd
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    this@Tab2.mInterstitialAd = null
                }
            }
        )
    }

    private fun loadImages2() {
        // The list is cleared only when it already holds at least twenty items. If it already has
        // 20, it is emptied and refilled to 20 rather than growing to 40.
        if (mRecyclerViewItems2.size >= FileNameStrings2.size) {
            mRecyclerViewItems2.clear()
        }
        for (j in FileNameStrings2.indices) {
            val k = FileNameStrings2[j]
            Log.d("contdada $j", "k:asasas $k")
            // The drawable id k is passed twice. For example, j = 0 gives an item at index 0 for
            // R.drawable.suit21.
            suitItem = GridItem(j, "Suits", k, k)
            mRecyclerViewItems2.add(suitItem!!)
        }
    }

    private fun offlinebg_gallery() {
        // The cache directory is emptied and a collection requested before the adapter is created
        // and the click listener attached.
        deleteCache(activity)
        freeMemory()
        bg_offline2 = GridAdapter(activity, mRecyclerViewItems2)
        recyclerView!!.adapter = bg_offline2
        initEvent()
    }

    /**
     * Both gc calls only ask the runtime to collect garbage. Neither is guaranteed to free
     * anything before returning.
     */
    fun freeMemory() {
        System.runFinalization()
        val runtime = Runtime.getRuntime()
        runtime.gc()
        System.gc()
    }

    /**
     * This deletes requireContext().cacheDir. If the fragment is detached, requireContext throws,
     * and the catch discards that like any other exception.
     */
    fun deleteCache(context: Context?) {
        try {
            deleteDir(requireContext().cacheDir)
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth-first, because a directory must be empty before File.delete can remove it. It
     * stops at the first child that fails and returns false, leaving later entries in place. A
     * null or missing path also returns false.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children: Array<String> = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            false
        }
    }


    private fun initEvent() {
        bg_offline2!!.setOnItemClickListener { view, resId, type ->
            // Every fourth drawable id shows a loading dialog and then an interstitial before applying the suit
            if (resId % 4 == 0) {
                // Outside touches cannot close the dialog, so it stays up until the countdown path
                // cancels it.
                val dialog = Dialog(requireContext())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.adsloading)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCanceledOnTouchOutside(false)
                if (countDownTimer != null) {
                    countDownTimer!!.cancel()
                }
                // For example, with 700 and 50, onFinish runs about 700 ms after start and the ad
                // decision is made then.
                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    override fun onTick(millisUntilFinished: Long) {}
                    override fun onFinish() {
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(activity!!)
                            mInterstitialAd!!.fullScreenContentCallback= object : FullScreenContentCallback() {
                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    // A failed show takes the dismissal path, so the suit is still
                                    // applied, the dialog closed and a new ad requested.
                                    onAdDismissedFullScreenContent()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                }

                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    // An interstitial can only be shown once, so the item is
                                    // applied, the dialog closed and a fresh ad requested only
                                    // after the user dismisses it (or it fails to show).
                                    addBgItem(resId)
                                    dialog.cancel()
                                    loadInterstitialAd()
                                }
                                override fun onAdImpression() {
                                    super.onAdImpression()
                                }
                            }
                        } else {
                            // With no ad loaded, the suit is applied once the 700 ms delay ends,
                            // and a load is still started for the next tap.
                            addBgItem(resId)
                            dialog.cancel()
                            loadInterstitialAd()
                        }
                    }
                }
                countDownTimer!!.start()
                dialog.show()
            } else {
                addBgItem(resId)
            }
        }
    }

    /**
     * Copies Const.old_bitmap into Const.bmp_view, then decodes resId into Const.Suit_view. If
     * decoding returns null, nothing else happens. When Const.suitval is 1, it is reset to 0,
     * CamActivity.updateImageView receives the bitmap and the hosting activity finishes. Otherwise
     * a new CamActivity is started.
     */
    fun addBgItem(resId: Int) {
        Const.bmp_view = Const.old_bitmap
        Const.Suit_view = BitmapFactory.decodeResource(resources, resId)
        if (Const.Suit_view != null) {
            if (Const.suitval == 1) {
                Const.suitval = 0
                CamActivity.updateImageView(Const.Suit_view)
                requireActivity().finish()
            } else {
                startActivity(Intent(activity, CamActivity::class.java))
            }
        }
    }
}
