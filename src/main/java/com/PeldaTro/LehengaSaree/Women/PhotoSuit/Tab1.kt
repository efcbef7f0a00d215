/*
 * Shows a two-column grid of twenty suit drawables and, when one is tapped, decodes it into shared
 * Const bitmaps and passes it to CamActivity. onViewCreated sets up the grid, fills
 * mRecyclerViewItems2 from FileNameStrings2 and requests an interstitial. It then builds the
 * GridAdapter and attaches the click handler, in that order, because initEvent needs bg_offline2
 * to exist. Some taps first show a loading dialog and a short countdown, then an interstitial if
 * one is loaded, and apply the suit only after the ad closes; other taps apply it at once. Each
 * countdown that reaches its end requests a fresh ad.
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

class Tab1 : Fragment() {
    /**
     * Holds the latest loaded interstitial; it is null until a load succeeds and after one fails,
     * and the tap countdown checks it to decide whether an ad is shown.
     */
    var mInterstitialAd: InterstitialAd? = null
    private var TAG: String? = null
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var suitItem: GridItem? = null

    private var bg_offline1: GridAdapter? = null
    private var bg_offline2: GridAdapter? = null
    private var bg_offline: GridAdapter? = null
    private val mRecyclerViewItems2: MutableList<Any> =
        ArrayList<Any>()
    private var recyclerView: RecyclerView? = null
    private var countDownTimer: CountDownTimer? = null

    /**
     * Length of the countdown, 700 ms, that the loading dialog stays up before the ad or the suit
     * appears.
     */
    private val timerMilliseconds1 = 700L

    private var AdMobrewardedVideoAd: RewardedAd? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tab1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById<View>(R.id.onrecycler_view1) as RecyclerView?
        mSwipeRefreshLayout = view.findViewById<View>(R.id.swipeToRefresh) as SwipeRefreshLayout

        val grid = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.setLayoutManager(grid)
        recyclerView!!.setVisibility(View.VISIBLE)

        loadImages2()
        loadInterstitialAd()

        offlinebg_gallery()

        // Refresh only redraws the existing items and stops the spinner; mRecyclerViewItems2 is
        // not rebuilt.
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
     * Requests one interstitial with the id from resources; the result arrives asynchronously, so
     * mInterstitialAd may still be null when a tap's countdown ends.
     */
    fun loadInterstitialAd() {
        InterstitialAd.load(requireContext(),
            getString(R.string.interstitial_id), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialad: InterstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialad

                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Handle the error
                    mInterstitialAd = null
                }
            })
    }

    private fun loadImages2() {
        // A list already holding at least as many items as there are drawables is emptied first,
        // so a second call rebuilds the grid instead of doubling it; a shorter list is appended to
        // as it stands.
        if (mRecyclerViewItems2.size >= FileNameStrings2.size) {
            mRecyclerViewItems2.clear()

        }

        // Each drawable id becomes one GridItem whose index matches its position, so suit03 gets
        // index 2; the id is passed in both of the last two arguments.
        for (index in 0..FileNameStrings2.size - 1) {
            val k = FileNameStrings2[index]
            Log.d(
                "contdada " + index,
                "k:asasas " + k
            )
            suitItem = GridItem(index, "Suits", k, k)
            mRecyclerViewItems2.add(suitItem!!)
        }
    }

    private fun offlinebg_gallery() {
        // Wipes the cache directory and hints a garbage collection before the adapter is built
        // over mRecyclerViewItems2.
        deleteCache(activity)
        freeMemory()
        bg_offline2 = GridAdapter(activity, mRecyclerViewItems2)
        recyclerView!!.setAdapter(bg_offline2)
        initEvent()
    }

    /**
     * Only asks the runtime to run finalizers and collect garbage; neither call guarantees that
     * memory is freed.
     */
    fun freeMemory() {
        System.runFinalization()
        Runtime.getRuntime().gc()
        System.gc()
    }

    /**
     * Works on the cache directory of requireContext, so the argument is not read; any exception,
     * such as from a detached fragment, is discarded.
     */
    fun deleteCache(context: Context?) {
        try {
            deleteDir(requireContext().getCacheDir())
        } catch (e: Exception) {
        }
    }

    /**
     * Deletes depth first, since a directory can only be removed once it is empty. It returns
     * false at the first child that fails, leaving the remaining children in place, and returns
     * false for null or a path that is neither a file nor a directory.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory()) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile()) {
            dir.delete()
        } else {
            false
        }
    }


    private fun initEvent() {

        // The third value is unused, and resId serves both as the test and as the drawable decoded
        // later. Only values divisible by 4 go through the dialog and ad path; the rest call
        // addBgItem at once.
        bg_offline2!!.setOnItemClickListener { view, resId, type ->

            if (resId % 4 == 0) {
                val dialog = Dialog(requireContext())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.adsloading)
                dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.setCanceledOnTouchOutside(false)

                // Cancels any earlier countdown so that only the latest tap's timer reaches
                // onFinish.
                countDownTimer?.cancel()

                countDownTimer = object : CountDownTimer(timerMilliseconds1, 50) {
                    override fun onFinish() {
                        // With no loaded ad, the else branch applies the suit directly, so a tap
                        // still takes effect when no ad is ready.
                        if (mInterstitialAd != null) {
                            mInterstitialAd!!.show(activity!!)

                            mInterstitialAd!!.setFullScreenContentCallback(object :
                                FullScreenContentCallback() {
                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                    super.onAdFailedToShowFullScreenContent(adError)
                                    // A failed show is handled the same way as a close, so the
                                    // suit is still applied, the dialog is dropped and a new ad is
                                    // requested.
                                    onAdDismissedFullScreenContent()
                                }

                                override fun onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent()
                                }

                                // The suit is applied only after the ad closes or fails to show.
                                // A shown interstitial can't be reused, so a new one is requested.
                                override fun onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent()
                                    addBgItem(resId)
                                    dialog.cancel()
                                    loadInterstitialAd()
                                }

                                override fun onAdImpression() {
                                    super.onAdImpression()
                                }
                            })
                        } else {
                            addBgItem(resId)
                            dialog.cancel()
                            loadInterstitialAd()
                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {}
                }.start()

                dialog.show()
            } else {
                addBgItem(resId)
            }
        }

    }

    /**
     * Stores Const.old_bitmap in Const.bmp_view and decodes the tapped drawable into
     * Const.Suit_view. When Const.suitval is 1, the flag is cleared, CamActivity's static
     * updateImageView receives the bitmap, and the hosting activity finishes; any other value
     * starts a new CamActivity. If decoding returns null, neither branch runs.
     */
    fun addBgItem(resId: Int) {
        Const.bmp_view = Const.old_bitmap
        Const.Suit_view = BitmapFactory.decodeResource(resources, resId)

        if (Const.Suit_view != null) {
            if (Const.suitval == 1) {
                Const.suitval = 0
                CamActivity.updateImageView(Const.Suit_view!!)
                requireActivity().finish()

            } else {
                startActivity(Intent(activity, CamActivity::class.java))
            }
        }
    }

    private val mNativeAds: MutableList<NativeAd> = ArrayList<NativeAd>()


    private fun loadNativeAds() {
        val builder =
            AdLoader.Builder(requireContext(), getString(R.string.native_id))
        builder.forNativeAd { ad -> mNativeAds.add(ad) }
        val adLoader =
            builder.withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        val error =
                            String.format(
                                "domain: %s, code: %d, message: %s",
                                loadAdError.domain,
                                loadAdError.code,
                                loadAdError.message
                            )

                    }
                })
                .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }


    /**
     * Twenty drawable ids in grid order; property initializers run at construction, so the array
     * is ready before onViewCreated reads it.
     */
    var FileNameStrings2 = intArrayOf(
        R.drawable.suit01,
        R.drawable.suit02,
        R.drawable.suit03,
        R.drawable.suit04,
        R.drawable.suit05,
        R.drawable.suit06,
        R.drawable.suit07,
        R.drawable.suit08,
        R.drawable.suit09,
        R.drawable.suit10,
         R.drawable.suit11,
        R.drawable.suit12,
        R.drawable.suit13,
        R.drawable.suit14,
        R.drawable.suit15,
        R.drawable.suit16,
        R.drawable.suit17,
        R.drawable.suit18,
        R.drawable.suit19,
        R.drawable.suit20
    )
}
