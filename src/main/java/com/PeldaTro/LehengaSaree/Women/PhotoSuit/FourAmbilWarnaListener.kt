/*
 * Applies the colour picked in the dialog as the main background: it stores the colour in
 * Four.bgColor, sets a drawable resource as the background bitmap and clears Const.dr.
 */
package com.PeldaTro.LehengaSaree.Women.PhotoSuit

import android.graphics.BitmapFactory

import yuku.ambilwarna.AmbilWarnaDialog

internal class FourAmbilWarnaListener(private val four: Four) : AmbilWarnaDialog.OnAmbilWarnaListener {
    override fun onOk(ambilWarnaDialog: AmbilWarnaDialog, color: Int) {
        Four.bgColor = color
        four.mBgBitmap = BitmapFactory.decodeResource(
            four.resources, R.drawable.transclr
        )
        four.mainbg!!.setImageBitmap(four.mBgBitmap)
        four.mainbg!!.setBackgroundColor(Four.bgColor)
        Const.dr = null
    }

    /**
     * Cancel leaves the background and stored colour unchanged.
     */
    override fun onCancel(ambilWarnaDialog: AmbilWarnaDialog) {
        // cancel was selected by the user
    }
}
