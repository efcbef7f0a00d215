/*
 * Handles the color picker's result: cancelling shows a toast, while OK stores the color in
 * Three.bgColor and shows it as mainbg's background behind the transclr image, clearing Const.dr.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.graphics.BitmapFactory
import android.widget.Toast
import yuku.ambilwarna.AmbilWarnaDialog

class ThreeAmbilWarnaListener(private val three: Three) : AmbilWarnaDialog.OnAmbilWarnaListener {
	override fun onCancel(dialog: AmbilWarnaDialog) {
		Toast.makeText(three, three.getString(R.string.colorpic), Toast.LENGTH_SHORT).show()
	}

	override fun onOk(ambilWarnaDialog: AmbilWarnaDialog, color: Int) {
		Three.bgColor = color
		three.mBgBitmap = BitmapFactory.decodeResource(three.resources, R.drawable.transclr)
		three.mainbg!!.setImageBitmap(three.mBgBitmap)
		three.mainbg!!.setBackgroundColor(Three.bgColor)
		Const.dr = null
	}
}
