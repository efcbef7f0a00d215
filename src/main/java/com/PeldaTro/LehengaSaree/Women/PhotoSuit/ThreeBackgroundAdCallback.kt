/*
 * Completes a background choice in Three once the interstitial shown by ThreeBackgroundTimer goes
 * away, cancelling the dialog that waited for it.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class ThreeBackgroundAdCallback(private val three: Three, private val resId: Int, private val addialog: Dialog) :
	FullScreenContentCallback() {
	/**
	 * The chosen background is added whether the ad closes or fails to show, so the user always
	 * gets it.
	 */
	override fun onAdDismissedFullScreenContent() {

		three.addBgItem(resId)
		addialog.cancel()
	}

	override fun onAdFailedToShowFullScreenContent(adError: AdError) {

		three.addBgItem(resId)
		addialog.cancel()
	}

	override fun onAdShowedFullScreenContent() {
		// Asks Three for the next interstitial as soon as this one appears.
		three.initInterstitialAd()


	}
}
