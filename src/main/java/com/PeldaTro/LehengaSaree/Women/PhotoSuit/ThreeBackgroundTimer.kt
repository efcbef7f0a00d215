/*
 * Puts a countdown between the background choice in Three and its application, so a loaded
 * interstitial is shown first and ThreeBackgroundAdCallback applies the choice when that ad ends.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

class ThreeBackgroundTimer(
	private val three: Three,
	private val resId: Int,
	private val addialog: Dialog,
	millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
	override fun onTick(millisUntilFinished: Long) {

	}

	/**
	 * Fires once after millisInFuture; the 50 ms ticks do nothing. With no loaded ad, the background is
	 * applied at once and a new ad is requested.
	 */
	override fun onFinish() {

		if (three.mInterstitialAd != null) {
			three.mInterstitialAd!!.show(three)
			// The callback carries this timer's resId and dialog, so the choice made before the
			// wait is the one applied.
			three.mInterstitialAd!!.fullScreenContentCallback =
				ThreeBackgroundAdCallback(three, resId, addialog)
		} else {
			three.addBgItem(resId)
			addialog.cancel()
			three.initInterstitialAd()
		}
	}
}
