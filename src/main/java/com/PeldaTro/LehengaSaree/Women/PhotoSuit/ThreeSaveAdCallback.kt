/*
 * Attached by ThreeSaveTimer to the interstitial it shows, so a save from Three completes only
 * after that ad has gone or could not appear.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class ThreeSaveAdCallback(private val three: Three, private val addialog: Dialog) :
	FullScreenContentCallback() {
	/**
	 * Whether the ad closes or fails, the final image goes to Share and the activity finishes.
	 */
	override fun onAdDismissedFullScreenContent() {
		// Const.finalimg must be set here; on null, !! throws before Three finishes or the dialog
		// closes.
		Share.updateImageView(Const.finalimg!!)
		three.finish()
		addialog.cancel()
	}

	override fun onAdFailedToShowFullScreenContent(adError: AdError) {
		Share.updateImageView(Const.finalimg!!)
		three.finish()
		addialog.cancel()
	}

	/**
	 * A shown interstitial cannot be reused, so the next one is loaded now.
	 */
	override fun onAdShowedFullScreenContent() {
		three.initInterstitialAd()

	}
}
