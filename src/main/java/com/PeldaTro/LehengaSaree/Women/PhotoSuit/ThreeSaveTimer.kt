/*
 * Schedules Three's save behind a countdown whose 50 ms ticks are ignored; on finish a loaded
 * interstitial is shown with ThreeSaveAdCallback attached to complete the save.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.app.Dialog
import android.os.CountDownTimer

class ThreeSaveTimer(
	private val three: Three,
	private val addialog: Dialog,
	millisInFuture: Long
) : CountDownTimer(millisInFuture, 50) {
	override fun onTick(millisUntilFinished: Long) {

	}

	/**
	 * Runs once after millisInFuture. With no loaded ad, the image is saved and the activity finishes at
	 * once, and a new ad is requested.
	 */
	override fun onFinish() {
		// mInterstitialAd is read when the wait ends, so an ad that finished loading during the
		// wait still gets shown.
		if (three.mInterstitialAd != null) {
			three.mInterstitialAd!!.show(three)
			three.mInterstitialAd!!.fullScreenContentCallback =
				ThreeSaveAdCallback(three, addialog)
		} else {
			Share.updateImageView(Const.finalimg!!)
			three.finish()
			addialog.cancel()
			three.initInterstitialAd()
		}
	}
}
